/*
 * A plain value holder whose setters each return this, so one network's answer can be built in a
 * single chained expression; nothing is validated.
 */
package com.vivo.mobilead.util;

/**
 * One ad network's answer within a round: which network, whether it has an ad, and the ad's identity.
 */
public class ResponseBean {

    /**
     * Boxed so it stays null until a network is set.
     */
    private Integer mediaSource;
    private boolean success;
    private int code;
    private String error;
    private String id;
    private String token;
    private String reqId;
    /**
     * The array is stored and returned as the same reference, so a caller's later changes show
     * through.
     */
    private int[] showPriority;

    public Integer getMediaSource() {
        return mediaSource;
    }

    public ResponseBean setMediaSource(Integer mediaSource) {
        this.mediaSource = mediaSource;
        // Returning this allows chaining, for example new
        // ResponseBean().setMediaSource(s).setSuccess(true).
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public ResponseBean setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getCode() {
        return code;
    }

    public ResponseBean setCode(int code) {
        this.code = code;
        return this;
    }

    public String getError() {
        return error;
    }

    public ResponseBean setError(String error) {
        this.error = error;
        return this;
    }

    public String getId() {
        return id;
    }

    public ResponseBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ResponseBean setToken(String token) {
        this.token = token;
        return this;
    }

    public String getReqId() {
        return reqId;
    }

    public ResponseBean setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public int[] getShowPriority() {
        return showPriority;
    }

    public ResponseBean setShowPriority(int[] showPriority) {
        this.showPriority = showPriority;
        return this;
    }
}
