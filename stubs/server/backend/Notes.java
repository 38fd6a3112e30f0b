// Stands in for the backend's note (笔记) part: a subject's viewpoint written as a note in the
// editor (HTML, background, tag, public or not, replies on or off), kept as a Subjects.Argument;
// its page data, likes, replies, the tag diary and the tags and backgrounds the editor offers.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Notes {
    /** The replies to notes: datamodel.Reply. */
    public static final Table<NoteReply> replies = new Table<>();
    /** The background images the editor offers (/getMyBackImgNew): datamodel.BackImg. */
    public static final Table<Background> backgrounds = new Table<>();

    /** A reply to a note (replyTo 0) or to one of its replies. */
    public static final class NoteReply extends Table.Row {
        public int articleId;
        public int memberId;
        public int replyTo;
        public String comment = "";
        public String createTime = Account.now();
    }

    public static final class Background extends Table.Row {
        public String url = "";
        public String name = "";
    }

    private Notes() {
    }

    static void routes(Router r) {
        r.post("/postArticle", Notes::post);
        r.get("/articleDetail/{id}", Notes::detail);
        r.delete("/articleNew/{id}", Notes::delete);
        r.post("/article/like/{id}/{state}", Notes::like);
        r.get("/article/Reply/{articleId}/{afterId}/{limit}", Notes::replyList);
        r.post("/article/reply", Notes::reply);
        r.delete("/article/reply/{id}", Notes::deleteReply);
        r.get("/articleNew/list/{page}/{limit}", Notes::list);
        r.get("/tagNew", Notes::tags);
        r.get("/getMyBackImgNew", req -> Reply.ok("", backgrounds.where(b -> true)));
    }

    /** Whether the viewer may see the note: public ones, and one's own. */
    static boolean seen(Subjects.Argument a, int viewer) {
        return a.isPublic == 1 || a.memberId == viewer;
    }

    static JsonObject view(Subjects.Argument a, int viewer) {
        JsonObject o = Subjects.view(a, viewer);
        o.addProperty("pingluns", replies.where(x -> x.articleId == a.id).size());
        return o;
    }

    /**
     * {id (an edit of one's own note, else 0), subjectId, argusId, backImg, tag, isPublic,
     * isPinglun, content (HTML)}: stores the note and answers its id.
     */
    static Object post(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String content = req.param("content").trim();
        if (content.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        int id = req.intParam("id", 0);
        Subjects.Argument a;
        if (id != 0) {
            a = Subjects.arguments.get(id);
            if (a == null) return Reply.fail(Reply.NOT_FOUND, "日记不存在");
            if (a.memberId != m.id) return Reply.fail(Reply.BAD, "只能修改自己的日记");
        } else {
            a = new Subjects.Argument();
            a.memberId = m.id;
            Subjects.Subject s = Subjects.subjects.get(req.intParam("subjectId", 0));
            a.subjectId = s == null ? 0 : s.id;
            Subjects.Side side = Subjects.sides.get(req.intParam("argusId", 0));
            a.argusId = side != null && side.subjectId == a.subjectId ? side.id : 0;
        }
        String text = content.replaceAll("<[^>]*>", "").trim();
        a.title = text.length() > 80 ? text.substring(0, 80) : text;
        a.conditionText = content;
        a.conditionType = "article";
        a.backImg = req.param("backImg");
        a.tag = req.param("tag").trim();
        a.isPublic = req.intParam("isPublic", 0) == 1 ? 1 : 0;
        a.isPinglun = req.intParam("isPinglun", 0) == 1 ? 1 : 0;
        if (id != 0) return Reply.created("修改成功", a.id);
        Subjects.arguments.add(a);
        if (a.subjectId != 0) {
            Sockets.toRoom(Sockets.room("subject", a.subjectId), "addArguments", Subjects.view(a, m.id));
        }
        return Reply.created("发布成功", a.id);
    }

    /** The note as a one-item list; an empty list when it is gone or private to another. */
    static Object detail(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        Subjects.Argument a = Subjects.arguments.get(req.intVar("id"));
        if (a == null || !seen(a, viewer)) return Reply.ok("", List.of());
        return Reply.ok("", List.of(view(a, viewer)));
    }

    static Object delete(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intVar("id"));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "日记不存在");
        if (a.memberId != m.id) return Reply.fail(Reply.BAD, "没有权限删除");
        Subjects.arguments.remove(a.id);
        replies.where(x -> x.articleId == a.id).forEach(x -> replies.remove(x.id));
        return Reply.ok("删除成功");
    }

    static Object like(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intVar("id"));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "日记不存在");
        if (req.intVar("state") == 1) a.likedBy.add(m.id);
        else a.likedBy.remove(m.id);
        return Reply.ok("操作成功");
    }

    static JsonObject view(NoteReply x) {
        JsonObject o = Router.GSON.toJsonTree(x).getAsJsonObject();
        Subjects.author(o, x.memberId);
        Subjects.Argument a = Subjects.arguments.get(x.articleId);
        o.addProperty("hostId", a == null ? 0 : a.memberId);
        NoteReply to = replies.get(x.replyTo);
        Member mm = to == null ? null : Account.members.get(to.memberId);
        if (mm != null) {
            o.addProperty("mmmemberId", mm.id);
            o.addProperty("mmnickname", mm.nickname);
        }
        return o;
    }

    /** A note's replies after afterId, oldest first. */
    static Object replyList(Router.Req req) {
        int articleId = req.intVar("articleId"), afterId = req.intVar("afterId");
        int limit = Math.max(1, req.intVar("limit"));
        return Reply.ok("", replies.where(x -> x.articleId == articleId && x.id > afterId).stream()
                .limit(limit).map(Notes::view).toList());
    }

    /** {articleId, text, replyTo}. */
    static Object reply(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intParam("articleId", 0));
        if (a == null || !seen(a, m.id)) return Reply.fail(Reply.NOT_FOUND, "日记不存在");
        if (a.isPinglun != 1) return Reply.fail(Reply.BAD, "作者关闭了回复");
        String text = req.param("text").trim();
        if (text.isEmpty() || text.length() > 1000) return Reply.fail(Reply.BAD, "文本在1～1000个字符之间");
        NoteReply to = replies.get(req.intParam("replyTo", 0));
        NoteReply x = new NoteReply();
        x.articleId = a.id;
        x.memberId = m.id;
        x.replyTo = to != null && to.articleId == a.id ? to.id : 0;
        x.comment = text;
        replies.add(x);
        return Reply.created("回复成功", x.id);
    }

    /** The author of a reply, or of the note, takes it off. */
    static Object deleteReply(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        NoteReply x = replies.get(req.intVar("id"));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "回复不存在");
        Subjects.Argument a = Subjects.arguments.get(x.articleId);
        if (x.memberId != m.id && (a == null || a.memberId != m.id)) return Reply.fail(Reply.BAD, "没有权限删除");
        replies.remove(x.id);
        return Reply.ok("删除成功");
    }

    /** The notes the viewer may see, ?tag: of that tag; newest first. */
    static Object list(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        String tag = req.param("tag").trim();
        List<Subjects.Argument> list = Subjects.arguments.where(a -> a.conditionType.equals("article")
                && seen(a, viewer) && (tag.isEmpty() || a.tag.equals(tag)));
        list.sort(Comparator.comparingInt(a -> -a.id));
        return Reply.ok("", Reply.page(list, req).stream().map(a -> view(a, viewer)).toList());
    }

    /** ?text: the notes' tags containing it; data all tags, recent those the caller used (datamodel.tag). */
    static Object tags(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        String text = req.param("text").trim();
        Set<String> all = new LinkedHashSet<>(), recent = new LinkedHashSet<>();
        List<Subjects.Argument> notes = Subjects.arguments.where(a -> a.conditionType.equals("article") && !a.tag.isEmpty());
        notes.sort(Comparator.comparingInt(a -> -a.id));
        for (Subjects.Argument a : notes) {
            if (a.tag.contains(text)) all.add(a.tag);
            if (a.memberId == viewer) recent.add(a.tag);
        }
        Map<String, Object> answer = Reply.ok("", tagList(all));
        answer.put("recent", tagList(recent));
        return answer;
    }

    private static List<Map<String, Object>> tagList(Set<String> tags) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : tags) out.add(Map.of("id", out.size() + 1, "tag", t, "text", t));
        return out;
    }
}
