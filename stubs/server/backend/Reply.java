// Stands in for the backend's answer envelope, as the app's models/urls/net classes parse it:
// {"status":200,"msg":..,"data":..} on success (res_general, res_login, the res_* lists), another
// status with the message the app shows on failure, and /{page}/{limit} paging of lists.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {
    public static final int OK = 200;
    /** Bad or missing input. */
    public static final int BAD = 400;
    /** No or unknown Authorization token. */
    public static final int NOT_LOGGED_IN = 401;
    public static final int NOT_FOUND = 404;

    private Reply() {
    }

    /** status 200 with a message the app may show. */
    public static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", OK);
        m.put("msg", msg);
        return m;
    }

    /** status 200 with data: an object (res_login) or a list (the res_* lists). */
    public static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = ok(msg);
        m.put("data", data);
        return m;
    }

    /** status 200 with the id of what was created (res_general.id). */
    public static Map<String, Object> created(String msg, int id) {
        Map<String, Object> m = ok(msg);
        m.put("id", id);
        return m;
    }

    public static Map<String, Object> fail(int status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> notLoggedIn() {
        return fail(NOT_LOGGED_IN, "尚未登录");
    }

    /**
     * Page {page} (from 1) of {limit} items of a list, as the app asks with "/{page}/{limit}": a
     * full page holds exactly limit items and the last one fewer, which is how the lists know to stop.
     */
    public static <T> List<T> page(List<T> all, Router.Req req) {
        int limit = Math.max(1, req.intVar("limit"));
        int page = Math.max(1, req.intVar("page"));
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }
}
