// Stands in for the app's media hosting: the Qiniu upload token route (/uploadToken), a Qiniu-style
// form upload (POST / with token, key and file, which is what Qiniu's upload host takes) and the
// stored files served back at AppConfig.STATICURL + "/" + key, as the app builds their URLs.
package backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Media {
    /** key -> bytes of every stored file. */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final byte[] secret = new byte[20];

    static {
        new SecureRandom().nextBytes(secret);
    }

    private Media() {
    }

    static void routes(Router r) {
        r.get("/uploadToken", Media::uploadToken);
        r.post("/", Media::upload);
        r.get("/files/{key}", Media::file);
        r.get("/v2/query", Media::zone);
    }

    /** Qiniu's zone query (uc.qbox.me/v2/query?ak&bucket): the upload hosts, which lead here. */
    static Object zone(Router.Req req) {
        JsonObject up = new JsonObject();
        for (String kind : new String[] {"acc", "src", "old_acc", "old_src"}) {
            JsonObject hosts = Router.GSON.fromJson("{\"main\": [\"upload.qiniup.com\"], \"backup\": []}", JsonObject.class);
            up.add(kind, hosts);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ttl", 86400);
        answer.add("up", up);
        return new Router.Raw(200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Stores a file under a key and returns the URL the app loads it from. */
    public static String store(String key, byte[] bytes) {
        files.put(key, bytes);
        return Backend.staticUrl() + "/" + key;
    }

    /**
     * ?filename=<key>[&type=audio]: {uploadToken}, "" when no one is logged in. The token has
     * Qiniu's form, accessKey:sign:policy, the policy naming the key and a deadline an hour on.
     */
    static Object uploadToken(Router.Req req) {
        String key = req.param("filename");
        String token = "";
        if (req.member() != null && !key.isEmpty()) {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "files:" + key);
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
            token = "backend:" + base64(sign(encoded)) + ":" + encoded;
        }
        return Map.of("uploadToken", token);
    }

    /** multipart {token, key, file}: checks the token and stores the file under its key. */
    static Object upload(Router.Req req) throws Exception {
        String[] parts = req.param("token").split(":");
        Router.Req.Upload file = req.file("file");
        if (parts.length != 3 || !MessageDigest.isEqual(base64(sign(parts[2])).getBytes(), parts[1].getBytes())) {
            return qiniuError(401, "bad token");
        }
        JsonObject policy = Router.GSON.fromJson(
                new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), JsonObject.class);
        String key = policy.get("scope").getAsString().substring("files:".length());
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            return qiniuError(401, "token out of date");
        }
        if (file == null || (req.has("key") && !req.param("key").equals(key))) {
            return qiniuError(400, "key doesn't match with scope");
        }
        store(key, file.bytes());
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(file.bytes())) hash.append(String.format("%02x", b));
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", hash.toString());
        return new Router.Raw(200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** A stored file; a query such as Qiniu's ?vframe/jpg/offset/0 is not part of the path. */
    static Object file(Router.Req req) {
        byte[] bytes = files.get(req.var("key"));
        if (bytes == null) return new Router.Raw(404, new byte[0], "text/plain");
        String type = java.net.URLConnection.guessContentTypeFromName(req.var("key"));
        return new Router.Raw(200, bytes, type == null ? "application/octet-stream" : type);
    }

    private static Router.Raw qiniuError(int code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        return new Router.Raw(code, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
