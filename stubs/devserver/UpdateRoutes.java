// Stand-in for the app server's update endpoints (ApiConfig updateInfoUrl, configByKeyUrl) and the file host
// the release setting names: "releases" and "configs" come from the seed, the files' bytes from whoever puts
// them in `files` (a test); the host is a plain name reached through the proxy.
package devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static devserver.StubServer.fail;
import static devserver.StubServer.need;
import static devserver.StubServer.ok;

public class UpdateRoutes {
    /** Path on the file host -> bytes, for the running server. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        files.clear();
        // The latest release of the client and project; updateType 2 (no update) when the caller already has it.
        s.on("/appreleaseversion/updateInfo", (path, p) -> {
            for (JsonElement e : s.db.getAsJsonArray("releases")) {
                JsonObject release = e.getAsJsonObject();
                if (!release.get("clientType").getAsString().equals(need(p, "clientType"))
                        || !release.get("projectName").getAsString().equals(need(p, "projectName"))) continue;
                JsonObject data = new JsonObject();
                boolean current = release.get("version").getAsString().equals(need(p, "version"));
                data.addProperty("updateType", current ? 2 : release.get("updateType").getAsInt());
                data.add("updateContent", release.get("updateContent"));
                return ok(data);
            }
            return fail("未找到版本");
        });
        // A setting by key, as resp.data.sysConfig (UpdateBean).
        s.on("/common/getConfigByKey", (path, p) -> {
            String key = need(p, "key");
            JsonObject config = s.db.getAsJsonObject("configs").getAsJsonObject(key);
            if (config == null) return fail("配置不存在");
            JsonObject sysConfig = config.deepCopy();
            sysConfig.addProperty("key", key);
            JsonObject data = new JsonObject();
            data.add("sysConfig", sysConfig);
            JsonObject resp = new JsonObject();
            resp.addProperty("code", 0);
            resp.add("data", data);
            JsonObject reply = ok(null);
            reply.add("resp", resp);
            return reply;
        });
        s.onRaw("/releases/", ex -> {
            byte[] out = files.get(ex.getRequestURI().getPath());
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
    }
}
