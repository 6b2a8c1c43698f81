package sdk.core.pay.data;

/** A billing-server query's answer: success when the server holds the order as paid. */
public class QueryStatus {
    private final boolean success;

    public QueryStatus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
