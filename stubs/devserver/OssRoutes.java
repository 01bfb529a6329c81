// Stand-in for Aliyun OSS (the bucket the app uploads to) and the app server's STS token (ossTokenUrl):
// objects PUT under /<key> (the endpoint is a host of its own, so the path holds just the key) are kept in
// memory and can be read back or deleted. The app's object keys all start with "prod/" (buildImagePath).
package devserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssRoutes {
    /** Object key -> bytes, for the running server. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        objects.clear();
        s.on("/oss/getStstoken", (path, p) -> {
            JsonObject o = new JsonObject();
            o.addProperty("StatusCode", 200);
            o.addProperty("AccessKeyId", "STS.stub");
            o.addProperty("AccessKeySecret", "stub-secret");
            o.addProperty("SecurityToken", "stub-token");
            o.addProperty("Expiration", "2099-12-31T00:00:00Z");
            return o;
        });
        s.onRaw("/prod/", ex -> {
            String key = ex.getRequestURI().getPath().substring(1);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            byte[] out = new byte[0];
            int status = 200;
            switch (ex.getRequestMethod()) {
                case "PUT": objects.put(key, buf.toByteArray()); ex.getResponseHeaders().set("ETag", "\"" + key.hashCode() + "\""); break;
                case "DELETE": objects.remove(key); status = 204; break;
                default:
                    if (objects.containsKey(key)) out = objects.get(key); else status = 404;
            }
            ex.getResponseHeaders().set("x-oss-request-id", "stub");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
    }
}
