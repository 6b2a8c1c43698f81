/*
 * Results are only made through Builder, because the fields have no setters. A Builder writes into
 * one instance that build returns. fromOrderResultInfo turns a pay request into a failed result by
 * copying its order fields and setting code -1.
 */
package com.vivo.unionsdk.open;

/** The result of a pay, handed to {@link VivoPayCallback} and to the miss-order handler. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    /**
     * Stays 0 unless the builder sets it.
     */
    private int resultCode;

    public static class Builder {
        /**
         * build hands out this same object every time, so a setter called after build changes a
         * result already returned.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String value) { info.transNo = value; return this; }
        public Builder cpOrderNumber(String value) { info.cpOrderNumber = value; return this; }
        public Builder productPrice(String value) { info.productPrice = value; return this; }
        public Builder resultCode(int value) { info.resultCode = value; return this; }
        public OrderResultInfo build() { return info; }
    }

    /**
     * Copies the trans number, game order number and amount when payInfo is given; the code is -1
     * either way, so a null payInfo gives null fields with code -1.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.resultCode(-1).build();
    }

    public String getTransNo() { return transNo; }
    public String getCpOrderNumber() { return cpOrderNumber; }
    public String getProductPrice() { return productPrice; }
    public int getResultCode() { return resultCode; }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + '}';
    }
}
