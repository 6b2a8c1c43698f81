package sdk.core.pay.data;

/** The order that a billing-server query was about. */
public class OrderQueryData {
    private final String orderId;

    public OrderQueryData(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
