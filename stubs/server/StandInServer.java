// Stand-in for the app's own web service, which can't be had here: a small working replacement on
// the JDK's HTTP server, listening on loopback, with its state in memory. Every reply is computed
// from what earlier calls stored. Each area of the app has its own *Api class that registers its
// paths (the AppConfig constant names) here.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** Answers one call; a Map or List is sent as JSON, a String as it is (HTML when it starts with '<'). */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer() {
        new AccountApi(this);
        new BookingApi(this);
        new InsightApi(this);
        new DetailsApi(this);
        new SocialApi(this);
        new HomeApi(this);
        new GpsApi(this);
        new WizardApi(this);
        new SmsApi(this);
        new CalendarApi(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on loopback; port 0 picks a free one. Returns the base URL that AppConfig takes. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.ISO_8859_1), params);
        }
        Object reply;
        Handler h = routes.get(path);
        try {
            reply = h == null ? Json.obj("error", true, "error_msg", "Unknown path " + path) : h.handle(params);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Json.obj("error", true, "error_msg", "Error: " + e);
        }
        String text = reply instanceof String ? (String) reply : Json.write(reply);
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (text.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            String key = URLDecoder.decode(k, StandardCharsets.UTF_8);
            // A repeated key[] (emails[]=a&emails[]=b) keeps every value, joined by ",".
            into.merge(key, URLDecoder.decode(v, StandardCharsets.UTF_8), (a, b) -> key.endsWith("[]") ? a + "," + b : b);
        }
    }

    /** java server.StandInServer [port]: serves on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Stand-in server at " + new StandInServer().start(port));
    }

    /** Writes Maps, Lists, Strings, numbers, booleans and null as ASCII-only JSON. */
    public static final class Json {
        public static Map<String, Object> obj(Object... keysAndValues) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return m;
        }

        public static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object x : (List<?>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(x, sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
