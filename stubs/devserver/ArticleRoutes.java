// Stand-in for the app server's lawyer articles (shareSaveUrl, shareListUrl): uploads are stored in the
// seed's "articles", waiting for review (status 3), and listed by status and publisher a page at a time.
package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static devserver.StubServer.need;
import static devserver.StubServer.ok;

public class ArticleRoutes {
    static void register(StubServer s) {
        s.on("/txysf/lawyers/share/v2/save", (path, p) -> save(s, p));
        s.on("/txysf/lawyers/share/v2/list", (path, p) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("status").getAsString().equals(need(p, "status")) && matches(a, p, "publisherId") && matches(a, p, "fieldId")) found.add(0, a);
            }
            return page(found, p);
        });
    }

    static JsonObject save(StubServer s, Map<String, String> p) {
        JsonArray articles = s.db.getAsJsonArray("articles");
        JsonObject a = new JsonObject();
        a.addProperty("id", articles.size() + 1);
        for (String key : new String[]{"title", "content", "publisherId"}) a.addProperty(key, need(p, key));
        a.addProperty("fieldId", Integer.parseInt(need(p, "fieldId")));
        a.addProperty("fileUrls", p.getOrDefault("fileUrls", ""));
        a.addProperty("fieldName", field(s, p.get("fieldId")));
        a.addProperty("status", 3);
        a.addProperty("sourceType", 1);
        a.addProperty("remark", "");
        a.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        articles.add(a);
        return ok(null);
    }

    static String field(StubServer s, String id) {
        for (JsonElement f : s.db.getAsJsonArray("fields"))
            if (f.getAsJsonObject().get("id").getAsString().equals(id)) return f.getAsJsonObject().get("name").getAsString();
        throw new IllegalArgumentException("领域不存在 " + id);
    }

    /** True when the request does not filter by key, or the record has the value asked for. */
    static boolean matches(JsonObject record, Map<String, String> p, String key) {
        String want = p.get(key);
        return want == null || want.isEmpty() || "null".equals(want) || record.get(key).getAsString().equals(want);
    }

    /** The reply of a paged list: code 0 and "page" {currPage, list, pageSize, totalCount, totalPage}. */
    static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int limit = Integer.parseInt(p.getOrDefault("limit", "10"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("currPage", page);
        o.add("list", list);
        o.addProperty("pageSize", limit);
        o.addProperty("totalCount", all.size());
        o.addProperty("totalPage", (all.size() + limit - 1) / limit);
        JsonObject reply = ok(null);
        reply.add("page", o);
        return reply;
    }
}
