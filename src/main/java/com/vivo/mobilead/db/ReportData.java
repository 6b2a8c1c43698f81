package com.vivo.mobilead.db;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.model.Constants;

import java.util.Map;

/**
 * One event report: the address it goes to with its parameters, and what the SDK adds when it sends it.
 * Stored before it is sent and deleted once the server took it; rowID is its row in the report table.
 */
public class ReportData {

    /** A Java system property that sends the reports to another server (e.g. a stand-in on this machine). */
    public static final String REPORT_HOST_PROPERTY = "vivo.mobilead.report.host";

    private long rowID = -1;
    private final String url;
    private final String cfrom;
    private int retryTimes;
    private String reqID;
    private String posID;
    private String sourceAppend;
    private String resultDetails;
    private String pageSrc;
    private String adCoop;
    private int biddingPrice;
    private int level;
    private int isThirdReport;
    private Constants.AdEventType reportType;
    private long createTime = System.currentTimeMillis();

    public ReportData(String url, String cfrom) {
        this.url = url;
        this.cfrom = cfrom;
    }

    /** The report server's address for a report base: the base itself, or its place on the server the setting names. */
    public static String address(String base) {
        String host = System.getProperty(REPORT_HOST_PROPERTY);
        return TextUtils.isEmpty(host) ? base : host + "/" + Uri.encode(base);
    }

    /** The report address with the parameters as its query; the base is the report server's address. */
    public static String buildUrl(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(String.valueOf(address(base)));
        if (params != null) {
            char separator = sb.indexOf("?") >= 0 ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                sb.append(separator).append(Uri.encode(entry.getKey())).append('=')
                        .append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
                separator = '&';
            }
        }
        return sb.toString();
    }

    public long getRowID() {
        return rowID;
    }

    public void setRowID(long rowID) {
        this.rowID = rowID;
    }

    public String getUrl() {
        return url;
    }

    public String getCfrom() {
        return cfrom;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public String getReqID() {
        return reqID;
    }

    public void setReqID(String reqID) {
        this.reqID = reqID;
    }

    public String getPosID() {
        return posID;
    }

    public void setPosID(String posID) {
        this.posID = posID;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public void setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
    }

    public String getResultDetails() {
        return resultDetails;
    }

    public void setResultDetails(String resultDetails) {
        this.resultDetails = resultDetails;
    }

    public String getPageSrc() {
        return pageSrc;
    }

    public void setPageSrc(String pageSrc) {
        this.pageSrc = pageSrc;
    }

    public String getAdCoop() {
        return adCoop;
    }

    public void setAdCoop(String adCoop) {
        this.adCoop = adCoop;
    }

    public int getBiddingPrice() {
        return biddingPrice;
    }

    public void setBiddingPrice(int biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIsThirdReport() {
        return isThirdReport;
    }

    public void setIsThirdReport(int isThirdReport) {
        this.isThirdReport = isThirdReport;
    }

    public Constants.AdEventType getReportType() {
        return reportType;
    }

    public void setReportType(Constants.AdEventType reportType) {
        this.reportType = reportType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "ReportData{rowID=" + rowID + ", cfrom=" + cfrom + ", retryTimes=" + retryTimes + ", url=" + url + "}";
    }
}
