/*
 * Holds one ad's request ID, render type and four flags for show, click, close and feedback
 * reports. The flags start false, and code that reports an event checks and sets its flag so the
 * event is sent once. The native ad response does this for show and click.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/**
 * What happened to one ad on this device: its request, how it was rendered and which events were reported.
 */
public class ADMarkInfo implements Serializable {

    private String requestID;
    private int renderType;
    /**
     * Read before a show is reported and set right after. A second show of the same ad then skips
     * every report and the listener's onAdShow.
     */
    private boolean reportShow;
    /**
     * Set on the first click. Later clicks are still reported to the ad server, but the
     * third-party click event is sent only once.
     */
    private boolean reportClick;
    private boolean reportClose;
    private boolean reportFeedback;

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public boolean isReportShow() {
        return reportShow;
    }

    public void setReportShow(boolean reportShow) {
        this.reportShow = reportShow;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    public void setReportClick(boolean reportClick) {
        this.reportClick = reportClick;
    }

    public boolean isReportClose() {
        return reportClose;
    }

    public void setReportClose(boolean reportClose) {
        this.reportClose = reportClose;
    }

    public boolean isReportFeedback() {
        return reportFeedback;
    }

    public void setReportFeedback(boolean reportFeedback) {
        this.reportFeedback = reportFeedback;
    }
}
