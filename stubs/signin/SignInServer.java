// Stand-in for the account's sign-in server (on this machine): login page, accounts, channel and report endpoints.
package signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

/**
 * Serves the login page at /login; a POST of name and password there signs in (an account is made for a new
 * name) and sets the account cookie in the line format the SDK's web page reads (see WebCookieUtils.readOrderInfo).
 * /channel answers the app's channel; every other path takes a report and answers {"code":0}.
 */
public class SignInServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final String channel;

    public SignInServer(String channel) throws IOException {
        this.channel = channel;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server's address, e.g. for the setting "unionsdk.server". */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ':' + server.getAddress().getPort();
    }

    public List<String> reports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        if (path.equals("/login") && exchange.getRequestMethod().equals("POST")) {
            login(exchange, form(body));
        } else if (path.equals("/login")) {
            send(exchange, 200, "<html><body><form method=\"post\" action=\"/login\"><input name=\"name\">"
                    + "<input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>");
        } else if (path.equals("/channel")) {
            send(exchange, 200, channel);
        } else {
            reports.add(path + '?' + body);
            send(exchange, 200, "{\"code\":0}");
        }
    }

    private synchronized void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        String name = form.get("name");
        String password = form.get("password");
        if (name == null || name.isEmpty() || password == null) {
            send(exchange, 400, "name and password needed");
            return;
        }
        if (!passwords.containsKey(name)) {
            passwords.put(name, password);
            openIds.put(name, UUID.randomUUID().toString().replace("-", ""));
        } else if (!passwords.get(name).equals(password)) {
            send(exchange, 401, "wrong password");
            return;
        }
        String token = UUID.randomUUID().toString();
        String pair = StringDecoder.decode(new byte[]{}, 71);
        String line = StringDecoder2.decode(new byte[]{}, 144) + pair + openIds.get(name)
                + StringDecoder.decode(new byte[]{}, 154) + StringDecoder2.decode(new byte[]{}, 30) + pair + token
                + StringDecoder.decode(new byte[]{}, 154) + StringDecoder2.decode(new byte[]{}, 211) + pair + name;
        exchange.getResponseHeaders().add("Set-Cookie", line);
        send(exchange, 200, "signed in");
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
