// Stands in for the backend's works (作品) part: a work's data (its page and editor are web pages
// this replacement doesn't serve), its public/private switch and deletion, and the token the web
// note editor opens with (/articleLink). A member's collected images and links are Collections'.
package backend;

import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class Works {
    /** Works (datamodel.Article): made in the web editor, which a test stands in for. */
    public static final Table<Work> works = new Table<>();
    private static final SecureRandom random = new SecureRandom();

    public static final class Work extends Table.Row {
        public int member_id;
        public String title = "";
        public String content = "";
        /** 0 public, 1 private. */
        public int status;
        public int quanziId;
        public String created = Account.now();
    }

    private Works() {
    }

    static void routes(Router r) {
        r.get("/article/{id}", Works::work);
        r.delete("/article/{id}", Works::delete);
        r.post("/article/modify", Works::modify);
        r.get("/articleLink", Works::editorToken);
    }

    /** The work as a one-item list (res_article); private ones only for their author. */
    static Object work(Router.Req req) {
        Work w = works.get(req.intVar("id"));
        int viewer = Subjects.viewerId(req);
        if (w == null || (w.status != 0 && w.member_id != viewer)) return Reply.ok("", List.of());
        JsonObject o = Router.GSON.toJsonTree(w).getAsJsonObject();
        Subjects.author(o, w.member_id);
        return Reply.ok("", List.of(o));
    }

    static Object delete(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Work w = works.get(req.intVar("id"));
        if (w == null) return Reply.fail(Reply.NOT_FOUND, "作品不存在");
        if (w.member_id != m.id) return Reply.fail(Reply.BAD, "没有权限删除");
        works.remove(w.id);
        return Reply.ok("删除成功");
    }

    /** {articleId, status}: the author makes the work public (0) or private (1). */
    static Object modify(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Work w = works.get(req.intParam("articleId", 0));
        if (w == null) return Reply.fail(Reply.NOT_FOUND, "作品不存在");
        if (w.member_id != m.id) return Reply.fail(Reply.BAD, "没有权限修改");
        w.status = req.intParam("status", 0) == 1 ? 1 : 0;
        return Reply.ok(w.status == 0 ? "已公开" : "已设为私密");
    }

    /** A token for the web editor (a page not served here), good for {hour} hours: {status, msg, token, hour}. */
    static Object editorToken(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        Map<String, Object> answer = Reply.ok("");
        answer.put("token", token.toString());
        answer.put("hour", 2);
        return answer;
    }
}
