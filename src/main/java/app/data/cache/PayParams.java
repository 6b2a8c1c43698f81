/*
 * Holds the request fields and result of one payment as public fields with defaults, and converts
 * between that object and a flat string-to-string map. The map constructor sends each recognised
 * key through its setter, parsing numeric values, and stores every other entry in extras. toMap
 * goes the other way: it writes every field as a string, then copies extras on top. setResultCode
 * can also overwrite statusMessage, so the order in which keys are applied decides which message
 * survives.
 */
package app.data.cache;

import com.pay.channel.base.PayHandler;

import app.common.util.text.codec.ByteArrayDecoder;
import app.common.util.text.codec.ByteArrayStringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public and also have accessors; defaults are version 1, resultCode -4, scale 1,
 * payAttribute -1, empty strings and an empty extras map, and payAttribute is changed by no setter
 * except setPayInfo.
 */
public class PayParams {

    // 版本号
    public int version = 1;

    // 支付类型
    public int payType = 0;
    // 支付属性
    public int payAttribute = -1;
    // 商品标题
    public String subject = "";
    // 商品数量
    public int count = 0;
    // 交易凭证
    public String token = "";
    // 通知地址
    public String notifyUrl = "";

    // 支付结果
    public int resultCode = -4;
    // 返回地址
    public String returnUrl = "";
    // 结果消息
    public String statusMessage = "";

    // 支付描述
    public String content = "";
    // 付款总金额
    public int amount = 0;
    // 优惠金额
    public float discount = 0f;
    // 支付比例
    public float scale = 1;
    // 描述信息
    public String description = "";
    // 商家订单号
    public String orderNo = "";

    // 应用自定义预留参数
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Leaves every field at its declared default, so resultCode stays -4 and statusMessage stays
     * empty.
     */
    public PayParams() {

    }

    /**
     * Entries with a null key or value are dropped. Numeric values go through Integer.parseInt or
     * Float.parseFloat, so a non-numeric value throws NumberFormatException and construction
     * fails. HashMap iteration order is unspecified, so keys are not applied in a fixed order.
     */
    public PayParams(HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (null == key || null == value) continue;
            // 先按哈希值分派，再与解码后的键名比较；未匹配的键存入扩展参数
            switch (key.hashCode()) {
                // Each case compares the hash first and then confirms with equals against the
                // decoded name. A match ends with continue, which skips putExtra. A hash hit whose
                // text differs takes the break and lands in extras.
                case 273184065:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 13))) {
                        // Parses a decimal, so a value of "0.5" gives scale 0.5.
                        setScale(Float.parseFloat(value));
                        continue;
                    }
                    break;
                case -266011147:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 113))) {
                        setDescription(value);
                        continue;
                    }
                    break;
                case -859355419:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 35))) {
                        // Uses setResultCode rather than the field, so a value of "-2" also
                        // replaces statusMessage; if the status message entry was applied earlier
                        // in the loop, its text is lost.
                        setResultCode(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -787902631:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 212))) {
                        setNotifyUrl(value);
                        continue;
                    }
                    break;
                case -787923275:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 235))) {
                        setToken(value);
                        continue;
                    }
                    break;
                case -787406846:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 197))) {
                        // Sets only payType, leaving payAttribute at -1, since no key here sets
                        // the attribute.
                        setPayType(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -1067372129:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 97))) {
                        setReturnUrl(value);
                        continue;
                    }
                    break;
                case 1356282241:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 176))) {
                        setCount(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case 722137681:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 167))) {
                        setContent(value);
                        continue;
                    }
                    break;
                case -934964668:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 64))) {
                        setStatusMessage(value);
                        continue;
                    }
                    break;
                case 1359712126:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 124))) {
                        setVersion(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -1349088399:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 158))) {
                        setOrderNo(value);
                        continue;
                    }
                    break;
                case 106442723:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 35))) {
                        setSubject(value);
                        continue;
                    }
                    break;
                case -619304987:
                    if (key.equals(ByteArrayStringDecoder.decode(new byte[]{}, 221))) {
                        // amount is an int, so a value such as "9.99" throws here, while the
                        // discount branch accepts decimals.
                        setAmount(Integer.parseInt(value));
                        continue;
                    }
                    break;
                case -516318940:
                    if (key.equals(ByteArrayDecoder.decode(new byte[]{}, 64))) {
                        setDiscount(Float.parseFloat(value));
                        continue;
                    }
                    break;
                // Unknown hashes fall through to putExtra below.
                default:
                    break;
            }
            // Reached only by break or default, so every unrecognised entry, e.g. "foo" mapped to
            // "bar", ends up as extras["foo"] = "bar".
            putExtra(key, value);
        }
    }

    /**
     * data must be non-null. The map is an anonymous HashMap subclass filled in its instance
     * initializer, and it keeps a reference to data. Fields wrapped in String.valueOf turn a null
     * string into the text "null", while notifyUrl, returnUrl, content, description and orderNo
     * are stored as-is and may be null.
     */
    public static HashMap<String, String> toMap(final PayParams data) {
        HashMap<String, String> map = new HashMap<String, String>() {{
            put(ByteArrayStringDecoder.decode(new byte[]{}, 67), String.valueOf(data.getVersion()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 188), String.valueOf(data.getPayType()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 43), String.valueOf(data.getPayAttribute()));
            put(ByteArrayDecoder.decode(new byte[]{}, 20), String.valueOf(data.getSubject()));
            put(ByteArrayDecoder.decode(new byte[]{}, 54), String.valueOf(data.getCount()));
            put(ByteArrayDecoder.decode(new byte[]{}, 148), String.valueOf(data.getToken()));
            put(ByteArrayDecoder.decode(new byte[]{}, 3), data.getNotifyUrl());
            put(ByteArrayStringDecoder.decode(new byte[]{}, 96), String.valueOf(data.getResultCode()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 203), data.getReturnUrl());
            put(ByteArrayStringDecoder.decode(new byte[]{}, 197), String.valueOf(data.getStatusMessage()));
            put(ByteArrayDecoder.decode(new byte[]{}, 254), data.getContent());
            put(ByteArrayStringDecoder.decode(new byte[]{}, 32), String.valueOf(data.getAmount()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 96), String.valueOf(data.getDiscount()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 92), String.valueOf(data.getScale()));
            put(ByteArrayStringDecoder.decode(new byte[]{}, 46), data.getDescription());
            put(ByteArrayDecoder.decode(new byte[]{}, 108), data.getOrderNo());
        }};
        // 用户自定义扩展参数
        HashMap<String, String> extras = data.getExtras();
        // Extras are copied after the fields, so an extra whose key equals a field key replaces
        // that field's value in the result.
        for (HashMap.Entry<String, String> entry : extras.entrySet()) {
            String key = entry.getKey();
            String val = entry.getValue();
            // Null or empty keys are skipped, and null values are skipped below, so such extras
            // never reach the map.
            if (null == key || key.equals("")) continue;
            if (null != val) {
                map.put(key, val);
            }
        }
        return map;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * Copies both type and attribute from the handler at once; payAttribute has no separate
     * setter.
     */
    public void setPayInfo(PayHandler payInfo) {
        this.payType = payInfo.getPayType();
        this.payAttribute = payInfo.getPayAttribute();
    }

    public String getSubject() {
        return this.subject;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * Stores the code, then for -1, -2 and -3 replaces statusMessage with a fixed decoded text.
     * Any other code, such as 0 or the default -4, leaves statusMessage as it was.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // 结果码为 -1、-2、-3 时同步设置结果消息
        switch (resultCode) {
            case -1:
                statusMessage = ByteArrayDecoder.decode(new byte[]{}, 45);
                break;
            case -2:
                statusMessage = ByteArrayStringDecoder.decode(new byte[]{}, 229);
                break;
            case -3:
                statusMessage = ByteArrayStringDecoder.decode(new byte[]{}, 241);
                break;
        }
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        // A null becomes "", unlike setNotifyUrl, setSubject, setDescription and setOrderNo, which
        // store null as given.
        this.statusMessage = (statusMessage == null ? "" : statusMessage);
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        // Normalises null to "" so toMap never puts a null return address.
        this.returnUrl = (returnUrl == null ? "" : returnUrl);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Normalises null to "", so toMap puts an empty string instead of null for content.
        this.content = (content == null ? "" : content);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the live map, not a copy, so edits made through it show up in later toMap calls.
     */
    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    /**
     * Writes straight into extras and overwrites any earlier value for the same key; a null key is
     * accepted by HashMap but toMap skips it.
     */
    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }
}
