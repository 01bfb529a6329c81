// Stand-in for the server's main-screen endpoints (ApiConfig agoraKeyUrl, healthyUrl, onlineStatusUrl, townsUrl, warningUrl).
package devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeRoutes {
    static void register(StubServer s) {
        // The video app id, beside code and msg (AppIdBean).
        s.on("/agorakey/appId", (path, p) -> {
            JsonObject reply = StubServer.ok(null);
            reply.add("appId", s.db.getAsJsonObject("agora").get("appId"));
            return reply;
        });
        // Heartbeat: the lawyer's stored online state (1 online, 2 offline), beside code and msg (HeartBeatBean).
        s.on("/txysf/lawyers/v2/healthy", (path, p) -> {
            JsonObject lawyer = lawyer(s, StubServer.need(p, "lawyerId"));
            if (lawyer == null) return StubServer.fail("律师不存在");
            JsonObject reply = StubServer.ok(null);
            reply.add("onlineState", lawyer.get("onlineState"));
            return reply;
        });
        // Stores the lawyer's new online state.
        s.on("/txysf/lawyers/v2/online/status", (path, p) -> {
            JsonObject lawyer = lawyer(s, StubServer.need(p, "id"));
            String state = StubServer.need(p, "onlineState");
            if (lawyer == null) return StubServer.fail("律师不存在");
            if (!state.equals("1") && !state.equals("2")) return StubServer.fail("在线状态错误");
            lawyer.addProperty("onlineState", Integer.parseInt(state));
            return StubServer.ok(null);
        });
        s.on("/txysf/common/v2/towns", (path, p) -> StubServer.ok(s.db.getAsJsonArray("towns").deepCopy()));
        // Hot questions and hot words keyed by town code, beside code and msg (WarnBean).
        s.on("/txysf/common/v2/warning", (path, p) -> {
            JsonObject reply = StubServer.ok(null);
            for (Map.Entry<String, JsonElement> e : s.db.getAsJsonObject("warning").entrySet()) reply.add(e.getKey(), e.getValue());
            return reply;
        });
    }

    static JsonObject lawyer(StubServer s, String id) {
        for (JsonElement e : s.db.getAsJsonArray("lawyers")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
