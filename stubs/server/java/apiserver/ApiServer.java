// Stand-in for the app's HTTP API server (which can't be had here). The app reaches it through the JVM
// proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT): every request comes with its
// absolute URL and is dispatched on the last path segment, for any host. Form-encoded POSTs in, JSON out;
// stored images, generated pictures, HTML pages and the APK are served back by GET.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** Thrown where a call needs a user and the token names none: answered with status 99. */
    static class Relogin extends RuntimeException { }

    /** One request: its form and query parameters, and the store. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Store s;
        Req(Store s) { this.s = s; }
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return params.containsKey(k); }
        int i(String k) { return Store.num(p(k)); }
        JSONObject user() { return s.byToken(p("token")); }
        JSONObject me() { JSONObject u = user(); if (u == null) throw new Relogin(); return u; }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    final Map<String, Handler> handlers = new HashMap<>();

    private ApiServer(int port) throws IOException {
        store = new Store();
        Accounts.register(this);
        Clubs.register(this);
        Activities.register(this);
        Games.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); pool.shutdownNow(); }
    public Store store() { return store; }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("API server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    void on(String path, Handler h) { handlers.put(path, h); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            Object reply;
            byte[] file;
            synchronized (store) { file = store.file(path); }
            if (file != null) {
                String type = path.endsWith(".html") ? "text/html;charset=utf-8"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
                send(ex, type, file);
                return;
            }
            Req r = new Req(store);
            form(ex.getRequestURI().getRawQuery(), r.params);
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            Handler h = handlers.get(path.substring(path.lastIndexOf('/') + 1));
            synchronized (store) {
                try {
                    reply = h == null ? fail("未知接口") : h.handle(r);
                } catch (Relogin e) {
                    reply = o("status", 99, "msg", "请先登录");
                }
            }
            send(ex, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "application/json;charset=utf-8", fail("服务器错误").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // ---- reply helpers ----

    /** A JSON object from key, value pairs. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String k, Object v) {
        try { return j.put(k, v); } catch (JSONException e) { throw new RuntimeException(e); }
    }

    static JSONObject ok(String msg) { return o("status", 1, "msg", msg); }
    static JSONObject fail(String msg) { return o("status", 0, "msg", msg); }

    interface Item { JSONObject of(JSONObject row); }

    /** One page (10 rows, `page` 1-based) of rows as items, with the total as top-level count. */
    static JSONObject page(Req r, List<JSONObject> rows, Item item) {
        int page = Math.max(1, r.i("page")), from = Math.min(rows.size(), (page - 1) * 10);
        JSONArray items = new JSONArray();
        for (JSONObject row : rows.subList(from, Math.min(rows.size(), from + 10))) items.put(item.of(row));
        return o("status", 1, "msg", "", "count", rows.size(), "items", items);
    }
}
