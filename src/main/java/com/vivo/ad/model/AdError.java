/*
 * Carries the details of one failed ad request or material download to whoever handles it. Code,
 * message, request ID, token and show priority come through the constructors. The ad ID and
 * material IDs start null and are filled only by their setters. Every field stays mutable after
 * construction.
 */
package com.vivo.ad.model;

/**
 * Why an ad request or a material download failed, with the ad it was about.
 */
public class AdError {

    private int errorCode;
    private String errorMsg;
    private String requestId;
    private String token;
    private int[] showPriority;
    private String adId;
    private String materialsIDs;

    /**
     * This constructor leaves requestId null. It suits failures that happen before a request ID
     * exists.
     */
    public AdError(int errorCode, String errorMsg, String token, int[] showPriority) {
        this(errorCode, errorMsg, null, token, showPriority);
    }

    public AdError(int errorCode, String errorMsg, String requestId, String token, int[] showPriority) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.token = token;
        this.showPriority = showPriority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public void setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
    }

    /**
     * Null until setADID is called, since neither constructor sets it.
     */
    public String getADID() {
        return adId;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    /**
     * Null until setMaterialsIDs is called.
     */
    public String getMaterialsIDs() {
        return materialsIDs;
    }

    public void setMaterialsIDs(String materialsIDs) {
        this.materialsIDs = materialsIDs;
    }

    @Override
    public String toString() {
        // Leaves out the token, show priority, ad ID and material IDs, so two errors can print the
        // same and still differ.
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + ", requestId=" + requestId + "}";
    }
}
