/*
 * Holds one order's item fields and its outcome as mutable properties. Every string field starts
 * as an empty string, so its getter returns "" rather than null until a setter replaces it.
 */
package sdk.core.pay.common;

/** A game's order: the item (pay code, name, price in cents) and, once paid or not, its result. */
public class PayOrder {
    private String orderId = "";
    private String payCode = "";
    private String name = "";
    private String desc = "";
    private String productName = "";
    private String extra = "";
    /**
     * setPrice stores any int without a range check, so zero or a negative price is kept as given.
     */
    private int price;
    /**
     * Holds -4 until setResultCode is called, so getResultCode on an order with no recorded result
     * returns this starting value rather than the int default 0.
     */
    private int resultCode = -4;
    private String resultMsg = "";

    public String getOrderId() {
        return orderId;
    }

    /**
     * The setters store whatever they get, null included, which replaces the empty-string default.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtra() {
        return extra;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
