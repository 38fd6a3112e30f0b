// Stands in for the backend's argument and reason part: posting an argument (立论) or a reason
// (说明/质询) with the "addArguments"/"addReasons" events to the subject's room, the argument pager
// (/arguments/forpage), likes and deletions, one reason with its discussion (comments) and the
// "newComment" event to the reason's room.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ReasonTalk {
    /** The discussion of the reasons: datamodel.comment. */
    public static final Table<Comment> comments = new Table<>();

    /** One message of a reason's discussion; type text, image, voice, video, url or roll_back. */
    public static final class Comment extends Table.Row {
        public int reasonId;
        public int memberId;
        public String type = "text";
        public String comment = "";
        public String url = "";
        public String seconds = "";
        public int replyTo;
        public String createdAt = Account.now();
    }

    private ReasonTalk() {
    }

    static void routes(Router r) {
        r.post("/arguments", ReasonTalk::addArgument);
        r.delete("/arguments/{id}", ReasonTalk::deleteArgument);
        r.post("/argument/like/{id}/{state}", ReasonTalk::likeArgument);
        r.get("/arguments/forpage/list/{id}/{page}/{limit}", ReasonTalk::pager);
        r.post("/reason/addNew", ReasonTalk::addReason);
        r.get("/reasons/{id}", ReasonTalk::reason);
        r.delete("/reasons/{id}", ReasonTalk::deleteReason);
        r.get("/comment/chat/{reasonId}", ReasonTalk::chat);
        r.get("/reasons/lost/msg", ReasonTalk::lost);
        r.post("/commentNew/message/{reasonId}", ReasonTalk::say);
    }

    /** {subjectId, argusId, conditionText, conditionType, quote, names, seconds}: a new viewpoint. */
    static Object addArgument(Router.Req req) {
        if (req.intParam("isQuick", 0) == 1) return QuickPractice.answer(req, false);
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Subject s = Subjects.subjects.get(req.intParam("subjectId", 0));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        String text = req.param("conditionText").trim();
        if (text.isEmpty() && req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        Subjects.Argument a = new Subjects.Argument();
        a.memberId = m.id;
        a.subjectId = s.id;
        Subjects.Side side = Subjects.sides.get(req.intParam("argusId", 0));
        a.argusId = side != null && side.subjectId == s.id ? side.id : 0;
        a.title = text;
        a.text = text;
        a.conditionText = text;
        a.conditionType = req.param("conditionType");
        a.quote = req.param("quote");
        a.attachImg = req.param("names");
        a.gold = req.intParam("gold", 0);
        Subjects.arguments.add(a);
        Sockets.toRoom(Sockets.room("subject", s.id), "addArguments", Subjects.view(a, m.id));
        return Reply.created("发布成功", a.id);
    }

    static Object deleteArgument(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intVar("id"));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "观点不存在");
        if (a.memberId != m.id) return Reply.fail(Reply.BAD, "没有权限删除");
        Subjects.arguments.remove(a.id);
        return Reply.ok("删除成功");
    }

    static Object likeArgument(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intVar("id"));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "观点不存在");
        if (req.intVar("state") == 1) a.likedBy.add(m.id);
        else a.likedBy.remove(m.id);
        return Reply.ok("操作成功");
    }

    /**
     * The pager: the argument firstId first, then the subject's other present viewpoints (?type: 2
     * all, 0 or 1 one side). The first page is asked by the argument's id (isFirst=1), the later
     * ones by the subject's.
     */
    static Object pager(Router.Req req) {
        int firstId = req.intParam("firstId", 0);
        Subjects.Argument first = Subjects.arguments.get(firstId);
        if (first == null) return Reply.ok("", List.of());
        List<Subjects.Side> ss = Subjects.sidesOf(first.subjectId);
        int type = req.intParam("type", 2);
        int side = (type == 0 || type == 1) && type < ss.size() ? ss.get(type).id : 0;
        List<Subjects.Argument> list = new ArrayList<>(List.of(first));
        list.addAll(Subjects.current(first.subjectId, a -> a != first && (side == 0 || a.argusId == side)));
        int viewer = Subjects.viewerId(req);
        return Reply.ok("", Reply.page(list, req).stream().map(a -> Subjects.view(a, viewer)).toList());
    }

    /** {argumentId, type (0 论证, 1 质询), textType, text, quote, names, seconds}: a new reason. */
    static Object addReason(Router.Req req) {
        if (req.intParam("isQuick", 0) == 1) return QuickPractice.answer(req, true);
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Argument a = Subjects.arguments.get(req.intParam("argumentId", 0));
        if (a == null) return Reply.fail(Reply.NOT_FOUND, "观点不存在");
        String text = req.param("text").trim();
        if (text.isEmpty() && req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        Subjects.Reason x = new Subjects.Reason();
        x.memberId = m.id;
        x.subjectId = a.subjectId;
        x.argumentId = a.id;
        x.type = req.intParam("type", 0);
        x.textType = req.param("textType").isEmpty() ? "text" : req.param("textType");
        x.text = text;
        x.quote = req.param("quote");
        x.attachImg = req.param("names");
        Subjects.reasons.add(x);
        Sockets.toRoom(Sockets.room("subject", a.subjectId), "addReasons", Subjects.view(x, m.id));
        return Reply.created("发布成功", x.id);
    }

    /** One reason as a one-item list, with the author of its argument; an empty list when unknown. */
    static Object reason(Router.Req req) {
        Subjects.Reason x = Subjects.reasons.get(req.intVar("id"));
        if (x == null) return Reply.ok("", List.of());
        JsonObject o = Subjects.view(x, Subjects.viewerId(req));
        Subjects.Argument a = Subjects.arguments.get(x.argumentId);
        o.addProperty("amMemberId", a == null ? 0 : a.memberId);
        return Reply.ok("", List.of(o));
    }

    static Object deleteReason(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Reason x = Subjects.reasons.get(req.intVar("id"));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        if (x.memberId != m.id) return Reply.fail(Reply.BAD, "没有权限删除");
        Subjects.reasons.remove(x.id);
        comments.where(c -> c.reasonId == x.id).forEach(c -> comments.remove(c.id));
        return Reply.ok("删除成功");
    }

    static JsonObject view(Comment c) {
        JsonObject o = Router.GSON.toJsonTree(c).getAsJsonObject();
        Subjects.author(o, c.memberId);
        Comment to = comments.get(c.replyTo);
        if (to != null) {
            o.addProperty("replyType", to.type);
            o.addProperty("replyText", to.comment);
            Member mm = Account.members.get(to.memberId);
            o.addProperty("replyNickname", mm == null ? "" : mm.nickname);
        }
        return o;
    }

    /** ?id (older than it; 0: the newest) &limit &toId (down to it, no limit): newest first. */
    static Object chat(Router.Req req) {
        int reasonId = req.intVar("reasonId"), before = req.intParam("id", 0), toId = req.intParam("toId", 0);
        int limit = toId > 0 ? Integer.MAX_VALUE : Math.max(1, req.intParam("limit", 20));
        List<Comment> list = comments.where(c -> c.reasonId == reasonId && (before == 0 || c.id < before) && c.id >= toId);
        list.sort(Comparator.comparingInt(c -> -c.id));
        return Reply.ok("", list.stream().limit(limit).map(ReasonTalk::view).toList());
    }

    /** ?reasonId &id: what was said after id, oldest first (a reconnect fetches it). */
    static Object lost(Router.Req req) {
        int reasonId = req.intParam("reasonId", 0), after = req.intParam("id", 0);
        return Reply.ok("", comments.where(c -> c.reasonId == reasonId && c.id > after).stream().map(ReasonTalk::view).toList());
    }

    /**
     * {type, text, names (an uploaded file), seconds, url, replyTo; roll_back: id}: a message to the
     * reason's discussion, or one's own message taken back, sent to its room as "newComment".
     */
    static Object say(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subjects.Reason x = Subjects.reasons.get(req.intVar("reasonId"));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        String type = req.param("type");
        Comment c;
        if (type.equals("roll_back")) {
            c = comments.get(req.intParam("id", 0));
            if (c == null || c.reasonId != x.id) return Reply.fail(Reply.NOT_FOUND, "消息不存在");
            if (c.memberId != m.id) return Reply.fail(Reply.BAD, "只能撤回自己的消息");
            c.type = "roll_back";
            c.comment = req.param("text");
        } else {
            String text = req.param("text").trim();
            String content = req.param("names").isEmpty() ? text : req.param("names");
            if (content.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
            if (text.length() > 3000) return Reply.fail(Reply.BAD, "内容不能超过3000个字符");
            c = new Comment();
            c.reasonId = x.id;
            c.memberId = m.id;
            c.type = type.isEmpty() ? "text" : type;
            c.comment = content;
            c.url = req.param("url");
            c.seconds = req.param("seconds");
            Comment to = comments.get(req.intParam("replyTo", 0));
            c.replyTo = to != null && to.reasonId == x.id ? to.id : 0;
            comments.add(c);
        }
        Sockets.toRoom(Sockets.room("reason", x.id), "newComment", view(c));
        return Reply.created("发送成功", c.id);
    }
}
