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
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** Answers one call; a Map or List is sent as JSON, a String as it is (HTML when it starts with '<'). */
    public interface Handler {
        Object handle(Map<String, String> params) throws Exception;
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final StorageApi storage;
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
        storage = new StorageApi(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on loopback; port 0 picks a free one. Returns the base URL that AppConfig takes. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/s3/", storage::serve);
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

    // ---- the formats of the values in calls and replies, shared by the *Api classes

    /** Times as the client sends them, e.g. "9:05 AM". */
    static final DateTimeFormatter CLIENT_TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
    /** Times as the server sends them, e.g. "14:30:00". */
    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** Date and time as the server sends them, e.g. "2024-05-01 14:30:00". */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** A client time ("9:05 AM"), or null. */
    static LocalTime time(String s) {
        try {
            return LocalTime.parse(s.trim().toUpperCase(Locale.US), CLIENT_TIME);
        } catch (Exception e) {
            return null;
        }
    }

    /** A client date ("2024-05-01"), or null. */
    static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** Text made safe to put in an HTML page. */
    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** java server.StandInServer [port]: serves on 127.0.0.1 until stopped. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("Stand-in server at " + new StandInServer().start(port));
    }

    /** Writes Maps, Lists, Strings, numbers, booleans and null as ASCII-only JSON; reads the flat objects the client sends. */
    public static final class Json {
        private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");

        /** The flat objects of a JSON array text, e.g. [{"id":"5"},{"id":"9"}], each as its text. */
        static List<String> objects(String array) {
            List<String> out = new ArrayList<>();
            Matcher m = OBJECT.matcher(array);
            while (m.find()) out.add(m.group());
            return out;
        }

        /** The text of a string field of one flat JSON object, e.g. field({"Phone":"555 0100"}, "Phone"); "" when absent. */
        static String field(String object, String key) {
            Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(object);
            if (!m.find()) return "";
            StringBuilder out = new StringBuilder();
            String v = m.group(1);
            for (int i = 0; i < v.length(); i++) {
                char ch = v.charAt(i);
                if (ch != '\\' || i + 1 >= v.length()) {
                    out.append(ch);
                } else if (v.charAt(++i) == 'u' && i + 4 < v.length()) {
                    out.append((char) Integer.parseInt(v.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    char e = v.charAt(i);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                }
            }
            return out.toString();
        }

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
