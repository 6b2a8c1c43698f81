/*
 * Holds the fields of one report and converts them to a JSONObject. Code and reason start as empty
 * strings, while source, status and request ID stay null until set. toJsonObject writes source,
 * status, code and reason but never the request ID. If building the object throws, it logs the
 * error and returns null.
 */
package com.vivo.mobilead.db;

import com.vivo.mobilead.util.VADLog;

import org.json.JSONObject;

import app.security.crypto.text.codec.AltStringDecoder;
import app.security.crypto.text.codec.StringDecoder;

public class ReportParam {

    private static final String TAG = null;

    private String mSource;
    private String mStatus;
    /**
     * Code and reason default to empty strings, so their JSON keys are written even when never
     * set.
     */
    private String mCode = "";
    private String mReason = "";
    private String mRequestID;

    public String getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }

    public String getRequestID() {
        return mRequestID;
    }

    public String getSource() {
        return mSource;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public void setRequestID(String requestID) {
        mRequestID = requestID;
    }

    public void setSource(String source) {
        mSource = source;
    }


    public void setStatus(String status) {
        mStatus = status;
    }

    public JSONObject toJsonObject() {

        try {
            JSONObject object = new JSONObject();
            // org.json's put with a null value removes the key, so an unset source or status is
            // left out rather than stored as null.
            object.put(StringDecoder.decode(new byte[]{}, 116), mSource);
            object.put(AltStringDecoder.decode(new byte[]{}, 194), mStatus);
            object.put(AltStringDecoder.decode(new byte[]{}, 220), mCode);
            object.put(AltStringDecoder.decode(new byte[]{}, 150), mReason);
            return object;
        } catch (Exception e) {
            VADLog.e(AltStringDecoder.decode(new byte[]{}, 69),
                    StringDecoder.decode(new byte[]{}, 33) + e);
        }
        // Callers must handle a null result.
        return null;
    }

    public interface Status {
        String SUCCESS = null;
        String FAILURE = null;
    }
}
