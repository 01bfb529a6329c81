// Stand-in for the server's "mine" endpoints: credit records and total, password change, a lawyer's comments.
package devserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MineRoutes {
    static void register(StubServer s) {
        // Seed score records give monthsAgo and day instead of a date, so the current month always has records.
        for (JsonElement e : s.db.getAsJsonArray("scoreRecords")) {
            JsonObject r = e.getAsJsonObject();
            LocalDate date = LocalDate.now().withDayOfMonth(1).minusMonths(r.remove("monthsAgo").getAsInt());
            r.addProperty("createTime", date.plusDays(r.remove("day").getAsInt() - 1) + " 10:00:00");
        }
        s.on("/txysf/score/v2/list", (path, p) -> {
            String lawyer = StubServer.need(p, "lawyerId");
            String month = StubServer.need(p, "queryMonth");
            List<JsonObject> found = new ArrayList<>();
            int total = 0;
            for (JsonElement e : s.db.getAsJsonArray("scoreRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (lawyer.equals(r.get("lawyerId").getAsString()) && r.get("createTime").getAsString().startsWith(month)) {
                    found.add(r);
                    total += r.get("score").getAsInt();
                }
            }
            JsonObject reply = page(found, "createTime", p);
            reply.addProperty("scoreTotal", String.valueOf(total));
            return reply;
        });
        s.on("/txysf/score/v2/scoreTotal", (path, p) -> {
            JsonObject reply = StubServer.ok(null);
            reply.addProperty("scoreTotal", lawyer(s, StubServer.need(p, "lawyerId")).get("score").getAsString());
            return reply;
        });
        s.on("/goodLawyer/changePassword", (path, p) -> {
            JsonObject lawyer = lawyer(s, StubServer.need(p, "lawyerId"));
            String stored = lawyer.has("password") ? lawyer.get("password").getAsString() : "";
            if (!stored.equals(p.getOrDefault("oldPassword", ""))) return StubServer.fail("原密码错误");
            lawyer.addProperty("password", StubServer.need(p, "newPassword"));
            return StubServer.ok(null);
        });
        s.on("/txysf/comment/v2/lawyer/comment/list/", (path, p) -> {
            String lawyer = path.substring(path.lastIndexOf('/') + 1);
            int status = Integer.parseInt(StubServer.need(p, "reviewStatus"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.db.getAsJsonArray("lawyerComments")) {
                JsonObject c = e.getAsJsonObject();
                if (lawyer.equals(c.get("lawyer").getAsString()) && c.get("reviewStatus").getAsInt() == status) found.add(c);
            }
            return page(found, "commentTime", p);
        });
    }

    static JsonObject lawyer(StubServer s, String id) {
        for (JsonElement e : s.db.getAsJsonArray("lawyers")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("律师不存在");
    }

    /** Newest first by the time key, then one page as ConsultRoutes.page gives it (page 1 and limit 10 unless asked). */
    static JsonObject page(List<JsonObject> items, String timeKey, Map<String, String> p) {
        items.sort(Comparator.comparing((JsonObject o) -> o.get(timeKey).getAsString()).reversed());
        Map<String, String> paging = new HashMap<>(p);
        paging.putIfAbsent("page", "1");
        paging.putIfAbsent("limit", "10");
        return ConsultRoutes.page(new ArrayList<>(items), paging);
    }
}
