// Stand-in for the CD-key server (not in this repository): an HTTP server on loopback that redeems each issued key once.
package cdkey.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CdKeyServer {
    private final Map<String, String> rewards;
    private final Map<String, String> redeemedBy = new HashMap<>();
    private HttpServer server;

    // rewards: the issued keys and what each one gives
    public CdKeyServer(Map<String, String> rewards) {
        this.rewards = new HashMap<>(rewards);
    }

    // Starts on a free loopback port and gives the address that the CD-key worker's setting takes.
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Map<String, String> getRedeemed() {
        return new HashMap<>(redeemedBy);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer = redeem(form.get("cdkey"), form.get("message"));
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject redeem(String key, String player) {
        JSONObject answer = new JSONObject();
        try {
            if (key == null || !rewards.containsKey(key)) {
                answer.put("code", 1).put("msg", "Unknown code");
            } else if (redeemedBy.containsKey(key)) {
                answer.put("code", 2).put("msg", "Code already used");
            } else {
                redeemedBy.put(key, player == null ? "" : player);
                answer.put("code", 0).put("msg", "Redeemed: " + rewards.get(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
