package com.vivo.mobilead.model;

/**
 * The outcome of one waterfall or bidding round over the ad networks, for the round's report.
 */
public class UnionReportData {

    public String posId;
    public String reqId;
    public String token;
    public String adId;
    public String result;
    public String source;
    public String linkErrCode;
    public int winSdk = -1;
    public int acWinSdk = -1;
    public int acAdCount;

    public UnionReportData() {
    }

    public UnionReportData(String posId, String reqId) {
        this.posId = posId;
        this.reqId = reqId;
    }
}
