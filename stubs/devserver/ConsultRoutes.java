// Stand-in for the app server's consult endpoints: users' left messages and their threads, and video/voice consults.
package devserver;

import static devserver.StubServer.fail;
import static devserver.StubServer.need;
import static devserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Seed keys: leaveMessages {lawyerId: [message, newest first]}, leaveMessageRecords [record of a thread, oldest
 * first], videoConsults {lawyerId: [consult with "day" (offset from today) and "time"]}.
 */
class ConsultRoutes {

    static void register(StubServer s) {
        JsonArray records = s.db.getAsJsonArray("leaveMessageRecords");
        for (int i = 0; i < records.size(); i++) records.get(i).getAsJsonObject().addProperty("id", i + 1);
        for (Map.Entry<String, JsonElement> lawyer : s.db.getAsJsonObject("videoConsults").entrySet()) {
            for (JsonElement e : lawyer.getValue().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                c.addProperty("createTime", LocalDate.now().plusDays(c.remove("day").getAsInt()) + " " + c.remove("time").getAsString());
            }
        }

        s.on("/txysf/leavemessage/v2/lawyer/list", (path, p) -> {
            JsonElement list = s.db.getAsJsonObject("leaveMessages").get(need(p, "lawyerId"));
            if (list == null) return fail("律师不存在");
            return page(toList(list.getAsJsonArray()), p);
        });

        s.on("/txysf/leavemessage/v2/record/list", (path, p) -> {
            JsonObject message = message(s, need(p, "id"));
            if (message == null) return fail("留言不存在");
            message.addProperty("readTag", "read");
            List<JsonElement> thread = new ArrayList<>();
            for (JsonElement r : records) {
                if (r.getAsJsonObject().get("messageId").getAsString().equals(p.get("id"))) thread.add(0, r);
            }
            return page(thread, p);
        });

        s.on("/txysf/leavemessage/v2/record/save", (path, p) -> {
            JsonObject message = message(s, need(p, "messageId"));
            if (message == null) return fail("留言不存在");
            if ("2".equals(message.get("messageStatus").getAsString())) return fail("该留言已关闭");
            JsonObject r = new JsonObject();
            r.addProperty("id", records.size() + 1);
            r.addProperty("messageId", Integer.parseInt(p.get("messageId")));
            r.addProperty("commenterRole", need(p, "commenterRole"));
            r.addProperty("messageContent", need(p, "messageContent"));
            r.addProperty("type", Integer.parseInt(need(p, "type")));
            r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            records.add(r);
            return ok(null);
        });

        // Marking a message (tag 1: not a legal question) closes it.
        s.on("/txysf/leavemessage/v2/update", (path, p) -> {
            JsonObject message = message(s, need(p, "id"));
            if (message == null) return fail("留言不存在");
            message.addProperty("tag", need(p, "tag"));
            message.addProperty("messageStatus", "2");
            return ok(null);
        });

        s.on("/txysf/lawyers/v2/video/list", (path, p) -> {
            JsonElement all = s.db.getAsJsonObject("videoConsults").get(need(p, "lawyerId"));
            if (all == null) return fail("律师不存在");
            String day = need(p, "queryTime");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement c : all.getAsJsonArray()) {
                if (c.getAsJsonObject().get("createTime").getAsString().startsWith(day)) list.add(c);
            }
            return page(list, p);
        });
    }

    private static JsonObject message(StubServer s, String id) {
        for (Map.Entry<String, JsonElement> lawyer : s.db.getAsJsonObject("leaveMessages").entrySet()) {
            for (JsonElement m : lawyer.getValue().getAsJsonArray()) {
                if (m.getAsJsonObject().get("id").getAsString().equals(id)) return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonElement> toList(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    /** One page of the list as the app's page beans have it: {code, msg, page: {currPage, list, ...}}. */
    static JsonObject page(List<JsonElement> all, Map<String, String> p) {
        int page = Integer.parseInt(need(p, "page"));
        int limit = Integer.parseInt(need(p, "limit"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("currPage", page);
        o.addProperty("pageSize", limit);
        o.addProperty("totalCount", all.size());
        o.addProperty("totalPage", (all.size() + limit - 1) / limit);
        o.add("list", list);
        JsonObject reply = ok(null);
        reply.add("page", o);
        return reply;
    }
}
