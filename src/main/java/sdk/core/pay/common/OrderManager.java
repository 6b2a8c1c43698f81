/*
 * Tracks orders by id and transaction numbers in concurrent collections and checks each order
 * against the billing server. queryOrder stores the record, asks the server on a new thread, then
 * posts the answer to the main thread for the single query listener. findOrder reads stored
 * records, and removeOrder drops a transaction number with every order that carries it. The
 * reported set separately remembers which transaction numbers were marked as reported.
 */
package sdk.core.pay.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sdk.core.pay.data.OrderQueryData;
import sdk.core.pay.data.OrderRecord;
import sdk.core.pay.data.QueryStatus;
import sdk.core.pay.query.OrderQueryListener;

/**
 * The orders that a channel reported paid: each is checked at the billing server (the address in the system
 * property {@code pay.server}) before the game gets it; the answer goes to the query listener. The first argument
 * of each call names the caller, for the log.
 */
public class OrderManager {
    private static final String TAG = "OrderManager";
    private static final OrderManager INSTANCE = new OrderManager();
    private final Map<String, OrderRecord> orders = new ConcurrentHashMap<>();
    private final Set<String> transNos = ConcurrentHashMap.newKeySet();
    private final Set<String> reported = ConcurrentHashMap.newKeySet();
    /**
     * Only one listener is kept; each call to setQueryListener replaces the previous one.
     */
    private OrderQueryListener queryListener;

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public void setQueryListener(OrderQueryListener listener) {
        queryListener = listener;
    }

    public void saveTransNo(String caller, String transNo) {
        Log.d(TAG, caller + " trans " + transNo);
        transNos.add(transNo);
    }

    public void queryOrder(String caller, final OrderRecord record) {
        Log.d(TAG, caller + " query " + record.getOrderId());
        // The record is stored before the thread starts, so findOrder sees the order while its
        // query runs. A second query with the same id replaces the record.
        orders.put(record.getOrderId(), record);
        // Each query gets its own new thread rather than one from a pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean paid = isPaid(record);
                // The listener is called on the main thread. If none is set when the answer
                // arrives, the answer is dropped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (queryListener != null) {
                            queryListener.onResult(new QueryStatus(paid), new OrderQueryData(record.getOrderId()));
                        }
                    }
                });
            }
        }).start();
    }

    private boolean isPaid(OrderRecord record) {
        try {
            // When pay.server is unset, the base is "" and the URL starts with "/order" and has no
            // protocol, so new URL throws and the order counts as unpaid. Both ids are
            // form-encoded, so the order id "A 1" is sent as orderId=A+1.
            URL url = new URL(System.getProperty("pay.server", "") + "/order?orderId="
                    + URLEncoder.encode(record.getOrderId(), "UTF-8")
                    + "&transNo=" + URLEncoder.encode(record.getTransNo(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // The connect and read steps each time out after five seconds, so one query can block
            // its thread for about ten seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // Only a "paid" value of true counts. A missing field, a timeout, an error status
                // (getInputStream throws for it) or bad JSON all give false.
                return new JSONObject(scanner.useDelimiter("\\A").next()).optBoolean("paid");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "order query failed: " + e);
            return false;
        }
    }

    public OrderRecord findOrder(String caller, String orderId) {
        return orders.get(orderId);
    }

    public void removeOrder(String caller, String transNo) {
        transNos.remove(transNo);
        // Iterating a ConcurrentHashMap while removing entries is permitted, so every order
        // carrying this transaction number is removed in one pass.
        for (Map.Entry<String, OrderRecord> entry : orders.entrySet()) {
            if (entry.getValue().getTransNo().equals(transNo)) {
                orders.remove(entry.getKey());
            }
        }
    }

    public void markReported(String caller, String transNo) {
        // Reported transaction numbers are never cleared, not even by removeOrder.
        reported.add(transNo);
    }

    public boolean isReported(String transNo) {
        return reported.contains(transNo);
    }
}
