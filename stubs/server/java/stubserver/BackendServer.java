// Stands in for the app's backend servers (all hosts): a small in-memory HTTP server for tests and the start class.
// Routes by path only; the LiteHttp stand-in sends every request here (system property api.server), path and query kept.
// Endpoints named in the style of their siblings:
//   POST /api/v1.0/users/login  (phone, password -> LoginBean)
//   GET  /download/app.apk      (the update file; path from seed/account.json "app.apk_path")
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::dispatch);
        AccountRoutes.register(this, store);
        WalletRoutes.register(this, store);
        ShopRoutes.register(this, store);
        MallRoutes.register(this, store);
        OrderRoutes.register(this, store);
        DispatchRoutes.register(this, store);
        CenterRoutes.register(this, store);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String base() { return "http://127.0.0.1:" + port(); }

    public Store store() { return store; }

    public void stop() { server.stop(0); }

    public void route(String path, Handler h) { routes.put(path, h); }

    /** An endpoint for the logged-in account only: without a valid token it answers 401. */
    public void route(String path, Handler.ForAccount h) {
        route(path, r -> {
            Integer account = store.accountOf(r);
            return account == null ? unauthorized() : h.handle(r, account);
        });
    }

    /** The reply envelope every bean has. */
    public static JsonObject reply(String code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error_code", code);
        o.addProperty("error_text", text);
        return o;
    }

    /** Envelope plus "data" (a JsonElement or any Gson-serialisable object). */
    public static JsonObject reply(String code, String text, Object data) {
        JsonObject o = reply(code, text);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject unauthorized() { return reply("401", "请先登录"); }

    // shared by the routes classes

    /** Now, in the format of the seed's times (the adapters drop the last four characters). */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
    }

    /** A field as text; "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The first object of the list whose field has this value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Page number page (from 1), size entries a page. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from < 0 || from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** An amount with two decimals. */
    static String money(Number n) {
        return new BigDecimal(n.toString()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Counts the area's counter on; its value before. */
    static String nextId(JsonObject area, String counter) {
        int n = area.get(counter).getAsInt();
        area.addProperty(counter, n + 1);
        return String.valueOf(n);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Handler h = routes.get(path);
            if (h == null) {
                System.err.println("stub server: no route " + ex.getRequestMethod() + " " + path);
                send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            try {
                Request r = new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                synchronized (store) {
                    out = h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                out = reply("500", "服务器错误");
            }
            if (out instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) out);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
