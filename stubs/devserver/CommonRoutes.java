// Stand-in for the app server's fields of law (fieldsUrl), from the seed's "fields"; townsUrl is in HomeRoutes.
package devserver;

import static devserver.StubServer.ok;

public class CommonRoutes {
    static void register(StubServer s) {
        s.on("/txysf/common/v2/fields", (path, p) -> ok(s.db.getAsJsonArray("fields")));
    }
}
