// Stands in for the app server's video-call endpoints (ApiConfig.evaluateUrl): keeps each rating in db "evaluations".
package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class CallRoutes {
    static void register(StubServer s) {
        s.on("/txysf/video/v2/evaluate", (path, p) -> {
            String tag = StubServer.need(p, "tag");
            if (!tag.equals("1") && !tag.equals("2")) return StubServer.fail("tag 只能是 1 或 2");
            JsonObject e = new JsonObject();
            e.addProperty("relatedId", StubServer.need(p, "relatedId"));
            e.addProperty("lawyerId", StubServer.need(p, "lawyerId"));
            e.addProperty("tag", Integer.parseInt(tag));
            if (!s.db.has("evaluations")) s.db.add("evaluations", new JsonArray());
            s.db.getAsJsonArray("evaluations").add(e);
            return StubServer.ok(null);
        });
    }
}
