// Stands in for the backend's subject part: subjects (debate subjects, and posts, types 5 and 6)
// with their sides, viewpoints (arguments) and reasons, post replies, likes and recommendations,
// edit history, merging, reason types, tasks, tags and search. Routes as presenters/UrlList names
// them; lists are computed from the rows held and who asks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Subjects {
    public static final Table<Subject> subjects = new Table<>();
    /** The sides (持方) of the subjects: datamodel.Argus. */
    public static final Table<Side> sides = new Table<>();
    public static final Table<Argument> arguments = new Table<>();
    public static final Table<Reason> reasons = new Table<>();
    /** The replies to posts: datamodel.Reply. */
    public static final Table<PostReply> replies = new Table<>();
    public static final Table<History> histories = new Table<>();
    /** The reason types /reasonType offers (datamodel.library), by their type ("新谬误" ...). */
    public static final Table<ReasonType> reasonTypes = new Table<>();
    public static final Table<Task> tasks = new Table<>();
    /** The fixed room categories the replays filter by (?isHot=fixed), set on the backend's own pages. */
    public static final List<String> fixedTags = new ArrayList<>();

    /** A subject as datamodel.subject carries it; who wrote it and the counts are filled in when answered. */
    public static final class Subject extends Table.Row {
        public int memberId;
        public String title = "";
        public String description = "";
        public String quote = "";
        public String attachImg = "";
        public String content = "";
        /** Comma-separated; the subject list's categories and the tag lists match them. */
        public String tags = "";
        public String contentType = "";
        public String answers = "";
        public String transferType = "";
        public int status;
        /** 5 and 6 are posts (动态); the others debate subjects. */
        public int type;
        public int typeS;
        public int isDafen;
        public int groupId;
        public int transferId;
        /** 1: the post shows no author (匿名). */
        public int is_secret;
        public int quanziId;
        public int views;
        public String createTime = Account.now();
        /** A post's mentions, JSON id -> nickname, and its voice clip's seconds. */
        public String atOne = "";
        public String seconds = "";
        /** Members who liked (recommended) it. */
        public transient final Set<Integer> likedBy = ConcurrentHashMap.newKeySet();
        /** Members who asked not to see it (不看该条内容). */
        public transient final Set<Integer> hiddenFor = ConcurrentHashMap.newKeySet();
        /** When it was pinned (置顶), 0 for not. */
        public transient long pinned;
    }

    public static final class Side extends Table.Row {
        public int subjectId;
        public String text = "";
        public String createTime = Account.now();
    }

    /** A viewpoint (datamodel.argument); a member's older ones on a subject are its history. */
    public static final class Argument extends Table.Row {
        public int memberId;
        public int subjectId;
        /** The side it takes (Side id), 0 for none. */
        public int argusId;
        public String title = "";
        public String text = "";
        public String conditionType = "";
        public String conditionText = "";
        public String quote = "";
        public String attachImg = "";
        public String backImg = "";
        public String tag = "";
        public int status;
        public int isPublic;
        public int isPinglun;
        public int gold;
        public int chanageId;
        public String createTime = Account.now();
        transient final Set<Integer> likedBy = ConcurrentHashMap.newKeySet();
    }

    /** A reason (质询/说明) under an argument: datamodel.reason. */
    public static final class Reason extends Table.Row {
        public int memberId;
        public int subjectId;
        public int argumentId;
        public String text = "";
        public String textType = "";
        public int type;
        public int result;
        public String conditionType = "";
        public String conditionText = "";
        public String reasonType = "";
        public String quote = "";
        public String attachImg = "";
        public String createTime = Account.now();
        public transient final Set<Integer> likedBy = ConcurrentHashMap.newKeySet();
    }

    /** A reply to a post (datamodel.Reply): replyTo is the reply answered, 0 for the post itself. */
    public static final class PostReply extends Table.Row {
        public int subjectId;
        public int memberId;
        public int replyTo;
        public String comment = "";
        public String createTime = Account.now();
    }

    /** An earlier version of a subject (datamodel.SubjectHistory); historyId is the subject's id. */
    public static final class History extends Table.Row {
        public int historyId;
        public int memberId;
        public String title = "";
        public String description = "";
        public String quote = "";
        public String attachImg = "";
        public String contentType = "";
        public String tags = "";
        public String argus = "";
        public int reviewed = 1;
        public String createTime = Account.now();
    }

    public static final class ReasonType extends Table.Row {
        public String type = "";
        public String des = "";
        public String contentType = "";
    }

    /** A task (datamodel.Task): daily ones count for the day they are done. */
    public static final class Task extends Table.Row {
        public int type;
        public int daily;
        public String des = "";
        public String reward = "";
        /** member id -> the days the member did it. */
        transient final Map<Integer, List<LocalDate>> done = new ConcurrentHashMap<>();
    }

    private Subjects() {
    }

    static void routes(Router r) {
        r.get("/subject/good/{page}/{limit}", Subjects::good);
        r.get("/subject/xinde/{page}/{limit}", Subjects::posts);
        r.get("/subject/recommend/{subjectId}/{page}/{limit}", Subjects::similar);
        r.get("/subject/{id}", Subjects::detail);
        r.delete("/subject/{id}", Subjects::delete);
        r.post("/subject/like/{id}/{state}", req -> like(req, req.intVar("state")));
        r.put("/subject/like/{id}/{state}", req -> like(req, req.intVar("state") == 1 ? 0 : 1));
        r.post("/subject/niming", Subjects::niming);
        r.post("/zhidingSubject", Subjects::pin);
        r.post("/subject/blacklist/{id}", Subjects::hide);
        r.post("/subject/merge", Subjects::merge);
        r.get("/subjectHistory/{subjectId}/{page}/{limit}", Subjects::history);
        r.get("/arguments/list/{subjectId}/{page}/{limit}", Subjects::argumentList);
        r.get("/arguments/history", Subjects::argumentHistory);
        r.get("/reasons/new/{argumentId}/{page}/{limit}", Subjects::reasonList);
        r.post("/reason/like/{id}/{state}", Subjects::likeReason);
        r.get("/reasonType", Subjects::reasonTypeList);
        r.get("/xinde/reply/{subjectId}/{afterId}/{limit}", Subjects::replyList);
        r.post("/xinde/add", Subjects::addReply);
        r.delete("/xinde/{id}", Subjects::deleteReply);
        r.get("/taskList", Subjects::taskList);
        r.get("/tags", Subjects::tags);
        r.get("/search/{page}/{limit}", Subjects::search);
    }

    /** Adds a subject with its sides (持方) in order, as a publish does. */
    public static Subject add(Subject s, String... sideTexts) {
        subjects.add(s);
        for (String text : sideTexts) {
            Side side = new Side();
            side.subjectId = s.id;
            side.text = text;
            sides.add(side);
        }
        return s;
    }

    /** Keeps the subject's present version in its edit history; an edit calls it before changing it. */
    public static History keepHistory(Subject s) {
        History h = new History();
        h.historyId = s.id;
        h.memberId = s.memberId;
        h.title = s.title;
        h.description = s.description;
        h.quote = s.quote;
        h.attachImg = s.attachImg;
        h.contentType = s.contentType;
        h.tags = s.tags;
        h.argus = Router.GSON.toJson(sidesOf(s.id).stream().map(x -> x.text).toList());
        return histories.add(h);
    }

    /** Records that a member did a task of that type today. */
    public static void taskDone(int memberId, int type) {
        for (Task t : tasks.where(t -> t.type == type)) {
            t.done.computeIfAbsent(memberId, x -> new ArrayList<>()).add(LocalDate.now());
        }
    }

    static boolean isPost(Subject s) {
        return s.type == 5 || s.type == 6;
    }

    static List<Side> sidesOf(int subjectId) {
        return sides.where(x -> x.subjectId == subjectId);
    }

    /** The author fields most models share: nickname, head, level, role, membership, cornerId. */
    static void author(JsonObject o, int memberId) {
        Member m = Account.members.get(memberId);
        if (m == null) return;
        o.addProperty("nickname", m.nickname);
        o.addProperty("head", m.head);
        o.addProperty("level", m.level);
        o.addProperty("role", m.role);
        o.addProperty("membership", m.membership);
    }

    static int viewerId(Router.Req req) {
        Member m = req.member();
        return m == null ? 0 : m.id;
    }

    /** The subjects the viewer may see (not hidden by them), newest first, pinned ones on top. */
    static List<Subject> visible(int viewer, Predicate<Subject> test) {
        List<Subject> list = subjects.where(s -> !s.hiddenFor.contains(viewer) && test.test(s));
        list.sort(Comparator.comparingLong((Subject s) -> -s.pinned).thenComparing(s -> -s.id));
        return list;
    }

    /** A subject as the app reads it, for the viewer; detail adds its first 30 viewpoints and its rooms. */
    static JsonObject view(Subject s, int viewer, boolean detail) {
        JsonObject o = Router.GSON.toJsonTree(s).getAsJsonObject();
        author(o, s.memberId);
        o.addProperty("isCollected", s.likedBy.contains(viewer) ? 1 : 0);
        o.addProperty("hasLike", s.likedBy.contains(viewer) ? 1 : 0);
        o.addProperty("collections", s.likedBy.size());
        o.addProperty("isFocus", Messages.follows(viewer, s.memberId) ? 1 : 0);
        o.addProperty("replyCount", replies.where(x -> x.subjectId == s.id).size());
        List<Argument> current = current(s.id, a -> true);
        Set<Integer> canyu = new HashSet<>();
        current.forEach(a -> canyu.add(a.memberId));
        reasons.where(x -> x.subjectId == s.id).forEach(x -> canyu.add(x.memberId));
        o.addProperty("argusNum", current.size());
        o.addProperty("canyus", canyu.size());
        JsonArray argus = new JsonArray();
        for (Side side : sidesOf(s.id)) {
            JsonObject a = Router.GSON.toJsonTree(side).getAsJsonObject();
            a.addProperty("nums", current.stream().filter(x -> x.argusId == side.id).count());
            argus.add(a);
        }
        o.add("argus", argus);
        Groups.Group g = Groups.groups.get(s.groupId);
        if (g != null) {
            o.addProperty("groupMember", g.memberId);
            o.addProperty("groupName", g.name);
            o.addProperty("groupHead", g.head);
        }
        if (detail) {
            JsonArray list = new JsonArray();
            current.stream().limit(30).forEach(a -> list.add(view(a, viewer)));
            o.add("arguList", list);
            JsonArray rooms = new JsonArray();
            synchronized (Rooms.LOCK) {
                Rooms.rooms.where(r -> r.subjectId == s.id).forEach(r -> rooms.add(Rooms.view(r, Account.members.get(viewer))));
            }
            o.add("chanageList", rooms);
        }
        return o;
    }

    static List<JsonObject> views(List<Subject> list, int viewer) {
        return list.stream().map(s -> view(s, viewer, false)).toList();
    }

    /** ?type (10 hot, 1 newest, 0 recommended) &category (a tag): every subject, posts too. */
    static Object good(Router.Req req) {
        int viewer = viewerId(req);
        String category = req.param("category");
        List<Subject> list = visible(viewer, s -> category.isEmpty() || hasTag(s.tags, category));
        int type = req.intParam("type", 1);
        if (type == 10) {
            list.sort(Comparator.comparingInt((Subject s) -> -activity(s)).thenComparing(s -> -s.id));
        } else if (type == 0) {
            list.sort(Comparator.comparingInt((Subject s) -> -s.likedBy.size()).thenComparing(s -> -s.id));
        }
        return Reply.ok("", views(Reply.page(list, req), viewer));
    }

    /** How much goes on under a subject: its viewpoints, reasons, replies and likes. */
    static int activity(Subject s) {
        return arguments.where(a -> a.subjectId == s.id).size() + reasons.where(x -> x.subjectId == s.id).size()
                + replies.where(x -> x.subjectId == s.id).size() + s.likedBy.size();
    }

    static boolean hasTag(String tags, String tag) {
        for (String t : tags.split(",")) {
            if (t.trim().equals(tag)) return true;
        }
        return false;
    }

    /** The posts feed: ?tag &quanziId &isOnlyQuanzi (1: only that circle's posts). */
    static Object posts(Router.Req req) {
        int viewer = viewerId(req);
        String tag = req.param("tag");
        int quanziId = req.intParam("quanziId", 0);
        boolean onlyQuanzi = req.intParam("isOnlyQuanzi", 0) == 1 && quanziId != 0;
        List<Subject> list = visible(viewer, s -> isPost(s) && (tag.isEmpty() || hasTag(s.tags, tag))
                && (!onlyQuanzi || s.quanziId == quanziId));
        return Reply.ok("", views(Reply.page(list, req), viewer));
    }

    /** Subjects like this one (sharing words of the title), to merge it into. */
    static Object similar(Router.Req req) {
        int viewer = viewerId(req);
        Subject s = subjects.get(req.intVar("subjectId"));
        if (s == null) return Reply.ok("", List.of());
        List<Subject> list = visible(viewer, x -> x.id != s.id && !isPost(x) && likeness(s.title, x.title) > 0);
        list.sort(Comparator.comparingInt((Subject x) -> -likeness(s.title, x.title)).thenComparing(x -> -x.id));
        return Reply.ok("", views(Reply.page(list, req), viewer));
    }

    /** The two-character pieces two titles share. */
    static int likeness(String a, String b) {
        Set<String> pieces = new HashSet<>();
        for (int i = 0; i + 2 <= a.length(); i++) pieces.add(a.substring(i, i + 2));
        int n = 0;
        for (int i = 0; i + 2 <= b.length(); i++) {
            if (pieces.remove(b.substring(i, i + 2))) n++;
        }
        return n;
    }

    /** ?type=subject: the subject as a one-item list, with its first viewpoints; an empty list when unknown. */
    static Object detail(Router.Req req) {
        Subject s = subjects.get(req.intVar("id"));
        if (s == null) return Reply.ok("", List.of());
        s.views++;
        return Reply.ok("", List.of(view(s, viewerId(req), true)));
    }

    /** Whether the member may manage the subject: its author, the owner of its group, or an editor (role 7 up). */
    static boolean manages(Member m, Subject s) {
        Groups.Group g = Groups.groups.get(s.groupId);
        return m.id == s.memberId || (g != null && g.memberId == m.id) || m.role >= 7;
    }

    static Object delete(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intVar("id"));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        if (!manages(m, s)) return Reply.fail(Reply.BAD, "没有权限删除");
        subjects.remove(s.id);
        return Reply.ok("删除成功");
    }

    /** Sets the caller's like (推荐) of a subject to state (1 liked, 0 not). */
    static Object like(Router.Req req, int state) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intVar("id"));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        if (state == 1 && s.likedBy.add(m.id) && s.memberId != m.id) {
            Messages.sys(s.memberId, isPost(s) ? "xindeLike" : "yitiLike", m.nickname + " 推荐了 " + s.title,
                    n -> {
                        n.memberId = m.id;
                        n.subjectId = s.id;
                    });
        } else if (state == 0) {
            s.likedBy.remove(m.id);
        }
        return Reply.ok("操作成功");
    }

    /** {subjectId, isNiming}: the author shows or hides their name on their post. */
    static Object niming(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intParam("subjectId", 0));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        if (s.memberId != m.id) return Reply.fail(Reply.BAD, "只能设置自己的动态");
        s.is_secret = req.intParam("isNiming", 0) == 1 ? 1 : 0;
        return Reply.ok("操作成功");
    }

    /** {subjectId}: an editor (role 7 up) pins a post to the top of the feeds. */
    static Object pin(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intParam("subjectId", 0));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        if (m.role < 7) return Reply.fail(Reply.BAD, "没有权限置顶");
        s.pinned = System.currentTimeMillis();
        return Reply.ok("置顶成功");
    }

    /** The caller no longer sees the subject in any list. */
    static Object hide(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intVar("id"));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
        s.hiddenFor.add(m.id);
        return Reply.ok("操作成功");
    }

    /**
     * {subjectId: the one kept, mergeId: the one merged into it}: the merged subject's viewpoints,
     * reasons, replies and likes move over (a viewpoint to the kept subject's side of the same
     * place) and the merged subject is gone.
     */
    static Object merge(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject kept = subjects.get(req.intParam("subjectId", 0));
        Subject merged = subjects.get(req.intParam("mergeId", 0));
        if (kept == null || merged == null || kept == merged) return Reply.fail(Reply.BAD, "辩题不存在");
        if (!manages(m, merged)) return Reply.fail(Reply.BAD, "没有权限合并");
        List<Side> from = sidesOf(merged.id), to = sidesOf(kept.id);
        for (Argument a : arguments.where(a -> a.subjectId == merged.id)) {
            int at = from.indexOf(sides.get(a.argusId));
            a.argusId = at >= 0 && at < to.size() ? to.get(at).id : 0;
            a.subjectId = kept.id;
        }
        reasons.where(x -> x.subjectId == merged.id).forEach(x -> x.subjectId = kept.id);
        replies.where(x -> x.subjectId == merged.id).forEach(x -> x.subjectId = kept.id);
        kept.likedBy.addAll(merged.likedBy);
        subjects.remove(merged.id);
        return Reply.ok("合并成功");
    }

    static Object history(Router.Req req) {
        Subject s = subjects.get(req.intVar("subjectId"));
        List<JsonObject> list = new ArrayList<>();
        for (History h : histories.where(h -> h.historyId == req.intVar("subjectId"))) {
            JsonObject o = Router.GSON.toJsonTree(h).getAsJsonObject();
            author(o, h.memberId);
            o.addProperty("is_use", s != null && s.title.equals(h.title) && s.description.equals(h.description) ? 1 : 0);
            list.add(0, o);
        }
        return Reply.ok("", Reply.page(list, req));
    }

    /** The members' present viewpoints on a subject (each one's newest), newest first. */
    static List<Argument> current(int subjectId, Predicate<Argument> test) {
        Map<Integer, Argument> newest = new LinkedHashMap<>();
        for (Argument a : arguments.where(a -> a.subjectId == subjectId)) newest.put(a.memberId, a);
        List<Argument> list = new ArrayList<>(newest.values().stream().filter(test).toList());
        list.sort(Comparator.comparingInt(a -> -a.id));
        return list;
    }

    static JsonObject view(Argument a, int viewer) {
        JsonObject o = Router.GSON.toJsonTree(a).getAsJsonObject();
        author(o, a.memberId);
        o.addProperty("likes", a.likedBy.size());
        o.addProperty("isLiked", a.likedBy.contains(viewer) ? 1 : 0);
        o.addProperty("reasonCount", reasons.where(x -> x.argumentId == a.id).size());
        List<Argument> own = arguments.where(x -> x.subjectId == a.subjectId && x.memberId == a.memberId);
        o.addProperty("argumentNums", own.size());
        o.addProperty("isHistory", own.get(own.size() - 1) == a ? 0 : 1);
        Side side = sides.get(a.argusId);
        o.addProperty("argus", side == null ? "" : side.text);
        return o;
    }

    /** ?type (2 all, 0 the first side, 1 the second) &argusId (one side). */
    static Object argumentList(Router.Req req) {
        int subjectId = req.intVar("subjectId");
        List<Side> ss = sidesOf(subjectId);
        int type = req.intParam("type", 2), argusId = req.intParam("argusId", 0);
        int side = argusId != 0 ? argusId : (type == 0 || type == 1) && type < ss.size() ? ss.get(type).id : 0;
        List<Argument> list = current(subjectId, a -> side == 0 || a.argusId == side);
        int viewer = viewerId(req);
        return Reply.ok("", Reply.page(list, req).stream().map(a -> view(a, viewer)).toList());
    }

    /** ?subjectId &argumentId: the author's earlier viewpoints on the subject, newest first. */
    static Object argumentHistory(Router.Req req) {
        Argument a = arguments.get(req.intParam("argumentId", 0));
        if (a == null) return Reply.ok("", List.of());
        int viewer = viewerId(req);
        List<Argument> list = arguments.where(x -> x.subjectId == a.subjectId && x.memberId == a.memberId && x.id < a.id);
        list.sort(Comparator.comparingInt(x -> -x.id));
        return Reply.ok("", list.stream().map(x -> view(x, viewer)).toList());
    }

    static JsonObject view(Reason x, int viewer) {
        JsonObject o = Router.GSON.toJsonTree(x).getAsJsonObject();
        author(o, x.memberId);
        o.addProperty("likes", x.likedBy.size());
        o.addProperty("isLiked", x.likedBy.contains(viewer) ? 1 : 0);
        Argument a = arguments.get(x.argumentId);
        o.addProperty("argumentText", a == null ? "" : a.title);
        return o;
    }

    /** An argument's reasons, newest first. */
    static Object reasonList(Router.Req req) {
        List<Reason> list = reasons.where(x -> x.argumentId == req.intVar("argumentId"));
        list.sort(Comparator.comparingInt(x -> -x.id));
        int viewer = viewerId(req);
        return Reply.ok("", Reply.page(list, req).stream().map(x -> view(x, viewer)).toList());
    }

    static Object likeReason(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Reason x = reasons.get(req.intVar("id"));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "内容不存在");
        if (req.intVar("state") == 1) x.likedBy.add(m.id);
        else x.likedBy.remove(m.id);
        return Reply.ok("操作成功");
    }

    /** ?type: the reason types of that kind (all when none is asked for). */
    static Object reasonTypeList(Router.Req req) {
        String type = req.param("type");
        return Reply.ok("", reasonTypes.where(t -> type.isEmpty() || t.type.equals(type)));
    }

    /** A post's replies after afterId, oldest first. */
    static Object replyList(Router.Req req) {
        int subjectId = req.intVar("subjectId"), afterId = req.intVar("afterId");
        int limit = Math.max(1, req.intVar("limit"));
        Subject s = subjects.get(subjectId);
        List<JsonObject> list = new ArrayList<>();
        for (PostReply x : replies.where(x -> x.subjectId == subjectId && x.id > afterId)) {
            if (list.size() == limit) break;
            list.add(view(x, s));
        }
        return Reply.ok("", list);
    }

    static JsonObject view(PostReply x, Subject s) {
        JsonObject o = Router.GSON.toJsonTree(x).getAsJsonObject();
        author(o, x.memberId);
        o.addProperty("hostId", s == null ? 0 : s.memberId);
        PostReply to = replies.get(x.replyTo);
        Member mm = to == null ? null : Account.members.get(to.memberId);
        if (mm != null) {
            o.addProperty("mmmemberId", mm.id);
            o.addProperty("mmnickname", mm.nickname);
        }
        return o;
    }

    /** {subjectId, text, replyTo}: a reply to the post (replyTo 0) or to one of its replies. */
    static Object addReply(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Subject s = subjects.get(req.intParam("subjectId", 0));
        if (s == null) return Reply.fail(Reply.NOT_FOUND, "动态不存在");
        String text = req.param("text").trim();
        if (text.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        if (text.length() > 1000) return Reply.fail(Reply.BAD, "内容不超过1000个字符");
        PostReply to = replies.get(req.intParam("replyTo", 0));
        PostReply x = new PostReply();
        x.subjectId = s.id;
        x.memberId = m.id;
        x.replyTo = to != null && to.subjectId == s.id ? to.id : 0;
        x.comment = text;
        replies.add(x);
        Sockets.toRoom(Sockets.room("subject", s.id), "addReply", view(x, s));
        return Reply.created("回复成功", x.id);
    }

    /** The author of a reply, or of the post, takes it off. */
    static Object deleteReply(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        PostReply x = replies.get(req.intVar("id"));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "回复不存在");
        Subject s = subjects.get(x.subjectId);
        if (x.memberId != m.id && (s == null || !manages(m, s))) return Reply.fail(Reply.BAD, "没有权限删除");
        replies.remove(x.id);
        return Reply.ok("删除成功");
    }

    /** The tasks with the caller's progress: status 1 when done (a daily one: today), totals the times. */
    static Object taskList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<JsonObject> list = new ArrayList<>();
        for (Task t : tasks.where(t -> true)) {
            List<LocalDate> days = t.done.getOrDefault(m.id, List.of());
            JsonObject o = Router.GSON.toJsonTree(t).getAsJsonObject();
            boolean done = t.daily == 1 ? days.contains(LocalDate.now()) : !days.isEmpty();
            o.addProperty("status", done ? 1 : 0);
            o.addProperty("totals", days.size());
            list.add(o);
        }
        return Reply.ok("", list);
    }

    /**
     * ?text &isHot: the tags of the subjects and groups (datamodel.tag), most used first; text
     * keeps those containing it. isHot=fixed answers the fixed room categories.
     */
    static Object tags(Router.Req req) {
        if (req.param("isHot").equals("fixed")) {
            List<Map<String, Object>> fixed = new ArrayList<>();
            fixedTags.forEach(t -> fixed.add(Map.of("id", fixed.size() + 1, "tag", t, "text", t)));
            return Reply.ok("", fixed);
        }
        Map<String, Integer> uses = new LinkedHashMap<>();
        List<String> all = new ArrayList<>();
        subjects.where(s -> true).forEach(s -> all.add(s.tags));
        Groups.groups.where(g -> true).forEach(g -> all.add(g.tags));
        for (String tags : all) {
            for (String t : tags.split(",")) {
                if (!t.isBlank()) uses.merge(t.trim(), 1, Integer::sum);
            }
        }
        String text = req.param("text").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        uses.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .filter(e -> e.getKey().contains(text))
                .forEach(e -> list.add(Map.of("id", list.size() + 1, "tag", e.getKey(), "text", e.getKey())));
        return Reply.ok("", list);
    }

    /** ?queryStr &type: subject (title or description), user (nickname) or group (name). */
    static Object search(Router.Req req) {
        Search.remember(req);
        String q = req.param("queryStr").trim();
        int viewer = viewerId(req);
        switch (req.param("type")) {
            case "subject":
                return Reply.ok("", views(Reply.page(visible(viewer, s -> !isPost(s)
                        && (s.title.contains(q) || s.description.contains(q))), req), viewer));
            case "user":
                return Reply.ok("", Reply.page(Account.members.where(m -> m.isZuxiao == 0 && m.nickname.contains(q)), req)
                        .stream().map(m -> Messages.userinfo(m, viewer)).toList());
            case "group":
                return Reply.ok("", Reply.page(Groups.groups.where(g -> g.name.contains(q) && Groups.seen(g, viewer)), req)
                        .stream().map(g -> Groups.view(g, viewer)).toList());
            case "chanageStr":
                return QuickChats.search(req, q);
            default:
                return Reply.fail(Reply.BAD, "不支持的搜索类型");
        }
    }
}
