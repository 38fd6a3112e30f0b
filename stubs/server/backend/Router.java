// Stands in for the HTTP front of the app's backend: the routes the app calls with Fuel under
// AppConfig.DOMAIN, read the way Fuel sends them (query string for GET/DELETE, a urlencoded body
// for POST/PUT, multipart for Fuel.upload, the raw token in the Authorization header), and answered
// as JSON in the envelope the app parses (models/urls/net: status 200 on success, msg, data).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The route table. An area registers its routes in the app's own path templates, e.g.
 * {@code r.get("/memberInfo/{memberId}", Account::memberInfo)}; a {@code {name}} segment matches
 * any one segment and is read back with {@link Req#var}. Where two templates match, the one whose
 * first differing segment is literal wins, so {@code /subject/good/{page}/{limit}} beats
 * {@code /subject/{id}/{page}/{limit}}.
 */
public final class Router implements HttpHandler {

    /** A route: computes its answer from the request and the state; see {@link Reply}. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Bytes answered as they are with their own HTTP code (a stored file), not as JSON. */
    public record Raw(int code, byte[] bytes, String contentType) {
    }

    private record Route(String method, String[] segments, Handler handler) {
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final List<Route> routes = new ArrayList<>();

    public void get(String template, Handler h) { add("GET", template, h); }

    public void post(String template, Handler h) { add("POST", template, h); }

    public void put(String template, Handler h) { add("PUT", template, h); }

    public void delete(String template, Handler h) { add("DELETE", template, h); }

    private synchronized void add(String method, String template, Handler h) {
        routes.add(new Route(method, split(template), h));
    }

    private static String[] split(String path) {
        // Fuel paths sometimes hold "//" ("/article/member/" + "/" + id): it counts as one "/"
        String p = path.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.equals("/") ? new String[0] : p.substring(1).split("/");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Object answer;
        Req req = null;
        try {
            req = new Req(ex, split(path));
            Route route = match(method, req);
            if (route == null) {
                answer = Reply.fail(404, "no such api: " + method + " " + path);
            } else {
                answer = route.handler.handle(req);
            }
        } catch (Exception e) {
            Backend.log("HTTP " + method + " " + path + " failed: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer instanceof Raw raw) {
            Backend.log("HTTP " + method + " " + path + " " + req.logParams() + " -> " + raw.code() + ", "
                    + raw.bytes().length + " bytes");
            send(ex, raw.code(), raw.contentType(), raw.bytes());
            return;
        }
        String json = GSON.toJson(answer);
        Backend.log("HTTP " + method + " " + path + " " + req.logParams() + " -> " + cut(json));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private Route match(String method, Req req) {
        Route best = null;
        String bestScore = null;
        List<Route> table;
        synchronized (this) {
            table = new ArrayList<>(routes);
        }
        for (Route r : table) {
            if (!r.method.equals(method) || r.segments.length != req.segments.length) continue;
            StringBuilder score = new StringBuilder();
            boolean ok = true;
            for (int i = 0; i < r.segments.length && ok; i++) {
                String t = r.segments[i];
                boolean var = t.startsWith("{") && t.endsWith("}");
                ok = var || t.equals(req.segments[i]);
                score.append(var ? '0' : '1');
            }
            if (ok && (bestScore == null || score.toString().compareTo(bestScore) > 0)) {
                best = r;
                bestScore = score.toString();
            }
        }
        if (best != null) {
            req.vars.clear();
            for (int i = 0; i < best.segments.length; i++) {
                String t = best.segments[i];
                if (t.startsWith("{")) req.vars.put(t.substring(1, t.length() - 1), req.segments[i]);
            }
        }
        return best;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    /** One request: its path variables, its parameters (query and body), its files, its member. */
    public static final class Req {
        public final String method;
        final String[] segments;
        final Map<String, String> vars = new LinkedHashMap<>();
        private final Map<String, List<String>> params = new LinkedHashMap<>();
        private final Map<String, Upload> files = new LinkedHashMap<>();
        private final String authorization;

        /** A file part of a multipart body. */
        public record Upload(String filename, byte[] bytes) {
        }

        Req(HttpExchange ex, String[] segments) throws IOException {
            this.method = ex.getRequestMethod();
            this.segments = segments;
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            this.authorization = auth == null ? "" : auth.trim();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** A path variable of the route's template. */
        public String var(String name) {
            return vars.getOrDefault(name, "");
        }

        public int intVar(String name) {
            return toInt(var(name), 0);
        }

        /** The first value of a parameter, "" when it was not sent. */
        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        public int intParam(String name, int orElse) {
            return toInt(param(name), orElse);
        }

        /** Every value of a list parameter, which Fuel sends as repeated {@code name[]=v}. */
        public List<String> list(String name) {
            List<String> v = params.get(name + "[]");
            return v != null ? v : params.getOrDefault(name, List.of());
        }

        public Upload file(String name) {
            return files.get(name);
        }

        /** The token the app sends as it is, no "Bearer": {@code FuelManager.baseHeaders}. */
        public String token() {
            return authorization;
        }

        /** The logged-in member the token names, or null. */
        public Member member() {
            return Account.byToken(authorization);
        }

        static int toInt(String s, int orElse) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return orElse;
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** multipart/form-data; Fuel quotes the boundary. */
        private void parseMultipart(byte[] body, String type) {
            String boundary = null;
            for (String p : type.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4, to = next - 2; // CRLF before the next delimiter
                byte[] content = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, content, 0, content.length);
                String name = headerParam(head, "name");
                String filename = headerParam(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.put(name, new Upload(filename, content));
                    } else {
                        params.computeIfAbsent(name, x -> new ArrayList<>())
                                .add(new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerParam(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String p : line.split(";")) {
                    p = p.trim();
                    if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
                }
            }
            return null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        String logParams() {
            Map<String, Object> shown = new LinkedHashMap<>(params);
            files.forEach((k, f) -> shown.put(k, f.filename() + " (" + f.bytes().length + " bytes)"));
            return shown.isEmpty() ? "" : cut(shown.toString());
        }
    }
}
