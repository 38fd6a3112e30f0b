// Stands in for the backend's group part: groups and clubs (社团: groups with a tuanduiId), their
// members, join requests and invitations (the 群申请 notices), owner's edits, transfer and
// dissolving, the group-message switch, a group's subjects and tags, and the group chat, whose
// lines go to the "teamchat" room as "groupmsg".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class Groups {
    public static final Table<Group> groups = new Table<>();
    /** Join requests (typeR 0) and invitations (typeR 1) waiting for an answer. */
    public static final Table<Request> requests = new Table<>();

    /** A group as datamodel.group carries it; the caller's part is filled in when answered. */
    public static final class Group extends Table.Row {
        public String name = "";
        public String brief = "";
        /** The owner (群主). */
        public int memberId;
        public String tags = "";
        /** 1: joining takes the owner's approval. */
        public int needAudit = 1;
        /** 0 public; anything else private (私密): only its members see it. */
        public int isPublic;
        /** Not 0 for a club (社团). */
        public int tuanduiId;
        public int level;
        public int quanziId;
        public int quanziType;
        public String head = "";
        public String time = Account.now();
        /** The members, the owner first, in the order they joined. */
        public transient final List<Integer> memberIds = new CopyOnWriteArrayList<>();
        /** How many members it takes; it is full then. */
        public transient int capacity = 500;
        /** Members who switched group messages off (isReceiveMsg 0). */
        transient final Set<Integer> muted = ConcurrentHashMap.newKeySet();
    }

    /** memberId asks to join groupId (typeR 0), or is invited into it by fromId (typeR 1). */
    public static final class Request extends Table.Row {
        public int groupId;
        public int memberId;
        public int fromId;
        public int typeR;
        public String createTime = Account.now();
    }

    private Groups() {
    }

    static void routes(Router r) {
        r.get("/group/{page}/{limit}", Groups::list);
        r.get("/group/member/list/{page}/{limit}", req -> mine(req, g -> true));
        r.get("/tuandui/groupmy/{page}/{limit}", req -> mine(req, g -> g.tuanduiId > 0));
        r.get("/group/{groupId}", Groups::info);
        r.delete("/group/{groupId}", Groups::dissolve);
        r.post("/groupNew", Groups::save);
        r.put("/group/isattend/{groupId}", Groups::attend);
        r.post("/groupAttendOpt", Groups::answer);
        r.put("/group/yaoqing/{groupId}", Groups::invite);
        r.post("/group/transfer/{groupId}", Groups::transfer);
        r.put("/groupmsg/{groupId}", Groups::receive);
        r.get("/group/memberList/{groupId}/{page}/{limit}", Groups::memberList);
        r.get("/group/tags/{groupId}", Groups::tags);
        r.get("/group/subject/{groupId}/{page}/{limit}", Groups::subjects);
        r.get("/group/notice/list/{page}/{limit}", Groups::noticeList);
        r.get("/groupMessage/lost/msg", req -> Messages.lost(req, chat(req.intParam("groupId", 0))));
        r.get("/groupMessage/{groupId}", req -> Messages.older(req, chat(req.intVar("groupId"))));
        r.post("/groupMessageNew/{groupId}", Groups::send);
    }

    /** Adds a group owned by its memberId, who is its first member. */
    public static Group add(Group g) {
        groups.add(g);
        g.memberIds.add(g.memberId);
        return g;
    }

    /** Whether the viewer sees the group in lists: it is public, or they are in it. */
    static boolean seen(Group g, int viewer) {
        return g.isPublic == 0 || g.memberIds.contains(viewer);
    }

    /** The group as the app reads it, for the viewer. */
    static JsonObject view(Group g, int viewer) {
        JsonObject o = Router.GSON.toJsonTree(g).getAsJsonObject();
        o.addProperty("isAttend", g.memberIds.contains(viewer) ? 1 : 0);
        o.addProperty("members", g.memberIds.size());
        o.addProperty("isFull", g.memberIds.size() >= g.capacity ? 1 : 0);
        o.addProperty("isReceiveMsg", g.muted.contains(viewer) ? 0 : 1);
        return o;
    }

    static List<JsonObject> views(List<Group> list, Router.Req req) {
        int viewer = Subjects.viewerId(req);
        return Reply.page(list, req).stream().map(g -> view(g, viewer)).toList();
    }

    /** ?type (1 clubs, 2 plain groups, else all) &quanziId: the groups, most members first. */
    static Object list(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        int type = req.intParam("type", 0), quanziId = req.intParam("quanziId", 0);
        List<Group> list = groups.where(g -> seen(g, viewer) && (type != 1 || g.tuanduiId > 0)
                && (type != 2 || g.tuanduiId == 0) && (quanziId == 0 || g.quanziId == quanziId));
        list.sort(Comparator.comparingInt((Group g) -> -g.memberIds.size()).thenComparing(g -> -g.id));
        return Reply.ok("", views(list, req));
    }

    /** The caller's groups, the newest first. */
    static Object mine(Router.Req req, Predicate<Group> test) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Group> list = groups.where(g -> g.memberIds.contains(m.id) && test.test(g));
        list.sort(Comparator.comparingInt(g -> -g.id));
        return Reply.ok("", views(list, req));
    }

    /** One group (res_group_info), with its first members. */
    static Object info(Router.Req req) {
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        int viewer = Subjects.viewerId(req);
        JsonObject o = view(g, viewer);
        JsonArray list = new JsonArray();
        g.memberIds.stream().limit(20).map(Account.members::get).filter(m -> m != null)
                .forEach(m -> list.add(Messages.userinfo(m, viewer)));
        o.add("memberList", list);
        return Reply.ok("", o);
    }

    static Object dissolve(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (g.memberId != m.id) return Reply.fail(Reply.BAD, "只有群主可以解散");
        groups.remove(g.id);
        requests.where(x -> x.groupId == g.id).forEach(x -> requests.remove(x.id));
        return Reply.ok("解散成功");
    }

    /**
     * {groupId (0: a new one), name, brief, needAudit, isPublic, tags, tuanduiId, quanziId, names
     * (the head picture's URL)}: makes a group owned by the caller, or the owner edits theirs.
     */
    static Object save(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int id = req.intParam("groupId", 0);
        Group g = id == 0 ? new Group() : groups.get(id);
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (id != 0 && g.memberId != m.id) return Reply.fail(Reply.BAD, "只有群主可以修改");
        String name = req.has("name") ? req.param("name").trim() : g.name;
        if (name.isEmpty()) return Reply.fail(Reply.BAD, "名称不能为空");
        if (name.length() > 15) return Reply.fail(Reply.BAD, "名称不超过15个字符");
        String head = req.param("names").isEmpty() ? g.head : req.param("names").split(",")[0];
        if (head.isEmpty()) return Reply.fail(Reply.BAD, "头像不能为空");
        g.name = name;
        g.head = head;
        if (req.has("brief")) g.brief = req.param("brief").trim();
        if (req.has("tags")) g.tags = req.param("tags");
        g.needAudit = req.intParam("needAudit", g.needAudit);
        g.isPublic = req.intParam("isPublic", g.isPublic);
        if (id == 0) {
            g.memberId = m.id;
            g.tuanduiId = req.intParam("tuanduiId", 0);
            g.quanziId = req.intParam("quanziId", 0);
            add(g);
            return Reply.created("创建成功", g.id);
        }
        return Reply.created("修改成功", g.id);
    }

    /**
     * {isAttend, memberId}: the caller joins (isAttend 1: result 1, or for a group that takes
     * approval a join request to its owner and result 0) or leaves (0); the owner takes a member
     * out with isAttend 0 and that member's id.
     */
    static Object attend(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        int who = req.intParam("memberId", m.id);
        if (req.intParam("isAttend", 0) == 0) {
            if (who != m.id && g.memberId != m.id) return Reply.fail(Reply.BAD, "只有群主可以删除成员");
            if (who == g.memberId) return Reply.fail(Reply.BAD, "群主不能退出，请先转让");
            g.memberIds.remove(Integer.valueOf(who));
            return Reply.ok(who == m.id ? "已退出" : "删除成功");
        }
        if (who != m.id) return Reply.fail(Reply.BAD, "只能自己申请加入");
        if (g.memberIds.contains(m.id)) return Reply.fail(Reply.BAD, "已经加入了");
        if (g.memberIds.size() >= g.capacity) return Reply.fail(Reply.BAD, "该小组已满员");
        if (g.needAudit == 1) {
            if (requests.find(x -> x.groupId == g.id && x.memberId == m.id && x.typeR == 0) == null) {
                Request x = new Request();
                x.groupId = g.id;
                x.memberId = m.id;
                requests.add(x);
            }
            return Reply.ok("申请已提交，请等待群主审核");
        }
        join(g, m);
        Map<String, Object> answer = Reply.ok("加入成功");
        answer.put("result", 1);
        return answer;
    }

    static void join(Group g, Member m) {
        if (g.memberIds.contains(m.id)) return;
        g.memberIds.add(m.id);
        if (g.memberId != m.id) {
            Messages.sys(g.memberId, "attendGroup", m.nickname + " 加入了 " + g.name, n -> {
                n.memberId = m.id;
                n.groupId = g.id;
            });
        }
    }

    /** {id, type}: the owner admits (1) or refuses (0) a join request, or the invited member takes or turns down the invitation. */
    static Object answer(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Request x = requests.get(req.intParam("id", 0));
        Group g = x == null ? null : groups.get(x.groupId);
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "申请不存在");
        if (x.typeR == 0 ? g.memberId != m.id : x.memberId != m.id) return Reply.fail(Reply.BAD, "没有权限处理");
        Member who = Account.members.get(x.memberId);
        if (req.intParam("type", 0) == 1 && who != null) {
            if (g.memberIds.size() >= g.capacity) return Reply.fail(Reply.BAD, "该小组已满员");
            join(g, who);
        }
        requests.remove(x.id);
        return Reply.ok("操作成功");
    }

    /** {memberId}: a member invites someone into the group; they find it among their 群申请 notices. */
    static Object invite(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (!g.memberIds.contains(m.id)) return Reply.fail(Reply.BAD, "只有成员可以邀请");
        Member to = Account.members.get(req.intParam("memberId", 0));
        if (to == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        if (g.memberIds.contains(to.id)) return Reply.fail(Reply.BAD, "对方已经是成员");
        if (requests.find(x -> x.groupId == g.id && x.memberId == to.id && x.typeR == 1) == null) {
            Request x = new Request();
            x.groupId = g.id;
            x.memberId = to.id;
            x.fromId = m.id;
            x.typeR = 1;
            requests.add(x);
        }
        return Reply.ok("邀请成功");
    }

    /** {transferId}: the owner hands the group to one of its members. */
    static Object transfer(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (g.memberId != m.id) return Reply.fail(Reply.BAD, "只有群主可以转让");
        int to = req.intParam("transferId", 0);
        if (!g.memberIds.contains(to) || to == m.id) return Reply.fail(Reply.BAD, "只能转让给小组成员");
        g.memberId = to;
        return Reply.ok("转让成功");
    }

    /** ?isReceive: the caller's group-message switch (isReceiveMsg). */
    static Object receive(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (!g.memberIds.contains(m.id)) return Reply.fail(Reply.BAD, "不是小组成员");
        if (req.intParam("isReceive", 1) == 1) g.muted.remove(m.id);
        else g.muted.add(m.id);
        return Reply.ok("设置成功");
    }

    static Object memberList(Router.Req req) {
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        int viewer = Subjects.viewerId(req);
        List<Member> list = g.memberIds.stream().map(Account.members::get).filter(m -> m != null).toList();
        return Reply.ok("", Reply.page(list, req).stream().map(m -> Messages.userinfo(m, viewer)).toList());
    }

    /** The group's tags; none yet for a group being made (groupId 0). */
    static Object tags(Router.Req req) {
        Group g = groups.get(req.intVar("groupId"));
        if (g == null && req.intVar("groupId") == 0) return Reply.ok("", List.of());
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        List<JsonObject> list = new ArrayList<>();
        for (String t : g.tags.split(",")) {
            if (t.isBlank()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", list.size() + 1);
            o.addProperty("tag", t.trim());
            o.addProperty("text", t.trim());
            list.add(o);
        }
        return Reply.ok("", list);
    }

    /** The subjects and posts published in the group. */
    static Object subjects(Router.Req req) {
        int viewer = Subjects.viewerId(req), id = req.intVar("groupId");
        return Reply.ok("", Subjects.views(Reply.page(Subjects.visible(viewer, s -> s.groupId == id), req), viewer));
    }

    /** The caller's 群申请 notices: requests to join the groups they own, and invitations to them. */
    static Object noticeList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Request> list = requests.where(x -> groups.get(x.groupId) != null
                && (x.typeR == 0 ? groups.get(x.groupId).memberId == m.id : x.memberId == m.id));
        list.sort(Comparator.comparingInt(x -> -x.id));
        return Reply.ok("", Reply.page(list, req).stream().map(x -> {
            Group g = groups.get(x.groupId);
            JsonObject o = Messages.noticeRow(x, x.typeR == 0 ? x.memberId : x.fromId);
            o.addProperty("groupName", g.name);
            o.addProperty("groupHead", g.head);
            return o;
        }).toList());
    }

    /** The lines of a group's chat. */
    static Predicate<Messages.Chat> chat(int groupId) {
        return c -> c.groupId == groupId && groupId != 0;
    }

    /** A member's line in the group chat, sent to the "teamchat" room as "groupmsg". */
    static Object send(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Group g = groups.get(req.intVar("groupId"));
        if (g == null) return Reply.fail(Reply.NOT_FOUND, "小组不存在");
        if (!g.memberIds.contains(m.id)) return Reply.fail(Reply.BAD, "加入小组后才能发言");
        Messages.Chat c = new Messages.Chat();
        c.groupId = g.id;
        return Messages.post(req, m, c, chat(g.id),
                line -> Sockets.toRoom(Sockets.room("team", g.id), "groupmsg", Messages.view(line)));
    }
}
