// Stand-in for the app's HTTP server (ApiConfig.baseUrl): listens on 127.0.0.1, keeps its data in memory,
// seeded from stubs/devserver/seed.json. Requests reach it as a proxy (http.proxyHost/http.proxyPort), so the
// app's fixed address is never called. Start: StubServer.start(port) or `java devserver.StubServer [port]`.
package devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class StubServer {
    public static final String SEED = "stubs/devserver/seed.json";
    public static final String LOG = "target/stub-server.log";

    /** Answers one endpoint: the request path and its parameters in, the JSON reply out. */
    public interface Route {
        JsonObject handle(String path, Map<String, String> params);
    }

    /** Answers a request itself, for bodies that are not form or JSON (files, objects). */
    public interface RawRoute {
        void handle(HttpExchange exchange) throws IOException;
    }

    private final HttpServer server;
    /** The in-memory store, seeded from SEED; routes read and write it. */
    public final JsonObject db;
    public final Map<String, String> codes = new HashMap<>();
    /** Phone -> equipmentCode of its latest login; that phone's requests from another device are kicked out. */
    public final Map<String, String> devices = new HashMap<>();
    private final Random random = new Random();
    /** Exact paths, and prefixes ending in '/' for paths that carry an id. */
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        on("/txysf/lawyers/v2/code", this::code);
        on("/txysf/lawyers/v2/login", this::login);
        on("/txysf/lawyers/v2/logout", (path, p) -> { need(p, "mobile"); return ok(null); });
        CallRoutes.register(this);
        HomeRoutes.register(this);
        OssRoutes.register(this);
        ConsultRoutes.register(this);
        CommonRoutes.register(this);
        ArticleRoutes.register(this);
        MineRoutes.register(this);
        UpdateRoutes.register(this);
        server.start();
    }

    /** Starts a server and points the JVM's HTTP proxy at it, so every plain-http request of the app reaches it. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        // OSS endpoint (net.oss.OssService): a plain host name, so the SDK puts object keys in the path and
        // its requests reach this server through the proxy (an IP endpoint would drop the bucket from the path).
        System.setProperty("oss.endpoint", "http://oss.stub");
        return s;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 9091);
        log("stub server on 127.0.0.1:" + s.port());
    }

    public static synchronized void log(String line) {
        System.out.println("[stub-server] " + line);
        File f = new File(LOG);
        f.getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(new FileWriter(f, true))) { w.println(line); } catch (IOException ignored) { }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (Map.Entry<String, RawRoute> r : rawRoutes.entrySet()) {
            if (path.startsWith(r.getKey())) {
                log(ex.getRequestMethod() + " " + path);
                r.getValue().handle(ex);
                return;
            }
        }
        Map<String, String> p = params(ex);
        JsonObject reply;
        try {
            reply = otherDevice(ex, path) ? kickOut() : route(path, p);
        } catch (RuntimeException e) {
            reply = fail(e.getMessage());
        }
        log(ex.getRequestMethod() + " " + path + " " + p + " -> " + reply);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Query, form and JSON-body parameters in one map. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String body = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            decode(body, p);
        }
        return p;
    }

    private static void decode(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        if (data != null) o.add("data", data);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return o;
    }

    public static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new IllegalArgumentException("缺少参数 " + key);
        return v;
    }

    public JsonObject lawyerByPhone(String phone) {
        for (JsonElement e : db.getAsJsonArray("lawyers")) {
            if (phone.equals(e.getAsJsonObject().get("cellphoneNumber").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /** Registers a route for an exact path, or for every path under a prefix that ends in '/'. */
    public void on(String path, Route route) { routes.put(path, route); }

    /** Registers a raw route for every path that starts with the prefix. */
    public void onRaw(String prefix, RawRoute route) { rawRoutes.put(prefix, route); }

    JsonObject route(String path, Map<String, String> p) {
        Route r = routes.get(path);
        if (r == null) r = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
        return r == null ? fail("未知接口 " + path) : r.handle(path, p);
    }

    private boolean otherDevice(HttpExchange ex, String path) {
        String device = devices.get(String.valueOf(ex.getRequestHeaders().getFirst("telPhoneNumber")));
        return device != null && !path.endsWith("/code") && !path.endsWith("/login")
                && !device.equals(ex.getRequestHeaders().getFirst("equipmentCode"));
    }

    private static JsonObject kickOut() {
        JsonObject o = fail("您的账号已在其他设备登录");
        o.addProperty("code", 10032);
        return o;
    }

    private JsonObject code(String path, Map<String, String> p) {
        String phone = need(p, "mobile");
        if (lawyerByPhone(phone) == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        log("SMS to " + phone + ": code " + code);
        JsonObject reply = ok(null);
        reply.addProperty("msg", "验证码已发送");
        return reply;
    }

    private JsonObject login(String path, Map<String, String> p) {
        String phone = need(p, "mobile");
        String code = need(p, "code");
        JsonObject lawyer = lawyerByPhone(phone);
        if (lawyer == null) return fail("该手机号未注册");
        String device = need(p, "equipmentCode");
        if (!code.equals(codes.get(phone))) return fail("验证码错误或已失效");
        codes.remove(phone);
        devices.put(phone, device);
        return ok(lawyer);
    }

}
