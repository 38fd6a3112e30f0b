// Stands in for the backend's message part: private chats (and the chat lines of groups and
// contests, which Groups and Contests route), the conversation list, the notices (system notices,
// and the feeds computed from viewpoints and post replies), relation requests, the socket events
// that announce them ("msg", "notice"), and who follows whom with the follow and friend lists.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Messages {
    public static final Table<Follow> follows = new Table<>();
    /** The lines of every chat: private (toMember), group (groupId) and contest (saishiId). */
    public static final Table<Chat> chats = new Table<>();
    /** The system notices (datamodel.noticelist rows of the "sys" feed). */
    public static final Table<Notice> notices = new Table<>();
    public static final Table<Relation> relations = new Table<>();

    /** memberId follows toId. */
    public static final class Follow extends Table.Row {
        public int memberId;
        public int toId;
    }

    /** One chat line, written out as datamodel.message, groupmessage or SaishiMessage. */
    public static final class Chat extends Table.Row {
        public int fromMember;
        public int toMember;
        public int groupId;
        public int saishiId;
        /** text, image, voice, video, subject, chanage, personal, group, article, url, gift, roll_back ... */
        public String type = "text";
        /** The words, or the media URL ("url_seconds" for a voice clip). */
        public String text = "";
        public String url = "";
        public String atOne = "";
        public int replyTo;
        public int transferId;
        public int gold;
        public int num;
        public String time = Account.now();
        /** Read by the receiver of a private line. */
        transient boolean read;
    }

    /** A system notice to toId (noticelist: type "yitiLike", "attendGroup", "aite" ...). */
    public static final class Notice extends Table.Row {
        public int toId;
        /** Who the notice is about (their head and name show). */
        public int memberId;
        public String type = "sys";
        public String text = "";
        public int subjectId;
        public int chanageId;
        public int groupId;
        public int articleId;
        public int argumentId;
        public int replyId;
        public int courseId;
        public int deal_id;
        /** A role offered in the room (type "canyu"). */
        public int canyu_type;
        public String createTime = Account.now();
    }

    /** memberId asks toId for a relation of a type (0 CP, 1 闺蜜, 2 基友, 3 师徒): status 0 asked, 1 accepted. */
    public static final class Relation extends Table.Row {
        public int memberId;
        public int toId;
        public int type;
        public int status;
        public String createTime = Account.now();
    }

    private Messages() {
    }

    static void routes(Router r) {
        r.get("/message/list/{page}/{limit}", Messages::conversations);
        r.get("/message/lost/msg", req -> lost(req, privateChat(req, req.intParam("chatWith", 0))));
        r.get("/message/{chatWith}", req -> {
            Member m = req.member();
            if (m == null) return Reply.notLoggedIn();
            int peer = req.intVar("chatWith");
            chats.where(c -> c.toMember == m.id && c.fromMember == peer && c.groupId == 0 && c.saishiId == 0)
                    .forEach(c -> c.read = true);
            return older(req, privateChat(req, peer));
        });
        r.post("/messageNew", Messages::send);
        r.get("/focusLists/{id}/{page}/{limit}", req -> memberList(req,
                m -> follows(req.intVar("id"), m.id)));
        r.get("/friendLists/{id}/{page}/{limit}", req -> memberList(req,
                m -> follows(req.intVar("id"), m.id) && follows(m.id, req.intVar("id"))));
        r.get("/sys/notice/list/{page}/{limit}", Messages::sysList);
        r.get("/argus/notice/list/{page}/{limit}", Messages::argusList);
        r.get("/xinde/notice/list/{page}/{limit}", Messages::xindeList);
        r.get("/invite/notice/list/{page}/{limit}", Messages::inviteList);
        r.post("/requestRelation", Messages::requestRelation);
        r.post("/acceptRelation", req -> answerRelation(req, true));
        r.post("/rejectRelation", req -> answerRelation(req, false));
        r.get("/relationList", Messages::relationList);
    }

    public static boolean follows(int memberId, int toId) {
        return follows.find(f -> f.memberId == memberId && f.toId == toId) != null;
    }

    /** A member as a userinfo row, with whether the viewer follows them. */
    static JsonObject userinfo(Member m, int viewer) {
        JsonObject o = Router.GSON.toJsonTree(m).getAsJsonObject();
        o.addProperty("isFocus", follows(viewer, m.id) ? 1 : 0);
        o.addProperty("memberId", m.id);
        o.addProperty("total", Members.intimacy(viewer, m.id));
        return o;
    }

    /** ?queryStr: the members that match, as userinfo rows. */
    static Object memberList(Router.Req req, Predicate<Member> test) {
        String q = req.param("queryStr").trim();
        int viewer = Subjects.viewerId(req);
        List<Member> list = Account.members.where(m -> m.isZuxiao == 0 && test.test(m) && m.nickname.contains(q));
        return Reply.ok("", Reply.page(list, req).stream().map(m -> userinfo(m, viewer)).toList());
    }

    /** Records a system notice to a member and sends it as the socket's "notice". */
    public static Notice sys(int toId, String type, String text, Consumer<Notice> fill) {
        Notice n = new Notice();
        n.toId = toId;
        n.type = type;
        n.text = text;
        fill.accept(n);
        notices.add(n);
        Sockets.toMember(toId, "notice", n);
        return n;
    }

    // ---- chats ----

    /** The lines of the caller's private chat with peer. */
    static Predicate<Chat> privateChat(Router.Req req, int peer) {
        int me = Subjects.viewerId(req);
        return c -> c.groupId == 0 && c.saishiId == 0
                && ((c.fromMember == me && c.toMember == peer) || (c.fromMember == peer && c.toMember == me));
    }

    /** ?id &limit [&toId]: the lines older than id (all at id 0), newest first, down to toId if given. */
    static Object older(Router.Req req, Predicate<Chat> chat) {
        if (req.member() == null) return Reply.notLoggedIn();
        int id = req.intParam("id", 0), toId = req.intParam("toId", 0);
        int limit = Math.max(1, req.intParam("limit", 20));
        List<Chat> all = chats.where(c -> chat.test(c) && (id == 0 || c.id < id));
        List<JsonObject> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Chat c = all.get(i);
            if (list.size() >= limit && (toId == 0 || c.id < toId)) break;
            list.add(view(c));
        }
        return Reply.ok("", list);
    }

    /** ?id: the lines newer than id, oldest first (after a reconnect). */
    static Object lost(Router.Req req, Predicate<Chat> chat) {
        if (req.member() == null) return Reply.notLoggedIn();
        int id = req.intParam("id", 0);
        return Reply.ok("", chats.where(c -> chat.test(c) && c.id > id).stream().map(Messages::view).toList());
    }

    /** A line as the chat models read it: who sent it, and the line it answers. */
    static JsonObject view(Chat c) {
        JsonObject o = Router.GSON.toJsonTree(c).getAsJsonObject();
        o.addProperty("memberId", c.fromMember);
        Member m = Account.members.get(c.fromMember);
        if (m != null) {
            o.addProperty("sendnickname", m.nickname);
            o.addProperty("sendFromHead", m.head);
            o.addProperty("sendlevel", m.level);
            o.addProperty("sendrole", m.role);
            o.addProperty("sendMembership", m.membership);
        }
        Subjects.Subject s = c.type.equals("subject") ? Subjects.subjects.get(c.transferId) : null;
        o.addProperty("subjectType", s == null ? 0 : s.type);
        Chat to = chats.get(c.replyTo);
        if (to != null) {
            Member tm = Account.members.get(to.fromMember);
            o.addProperty("replyNickname", tm == null ? "" : tm.nickname);
            o.addProperty("replyText", to.text);
            o.addProperty("replyType", to.type);
        }
        return o;
    }

    /**
     * {type, text, names (uploaded media URLs), seconds, url, replyTo, transferId, atOne}, or
     * {type: roll_back, id, text}: stores the line in the chat c names (or recalls the caller's line
     * id, which then reads text) and hands it to deliver. Answers the line's id.
     */
    static Object post(Router.Req req, Member m, Chat c, Predicate<Chat> chat, Consumer<Chat> deliver) {
        String type = req.param("type").isEmpty() ? "text" : req.param("type");
        String text = req.param("names").isEmpty() ? req.param("text").trim() : req.param("names");
        if (type.equals("voice") && !req.param("seconds").isEmpty() && !text.contains("_")) {
            text = text + "_" + req.param("seconds");
        }
        if (type.equals("roll_back")) {
            Chat old = chats.get(req.intParam("id", 0));
            if (old == null || !chat.test(old)) return Reply.fail(Reply.NOT_FOUND, "消息不存在");
            if (old.fromMember != m.id) return Reply.fail(Reply.BAD, "只能撤回自己的消息");
            old.type = type;
            old.text = text;
            deliver.accept(old);
            return Reply.created("撤回成功", old.id);
        }
        if (text.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        if (text.length() > 3000) return Reply.fail(Reply.BAD, "内容不超过3000个字符");
        c.fromMember = m.id;
        c.type = type;
        c.text = text;
        c.url = req.param("url");
        c.atOne = req.param("atOne");
        c.transferId = req.intParam("transferId", 0);
        Chat to = chats.get(req.intParam("replyTo", 0));
        c.replyTo = to != null && chat.test(to) ? to.id : 0;
        chats.add(c);
        deliver.accept(c);
        return Reply.created("发送成功", c.id);
    }

    /**
     * {sendTo, ...post's fields}: a private line, sent to both sides as "msg". One whom the
     * receiver does not follow may send at most 2 lines in a row before an answer.
     */
    static Object send(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Member peer = Account.members.get(req.intParam("sendTo", 0));
        if (peer == null || peer.isZuxiao == 1) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        Predicate<Chat> chat = privateChat(req, peer.id);
        if (!req.param("type").equals("roll_back") && !follows(peer.id, m.id)) {
            List<Chat> lines = chats.where(chat);
            int n = lines.size();
            if (n >= 2 && lines.get(n - 1).fromMember == m.id && lines.get(n - 2).fromMember == m.id) {
                return Reply.fail(Reply.BAD, "未被关注用户只能连续回复2条");
            }
        }
        Chat c = new Chat();
        c.toMember = peer.id;
        return post(req, m, c, chat, line -> {
            JsonObject o = view(line);
            Sockets.toMember(line.toMember, "msg", o);
            Sockets.toMember(line.fromMember, "msg", o);
        });
    }

    /** The caller's conversations (datamodel.msgnoread), the one with the newest line first. */
    static Object conversations(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Map<Integer, Chat> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new LinkedHashMap<>();
        for (Chat c : chats.where(c -> c.groupId == 0 && c.saishiId == 0 && (c.fromMember == m.id || c.toMember == m.id))) {
            int peer = c.fromMember == m.id ? c.toMember : c.fromMember;
            last.remove(peer);
            last.put(peer, c);
            if (c.toMember == m.id && !c.read) unread.merge(peer, 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        last.forEach((peer, c) -> {
            Member p = Account.members.get(peer);
            JsonObject o = new JsonObject();
            o.addProperty("id", peer);
            o.addProperty("nickname", p == null ? "" : p.nickname);
            o.addProperty("head", p == null ? "" : p.head);
            o.addProperty("level", p == null ? 0 : p.level);
            o.addProperty("role", p == null ? 0 : p.role);
            o.addProperty("membership", p == null ? 0 : p.membership);
            o.addProperty("type", c.type);
            o.addProperty("text", c.text);
            o.addProperty("time", c.time);
            o.addProperty("no_read", unread.getOrDefault(peer, 0));
            list.add(0, o);
        });
        return Reply.ok("", Reply.page(list, req));
    }

    // ---- notices ----

    /** A notice row (datamodel.noticelist) with the head and name of who it is about. */
    static JsonObject noticeRow(Object row, int memberId) {
        JsonObject o = Router.GSON.toJsonTree(row).getAsJsonObject();
        Subjects.author(o, memberId);
        o.addProperty("memberId", memberId);
        return o;
    }

    static Object sysList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Notice> list = notices.where(n -> n.toId == m.id);
        list.sort(Comparator.comparingInt(n -> -n.id));
        return Reply.ok("", Reply.page(list, req).stream().map(n -> noticeRow(n, n.memberId)).toList());
    }

    /** Others' viewpoints on the caller's subjects, newest first (id: the viewpoint). */
    static Object argusList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Subjects.Argument> list = Subjects.arguments.where(a -> a.memberId != m.id
                && Subjects.subjects.get(a.subjectId) != null && Subjects.subjects.get(a.subjectId).memberId == m.id);
        list.sort(Comparator.comparingInt(a -> -a.id));
        return Reply.ok("", Reply.page(list, req).stream().map(a -> {
            JsonObject o = noticeRow(a, a.memberId);
            o.addProperty("argumentId", a.id);
            o.addProperty("title", Subjects.subjects.get(a.subjectId).title);
            o.addProperty("text", a.title);
            if (a.conditionText.isEmpty()) o.addProperty("conditionText", a.title);
            return o;
        }).toList());
    }

    /** Others' replies to the caller's posts or to the caller's replies, newest first. */
    static Object xindeList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Subjects.PostReply> list = Subjects.replies.where(x -> x.memberId != m.id && (isOwn(Subjects.subjects.get(x.subjectId), m)
                || (Subjects.replies.get(x.replyTo) != null && Subjects.replies.get(x.replyTo).memberId == m.id)));
        list.sort(Comparator.comparingInt(x -> -x.id));
        return Reply.ok("", Reply.page(list, req).stream().map(x -> {
            JsonObject o = noticeRow(x, x.memberId);
            o.addProperty("replyId", x.id);
            o.addProperty("text", x.comment);
            return o;
        }).toList());
    }

    private static boolean isOwn(Subjects.Subject s, Member m) {
        return s != null && s.memberId == m.id;
    }

    /** {toId, type}: asks a member for a relation; they get a "relation" notice (datamodel.sys) to answer. */
    static Object requestRelation(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Member to = Account.members.get(req.intParam("toId", 0));
        if (to == null || to == m) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        int type = req.intParam("type", 0);
        if (relations.find(r -> r.type == type && (r.memberId == m.id && r.toId == to.id
                || r.memberId == to.id && r.toId == m.id)) != null) {
            return Reply.fail(Reply.BAD, "已经申请过了");
        }
        return Reply.created("申请已发送", relation(m, to.id, type).id);
    }

    /** Records m's relation request of a type to toId and sends toId the "relation" notice. */
    public static Relation relation(Member m, int toId, int type) {
        Relation x = new Relation();
        x.memberId = m.id;
        x.toId = toId;
        x.type = type;
        relations.add(x);
        Map<String, Object> sys = new LinkedHashMap<>();
        sys.put("id", x.id);
        sys.put("type", "relation");
        sys.put("memberId", m.id);
        sys.put("nickname", m.nickname);
        sys.put("text", m.nickname + " 申请与你建立关系");
        Sockets.toMember(toId, "notice", sys);
        return x;
    }

    /** The caller's room invitations (/yaoqing), newest first, with the room's state (chanageStatus). */
    static Object inviteList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Rooms.Invite> list = Rooms.invites.where(x -> x.toMemberId == m.id);
        list.sort(Comparator.comparingInt(x -> -x.id));
        return Reply.ok("", Reply.page(list, req).stream().map(x -> {
            JsonObject o = Router.GSON.toJsonTree(x).getAsJsonObject();
            Rooms.Room room = Rooms.rooms.get(x.chanageId);
            o.addProperty("chanageStatus", room == null ? 0 : room.status);
            return o;
        }).toList());
    }

    /**
     * {id}: the asked member accepts (the relation holds) or rejects (it is gone); either side
     * ends a relation that holds by rejecting it.
     */
    static Object answerRelation(Router.Req req, boolean accept) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Relation x = relations.get(req.intParam("id", 0));
        boolean mine = x != null && (x.toId == m.id || x.status == 1 && x.memberId == m.id);
        if (!mine || accept && x.status != 0) return Reply.fail(Reply.NOT_FOUND, "申请不存在");
        if (accept) x.status = 1;
        else relations.remove(x.id);
        return Reply.ok("操作成功");
    }

    /**
     * ?memberId: that member's relations (datamodel.Relations): the other side's head and name,
     * mm* theirs; his own list also holds the requests waiting for his answer.
     */
    static Object relationList(Router.Req req) {
        int id = req.intParam("memberId", 0);
        return Reply.ok("", relations(id, Subjects.viewerId(req) == id));
    }

    /**
     * The member's relations as datamodel.Relations rows (also the profile's "relations"), with
     * the requests made to him still unanswered when [pending].
     */
    static List<JsonObject> relations(int id, boolean pending) {
        Member self = Account.members.get(id);
        List<JsonObject> list = new ArrayList<>();
        for (Relation x : relations.where(x -> x.status == 1 && (x.memberId == id || x.toId == id)
                || pending && x.status == 0 && x.toId == id)) {
            JsonObject o = noticeRow(x, x.memberId == id ? x.toId : x.memberId);
            o.addProperty("mId", id);
            if (self != null) {
                o.addProperty("mmHead", self.head);
                o.addProperty("mmNickname", self.nickname);
                o.addProperty("mmLevel", self.level);
                o.addProperty("mmRole", self.role);
                o.addProperty("mmMembership", self.membership);
            }
            list.add(o);
        }
        return list;
    }
}
