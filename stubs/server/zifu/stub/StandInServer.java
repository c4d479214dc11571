package zifu.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: replaces the lender's back end and the identity-verification SDK maker's server, which can't be
 * had here. State lives in memory, loaded at start from the seed file (stubs/seed.json, or the system property
 * stub.seed); every reply is computed from the request and that state. Run: java -cp target/classes
 * zifu.stub.StandInServer 8080 (port 0 takes a free one). Routes are registered by area: CompanyRoutes,
 * UserRoutes, VerifyRoutes, OrderRoutes and SdkRoutes.
 */
public class StandInServer {

    /** One path of the server; returns the object to send back as JSON, or a String sent as an HTML page. */
    public interface Route {
        Object handle(Request req) throws Exception;
    }

    /** The request as the routes see it: form and query parameters, the raw body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;

        Request(String path, String query, byte[] body, String contentType) {
            this.path = path;
            this.body = body;
            parseForm(query);
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                try {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The body read as a JSON object. */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            return (Map<String, Object>) Json.parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The whole state, as the seed file holds it: lists and objects by name, changed in place by the routes. */
    public final Map<String, Object> state;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    @SuppressWarnings("unchecked")
    private StandInServer(int port) throws IOException {
        String seed = System.getProperty("stub.seed", "stubs/seed.json");
        state = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        CompanyRoutes.register(this);
        UserRoutes.register(this);
        VerifyRoutes.register(this);
        OrderRoutes.register(this);
        SdkRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        Request req = new Request(path, ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("Content-Type"));
        Route route = routes.get(path);
        int status = 200;
        Object reply;
        if (route == null) {
            status = 404;
            reply = fail(404, "no such path: " + path);
        } else {
            try {
                synchronized (this) {
                    reply = route.handle(req);
                }
            } catch (Exception e) {
                status = 500;
                reply = fail(500, String.valueOf(e));
            }
        }
        byte[] out = (reply instanceof String ? (String) reply : Json.write(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The reply of a request that worked. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("code", 200);
        m.put("msg", "成功");
        m.put("data", data);
        return m;
    }

    /** The reply of a request that was refused. */
    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    /** A named list of the state, made empty the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String name) {
        return (List<Map<String, Object>>) state.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A named object of the state, made empty the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String name) {
        return (Map<String, Object>) state.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** The first entry of a list whose key has the given value (compared as text), or null. */
    public Map<String, Object> find(String list, String key, Object value) {
        for (Map<String, Object> entry : list(list)) {
            if (String.valueOf(entry.get(key)).equals(String.valueOf(value))) return entry;
        }
        return null;
    }

    /** One more than the largest number under key in the list. */
    public long nextId(String list, String key) {
        long max = 0;
        for (Map<String, Object> entry : list(list)) {
            Object v = entry.get(key);
            if (v != null) max = Math.max(max, Long.parseLong(String.valueOf(v)));
        }
        return max + 1;
    }
}
