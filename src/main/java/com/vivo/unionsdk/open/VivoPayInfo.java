/*
 * The game fills an order through Builder, and later setters add the uid, token and flags.
 * toMapParams flattens the order for the cashier: it starts from the extra parameters, lets named
 * fields override them and drops null fields. getCallbackKey picks cpOrderNo when it is present
 * and transNo otherwise. unitConvert rewrites orderAmount in place.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** An order the game asks the SDK to pay: built by the game, sent to the cashier as a parameter map. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String accessOpenid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    /**
     * Written to the map as "pushBySdk"; false until setPushBySdk is called.
     */
    private boolean pushBySdk;
    /**
     * Filled by appendExtParams; getExtraMap returns this live map, so changes made through it
     * reach toMapParams.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String value) { info.appId = value; return this; }
        public Builder setCpOrderNo(String value) { info.cpOrderNo = value; return this; }
        public Builder setCpAgreementNo(String value) { info.cpAgreementNo = value; return this; }
        public Builder setProductName(String value) { info.productName = value; return this; }
        public Builder setProductDesc(String value) { info.productDesc = value; return this; }
        public Builder setOrderAmount(String value) { info.orderAmount = value; return this; }
        public Builder setVivoSignature(String value) { info.vivoSignature = value; return this; }
        public Builder setExtUid(String value) { info.extUid = value; return this; }
        public Builder setAccessOpenid(String value) { info.accessOpenid = value; return this; }
        public Builder setNotifyUrl(String value) { info.notifyUrl = value; return this; }
        public Builder setExpireTime(String value) { info.expireTime = value; return this; }
        public Builder setExtInfo(String value) { info.extInfo = value; return this; }
        /**
         * A later value for the same key replaces the earlier one.
         */
        public Builder appendExtParams(String key, String value) { info.extraMap.put(key, value); return this; }
        /**
         * Returns the builder's one instance, so setters called after build change it.
         */
        public VivoPayInfo build() { return info; }
    }

    public String getAppId() { return appId; }
    public String getCpOrderNo() { return cpOrderNo; }
    public String getCpAgreementNo() { return cpAgreementNo; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getOrderAmount() { return orderAmount; }
    public String getExtUid() { return extUid; }
    public String getAccessOpenid() { return accessOpenid; }
    public String getTransNo() { return transNo; }
    public Map<String, String> getExtraMap() { return extraMap; }
    public boolean isWithHoldPay() { return withHoldPay; }
    public void setWithHoldPay(boolean value) { withHoldPay = value; }
    public void setPushBySdk(boolean value) { pushBySdk = value; }
    public void setUid(String value) { uid = value; }
    public void setExtUid(String value) { extUid = value; }
    public void setToken(String value) { token = value; }

    /** An order of the game's own number (the v2 API) rather than one the SDK numbered. */
    public boolean hasSecondNum() {
        // An empty cpOrderNo counts the same as null.
        return cpOrderNo != null && !cpOrderNo.isEmpty();
    }

    /** The key under which the pay callback waits for the result. */
    public String getCallbackKey() {
        // e.g. cpOrderNo "A1" and transNo "T9" give "A1"; with cpOrderNo null or empty the key is
        // "T9", which may itself be null.
        return hasSecondNum() ? cpOrderNo : transNo;
    }

    /** Old cashiers take the amount in yuan; the game gives it in fen. */
    public void unitConvert() {
        try {
            // movePointLeft(2) divides by 100 exactly, e.g. "1050" becomes "10.50" and "5" becomes
            // "0.05"; a null or non-numeric amount throws inside the try and stays as it was. Each
            // call divides again, so a second call turns "10.50" into "0.1050".
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // not a number: left as it is
        }
    }

    public Map<String, String> toMapParams() {
        // Copying extraMap first lets a named field override an extra with the same key: an extra
        // "appId" is replaced when appId is set and kept when appId is null.
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "cpAgreementNo", cpAgreementNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "accessOpenid", accessOpenid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // Both flags are always present as "true" or "false", while other fields are left out when
        // null.
        map.put("withHold", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * Shared with SignPayInfo; skipping null keeps absent fields out of the map.
     */
    static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
