/*
 * Callback that gets a billing-server query's answer together with the order it was about.
 */
package sdk.core.pay.query;

import sdk.core.pay.data.OrderQueryData;
import sdk.core.pay.data.QueryStatus;

public interface OrderQueryListener {
    void onResult(QueryStatus status, OrderQueryData data);
}
