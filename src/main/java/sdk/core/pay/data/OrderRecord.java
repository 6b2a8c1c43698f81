/*
 * Immutable pair of a game order id and the channel's transaction number, made only through the
 * nested Builder. A field never set on the builder stays an empty string.
 */
package sdk.core.pay.data;

/** A game order and the channel's transaction number for it. */
public class OrderRecord {
    private final String orderId;
    private final String transNo;

    /**
     * Package-private, so code outside the package gets records only from Builder.build, which
     * passes in the builder's current values.
     */
    OrderRecord(Builder builder) {
        orderId = builder.orderId;
        transNo = builder.transNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        private String orderId = "";
        private String transNo = "";

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setTransNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        /**
         * Each call makes a new record from the builder's state at that moment, so one builder can
         * be changed and built again.
         */
        public OrderRecord build() {
            return new OrderRecord(this);
        }
    }
}
