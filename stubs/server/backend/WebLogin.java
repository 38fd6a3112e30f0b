// Stands in for the backend's web login by QR code: the web page shows "lunfoulogin:<randomStr>",
// the member's app scans it and sends the randomStr, and that web login is then the member's.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class WebLogin {
    /** randomStr of a scanned web-login code -> the member who scanned it. */
    public static final Map<String, Integer> scanned = new ConcurrentHashMap<>();

    private WebLogin() {
    }

    static void routes(Router r) {
        r.post("/scan/login", WebLogin::scan);
    }

    /** {randomStr}: the caller logs that web page in as themselves. */
    static Object scan(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String randomStr = req.param("randomStr").trim();
        if (randomStr.isEmpty()) return Reply.fail(Reply.BAD, "二维码无效");
        scanned.put(randomStr, m.id);
        return Reply.ok("登录成功");
    }
}
