// Stand-in for the billing server (on this machine): the pay page and the order query; every order is unpaid.
package pay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * /pay shows the order that the SDK's pay page was opened for; /order?orderId=…&amp;transNo=… answers
 * {"orderId":…,"paid":…}. No order is ever paid here: {@link #isPaid} answers false.
 */
public class BillingServer {
    private final HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<>();

    public BillingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, for the settings "pay.server" and "unionsdk.pay.url" (with "/pay"). */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ':' + server.getAddress().getPort();
    }

    /** The transaction numbers that were asked about, in order. */
    public List<String> queries() {
        return queries;
    }

    protected boolean isPaid(String transNo) {
        return false;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        if (exchange.getRequestURI().getPath().startsWith("/order")) {
            String transNo = query.getOrDefault("transNo", "");
            queries.add(transNo);
            body = "{\"orderId\":\"" + query.getOrDefault("orderId", "") + "\",\"paid\":" + isPaid(transNo) + "}";
        } else {
            type = "text/html";
            body = "<html><body><p>Order " + query.size() + " fields: not paid.</p></body></html>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }
}
