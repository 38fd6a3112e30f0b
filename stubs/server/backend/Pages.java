// Stands in for the backend's static web pages that the app opens in its browser under
// STATICDOMAIN + "/static/<name>.html" (agreement, privacy, rules, membership, recharge): each a
// plain HTML page with its title.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Pages {
    private static final Map<String, String> titles = Map.of(
            "agreement.html", "用户协议",
            "secret.html", "隐私政策",
            "guize.html", "规则说明",
            "membership.html", "会员说明",
            "chongzhi.html", "充值说明");

    private Pages() {
    }

    static void routes(Router r) {
        r.get("/static/{page}", Pages::page);
    }

    static Object page(Router.Req req) {
        String title = titles.get(req.var("page"));
        if (title == null) return new Router.Raw(404, new byte[0], "text/plain");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1></body></html>";
        return new Router.Raw(200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
