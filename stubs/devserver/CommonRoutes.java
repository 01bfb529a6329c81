// Stand-in for the app server's shared lists (fieldsUrl, townsUrl): the fields of law and the towns,
// from the seed's "fields" and "towns".
package devserver;

import static devserver.StubServer.ok;

public class CommonRoutes {
    static void register(StubServer s) {
        s.on("/txysf/common/v2/fields", (path, p) -> ok(s.db.getAsJsonArray("fields")));
        s.on("/txysf/common/v2/towns", (path, p) -> ok(s.db.getAsJsonArray("towns")));
    }
}
