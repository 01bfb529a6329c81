// Stand-in for the app server's lawyer articles and pushes: uploads (shareSaveUrl) are stored in the seed's
// "articles", waiting for review (status 3), and listed by status, publisher and field (shareListUrl); the
// pushable "contents" of source modules 1-4 (shareFieldContentsUrl) with their bodies at their url; "pushes"
// (sharePushUrl, sharePushListUrl, sharePushByIdUrl); "comments" on articles with their replies
// (articleCommentReplyListUrl, replyCommentUrl).
package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
        s.on("/txysf/lawyers/share/v2/field/contents", (path, p) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("contents")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("sourceModule").getAsString().equals(need(p, "sourceModule"))
                        && ("," + c.get("fieldIds").getAsString() + ",").contains("," + need(p, "fieldId") + ",")) found.add(c);
            }
            return page(found, p);
        });
        s.on("/contents/", (path, p) -> {
            JsonObject cont = new JsonObject();
            cont.add("cont", byId(s.db.getAsJsonArray("contents"), path.substring("/contents/".length())).get("cont"));
            return ok(cont);
        });
        s.on("/txysf/lawyers/share/v2/push", (path, p) -> {
            JsonArray pushes = s.db.getAsJsonArray("pushes");
            JsonObject push = new JsonObject();
            push.addProperty("id", pushes.size() + 1);
            push.addProperty("contentId", need(p, "contentIds"));
            for (String key : new String[]{"areas", "areaNames"}) push.addProperty(key, need(p, key));
            push.addProperty("fieldId", Integer.parseInt(need(p, "fieldId")));
            push.addProperty("fieldName", field(s, p.get("fieldId")));
            push.addProperty("sourceType", Integer.parseInt(need(p, "sourceType")));
            push.addProperty("pusher", Integer.parseInt(need(p, "pusher")));
            push.addProperty("createTime", now());
            pushes.add(push);
            return ok(null);
        });
        s.on("/txysf/lawyers/share/v2/push/list", (path, p) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("pushes"))
                if (matches(e.getAsJsonObject(), p, "pusher")) found.add(0, e.getAsJsonObject());
            return page(found, p);
        });
        s.on("/txysf/lawyers/share/v2/push/", (path, p) -> {
            JsonObject push = byId(s.db.getAsJsonArray("pushes"), path.substring(path.lastIndexOf('/') + 1)).deepCopy();
            boolean shares = push.get("sourceType").getAsInt() == 1;
            JsonArray items = new JsonArray();
            for (String id : push.get("contentId").getAsString().split(","))
                items.add(byId(s.db.getAsJsonArray(shares ? "articles" : "contents"), id));
            push.add(shares ? "lawyerShares" : "contentVideos", items);
            return ok(push);
        });
        s.on("/txysf/comment/v2/listArticleCommentReply/", (path, p) -> {
            String articleId = path.substring(path.lastIndexOf('/') + 1);
            JsonArray all = s.db.getAsJsonArray("comments");
            List<JsonObject> comments = new ArrayList<>();
            for (JsonElement e : all)
                if (e.getAsJsonObject().get("articleId").getAsString().equals(articleId) && e.getAsJsonObject().get("pid").getAsInt() == 0)
                    comments.add(0, e.getAsJsonObject().deepCopy());
            JsonObject reply = page(comments, paging(p, "ForComment"));
            for (JsonElement e : reply.getAsJsonObject("page").getAsJsonArray("list")) {
                List<JsonObject> replies = new ArrayList<>();
                for (JsonElement r : all)
                    if (r.getAsJsonObject().get("pid").equals(e.getAsJsonObject().get("id"))) replies.add(0, r.getAsJsonObject());
                e.getAsJsonObject().add("childPage", page(replies, paging(p, "ForReply")).get("page"));
            }
            return reply;
        });
        s.on("/txysf/comment/v2/replyComment", (path, p) -> {
            JsonArray comments = s.db.getAsJsonArray("comments");
            JsonObject parent = byId(comments, need(p, "pid"));
            JsonObject r = new JsonObject();
            r.addProperty("id", comments.size() + 1);
            r.add("pid", parent.get("id"));
            r.add("articleId", parent.get("articleId"));
            r.addProperty("commentContent", need(p, "commentContent"));
            r.addProperty("commentRole", Integer.parseInt(need(p, "commentRole")));
            r.addProperty("lawyerId", Integer.parseInt(need(p, "lawyerId")));
            r.add("lawyerName", byId(s.db.getAsJsonArray("lawyers"), need(p, "lawyerId")).get("name"));
            r.addProperty("wechatNumber", p.getOrDefault("wechatNumber", ""));
            r.addProperty("wechatUserName", "");
            r.addProperty("wechatUserAvatar", "");
            r.addProperty("commentTime", now());
            comments.add(r);
            return ok(null);
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject byId(JsonArray records, String id) {
        for (JsonElement e : records) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new IllegalArgumentException("记录不存在 " + id);
    }

    /** The paging parameters of one level of the comment list (page/limit + "ForComment" or "ForReply"). */
    static Map<String, String> paging(Map<String, String> p, String level) {
        Map<String, String> q = new HashMap<>();
        q.put("page", p.getOrDefault("page" + level, "1"));
        q.put("limit", p.getOrDefault("limit" + level, "10"));
        return q;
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
        a.addProperty("createTime", now());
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
