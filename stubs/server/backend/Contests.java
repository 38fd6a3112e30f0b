// Stands in for the backend's contest part (赛事/活动): contests and their organisers, sign-ups of
// members and of clubs, the contest's room groups (分组) and which of its rooms sit in which,
// honours, sponsors, sign-up sheets, and the contest chat, whose lines go to the "saishichat" room
// as "saishimsg".
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class Contests {
    public static final Table<Contest> contests = new Table<>();
    public static final Table<SignUp> signUps = new Table<>();
    /** The room groups (datamodel.Fenzu) of the contests. */
    public static final Table<Fenzu> fenzus = new Table<>();
    public static final Table<Honour> honours = new Table<>();
    public static final Table<Donation> donations = new Table<>();
    /** The sign-up sheets (报名表) members made on the H5 form pages, in datamodel.Saishi's shape. */
    public static final Table<Sheet> sheets = new Table<>();
    /** room id -> the room group (Fenzu id) it sits in. */
    public static final Map<Integer, Integer> roomGroups = new ConcurrentHashMap<>();

    /** A contest as datamodel.Saishi carries it; member_id is the organiser. */
    public static final class Contest extends Table.Row {
        public int member_id;
        public String name = "";
        public String des = "";
        public String attachImg = "";
        public int gold;
        public int status;
        public int quanziId;
        public int quanziType;
        /** The sign-up sheet its sign-ups fill in (H5), 0 for none. */
        public int baomingId;
        public String created = Account.now();
    }

    /** A member (type 1) or a club (type 0, groupId) signed up for a contest. */
    public static final class SignUp extends Table.Row {
        public int saishiId;
        public int type;
        public int memberId;
        public int groupId;
    }

    public static final class Fenzu extends Table.Row {
        public int saishi_id;
        public String name = "";
        public String created = Account.now();
    }

    /** An honour (datamodel.SaishiReward) for a member or a club; logo is the certificate picture. */
    public static final class Honour extends Table.Row {
        public int saishiId;
        public int memberId;
        public int groupId;
        public String name = "";
        public String logo = "";
        public String created = Account.now();
    }

    public static final class Donation extends Table.Row {
        public int saishiId;
        public int memberId;
        public int gold;
    }

    public static final class Sheet extends Table.Row {
        public int memberId;
        public String name = "";
        public String created = Account.now();
    }

    private Contests() {
    }

    static void routes(Router r) {
        r.get("/saishi/info/{saishiId}", Contests::info);
        r.get("/saishi/list/{page}/{limit}", Contests::list);
        r.post("/saishi/sub", Contests::save);
        r.delete("/saishi/delete/{id}", Contests::delete);
        r.post("/saishi/baoming", Contests::signUp);
        r.post("/saishi/tongguo", Contests::check);
        r.get("/saishi/member/{page}/{limit}", Contests::members);
        r.delete("/saishi/baomingMember/{id}", req -> leave(req, 1));
        r.get("/saishi/groups/{page}/{limit}", Contests::clubs);
        r.delete("/saishi/baoming/{id}", req -> leave(req, 0));
        r.post("/saishi/group", Contests::fenzu);
        r.post("/saishi/group/chanage", Contests::bind);
        r.get("/saishi/liuchen/{saishiId}/{page}/{limit}", Contests::rooms);
        r.get("/saishiReward/{saishiId}/{page}/{limit}", Contests::honourList);
        r.post("/saishiReward", Contests::addHonour);
        r.delete("/deleteReward/{id}", Contests::deleteHonour);
        r.get("/donate/list/{page}/{limit}", Contests::donors);
        r.get("/baomingSheet/list/{page}/{limit}", Contests::sheetList);
        r.delete("/baomingSheet/delete/{id}", Contests::deleteSheet);
        r.get("/saishiMessage/lost/msg", req -> Messages.lost(req, chat(req.intParam("saishiId", 0))));
        r.get("/saishiMessage/{saishiId}", req -> Messages.older(req, chat(req.intVar("saishiId"))));
        r.post("/saishiMessage/{saishiId}", Contests::send);
    }

    /** Whether the member takes part: the organiser, signed up, or in a signed-up club. */
    static boolean attends(Contest c, int memberId) {
        return c.member_id == memberId || signUps.find(x -> x.saishiId == c.id && (x.type == 1
                ? x.memberId == memberId : Groups.groups.get(x.groupId) != null
                && Groups.groups.get(x.groupId).memberIds.contains(memberId))) != null;
    }

    static JsonObject view(Contest c, int viewer) {
        JsonObject o = Router.GSON.toJsonTree(c).getAsJsonObject();
        Subjects.author(o, c.member_id);
        o.addProperty("memberId", c.member_id);
        o.addProperty("isAttend", attends(c, viewer) ? 1 : 0);
        o.addProperty("members", signUps.where(x -> x.saishiId == c.id && x.type == 1).size());
        o.addProperty("groups", signUps.where(x -> x.saishiId == c.id && x.type == 0).size());
        Sheet sheet = sheets.get(c.baomingId);
        o.addProperty("baomingName", sheet == null ? "" : sheet.name);
        return o;
    }

    /** The contest as a one-item list, an empty list when it is unknown. */
    static Object info(Router.Req req) {
        Contest c = contests.get(req.intVar("saishiId"));
        return Reply.ok("", c == null ? List.of() : List.of(view(c, Subjects.viewerId(req))));
    }

    /** ?isMember (1: the ones the caller takes part in) &quanziId, newest first. */
    static Object list(Router.Req req) {
        int viewer = Subjects.viewerId(req), quanziId = req.intParam("quanziId", 0);
        boolean mine = req.intParam("isMember", 0) == 1;
        List<Contest> list = contests.where(c -> (quanziId == 0 || c.quanziId == quanziId) && (!mine || attends(c, viewer)));
        list.sort(Comparator.comparingInt(c -> -c.id));
        return Reply.ok("", Reply.page(list, req).stream().map(c -> view(c, viewer)).toList());
    }

    /** {id (0: a new one), name, des, gold, quanziId, baomingId, names (the picture)}: the organiser's form. */
    static Object save(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int id = req.intParam("id", 0);
        Contest c = id == 0 ? new Contest() : contests.get(id);
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (id != 0 && c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以修改");
        String name = req.param("name").trim(), des = req.param("des").trim();
        String picture = req.param("names").isEmpty() ? c.attachImg : req.param("names").split(",")[0];
        if (name.isEmpty()) return Reply.fail(Reply.BAD, "名称不能为空");
        if (picture.isEmpty()) return Reply.fail(Reply.BAD, "头像不能为空");
        if (des.length() < 20 || des.length() > 1000) return Reply.fail(Reply.BAD, "描述需20到1000个字符");
        c.name = name;
        c.des = des;
        c.attachImg = picture;
        c.gold = req.intParam("gold", c.gold);
        c.baomingId = req.intParam("baomingId", c.baomingId);
        if (id == 0) {
            c.member_id = m.id;
            c.quanziId = req.intParam("quanziId", 0);
            contests.add(c);
        }
        return Reply.created(id == 0 ? "创建成功" : "修改成功", c.id);
    }

    static Object delete(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intVar("id"));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以删除");
        contests.remove(c.id);
        return Reply.ok("删除成功");
    }

    /** {saishiId, type (1 alone, 0 a club), groupId}: signs the caller, or a club they own, up. */
    static Object signUp(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intParam("saishiId", 0));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        int type = req.intParam("type", 1) == 1 ? 1 : 0;
        Groups.Group g = Groups.groups.get(req.intParam("groupId", 0));
        if (type == 0 && (g == null || g.memberId != m.id)) return Reply.fail(Reply.BAD, "只有社长可以为社团报名");
        int groupId = type == 0 ? g.id : 0;
        if (signUps.find(x -> x.saishiId == c.id && x.type == type && (type == 1 ? x.memberId == m.id : x.groupId == groupId)) != null) {
            return Reply.fail(Reply.BAD, "已经报过名了");
        }
        SignUp x = new SignUp();
        x.saishiId = c.id;
        x.type = type;
        x.memberId = m.id;
        x.groupId = groupId;
        signUps.add(x);
        return Reply.created("报名成功", x.id);
    }

    /** {saishiId, type, groupId, memberId}: the organiser keeps (1) or turns away (0) a member's or club's sign-up. */
    static Object check(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intParam("saishiId", 0));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以审核");
        int groupId = req.intParam("groupId", 0), memberId = req.intParam("memberId", 0);
        SignUp x = signUps.find(s -> s.saishiId == c.id && (groupId != 0 ? s.groupId == groupId : s.type == 1 && s.memberId == memberId));
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "报名不存在");
        if (req.intParam("type", 0) == 0) signUps.remove(x.id);
        return Reply.ok("操作成功");
    }

    /** ?saishiId: the members signed up alone, as userinfo rows (id: the member). */
    static Object members(Router.Req req) {
        int id = req.intParam("saishiId", 0), viewer = Subjects.viewerId(req);
        List<Member> list = signUps.where(x -> x.saishiId == id && x.type == 1).stream()
                .map(x -> Account.members.get(x.memberId)).filter(x -> x != null).toList();
        return Reply.ok("", Reply.page(list, req).stream().map(x -> Messages.userinfo(x, viewer)).toList());
    }

    /** ?saishiId: the clubs signed up. */
    static Object clubs(Router.Req req) {
        int id = req.intParam("saishiId", 0);
        List<Groups.Group> list = signUps.where(x -> x.saishiId == id && x.type == 0).stream()
                .map(x -> Groups.groups.get(x.groupId)).filter(g -> g != null).toList();
        return Reply.ok("", Groups.views(list, req));
    }

    /** /{member or club id}?saishiId: the organiser, or who signed up, takes the sign-up back. */
    static Object leave(Router.Req req, int type) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intParam("saishiId", 0));
        int id = req.intVar("id");
        SignUp x = c == null ? null : signUps.find(s -> s.saishiId == c.id && s.type == type && (type == 1 ? s.memberId : s.groupId) == id);
        if (x == null) return Reply.fail(Reply.NOT_FOUND, "报名不存在");
        Groups.Group g = Groups.groups.get(x.groupId);
        boolean own = type == 1 ? x.memberId == m.id : g != null && g.memberId == m.id;
        if (!own && c.member_id != m.id) return Reply.fail(Reply.BAD, "没有权限");
        signUps.remove(x.id);
        return Reply.ok("删除成功");
    }

    /**
     * {saishiId, type: 1, name} adds a room group; {id, type: 1, name} renames one; {id, type: 0}
     * removes it (its rooms are in no group then). The organiser's.
     */
    static Object fenzu(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Fenzu f = fenzus.get(req.intParam("id", 0));
        Contest c = contests.get(f != null ? f.saishi_id : req.intParam("saishiId", 0));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以设置分组");
        if (req.intParam("type", 1) == 0) {
            if (f == null) return Reply.fail(Reply.NOT_FOUND, "分组不存在");
            int id = fenzus.remove(f.id).id;
            roomGroups.values().removeIf(v -> v == id);
            return Reply.ok("删除成功");
        }
        String name = req.param("name").trim();
        if (name.isEmpty()) return Reply.fail(Reply.BAD, "组名不为空");
        if (f == null) {
            f = new Fenzu();
            f.saishi_id = c.id;
            fenzus.add(f);
        }
        f.name = name;
        return Reply.created("操作成功", f.id);
    }

    /** {chanageId, type: 1, fenzuId} puts a room in a group of its contest; {chanageId, type: 0} takes it out. */
    static Object bind(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int room = req.intParam("chanageId", 0);
        if (req.intParam("type", 0) == 0) {
            Fenzu f = fenzus.get(roomGroups.getOrDefault(room, 0));
            if (f != null && !organises(f, m)) return Reply.fail(Reply.BAD, "只有发起人可以设置分组");
            roomGroups.remove(room);
            return Reply.ok("操作成功");
        }
        Fenzu f = fenzus.get(req.intParam("fenzuId", 0));
        if (f == null) return Reply.fail(Reply.NOT_FOUND, "分组不存在");
        if (!organises(f, m)) return Reply.fail(Reply.BAD, "只有发起人可以设置分组");
        roomGroups.put(room, f.id);
        return Reply.ok("操作成功");
    }

    static boolean organises(Fenzu f, Member m) {
        Contest c = contests.get(f.saishi_id);
        return c != null && c.member_id == m.id;
    }

    /** res_fenzu: the contest's room groups (fenzuList) and its rooms (data, each with its fenzu_id). */
    static Object rooms(Router.Req req) {
        int id = req.intVar("saishiId");
        List<JsonObject> list = new ArrayList<>();
        synchronized (Rooms.LOCK) {
            for (Rooms.Room room : Rooms.rooms.where(x -> x.saishi_id == id)) {
                JsonObject o = Rooms.view(room, req.member());
                o.addProperty("fenzu_id", roomGroups.getOrDefault(room.id, 0));
                list.add(o);
            }
        }
        Map<String, Object> answer = Reply.ok("", list);
        answer.put("fenzuList", fenzus.where(f -> f.saishi_id == id));
        return answer;
    }

    static JsonObject view(Honour h) {
        JsonObject o = Router.GSON.toJsonTree(h).getAsJsonObject();
        Subjects.author(o, h.memberId);
        Groups.Group g = Groups.groups.get(h.groupId);
        if (g != null) {
            o.addProperty("groupName", g.name);
            o.addProperty("groupHead", g.head);
        }
        return o;
    }

    static Object honourList(Router.Req req) {
        List<Honour> list = honours.where(h -> h.saishiId == req.intVar("saishiId"));
        list.sort(Comparator.comparingInt(h -> -h.id));
        return Reply.ok("", Reply.page(list, req).stream().map(Contests::view).toList());
    }

    /** {saishiId, name, memberId | groupId, names (the certificate)}: the organiser honours a member or a club. */
    static Object addHonour(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intParam("saishiId", 0));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以颁发荣誉");
        String name = req.param("name").trim();
        if (name.isEmpty()) return Reply.fail(Reply.BAD, "荣誉名称必填");
        if (name.length() > 30) return Reply.fail(Reply.BAD, "荣誉名称不超过30个字符");
        if (req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "荣誉证书必填");
        Honour h = new Honour();
        h.saishiId = c.id;
        h.name = name;
        h.logo = req.param("names").split(",")[0];
        h.memberId = req.intParam("memberId", 0);
        h.groupId = req.intParam("groupId", 0);
        honours.add(h);
        return Reply.created("颁发成功", h.id);
    }

    static Object deleteHonour(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Honour h = honours.get(req.intVar("id"));
        Contest c = h == null ? null : contests.get(h.saishiId);
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "荣誉不存在");
        if (c.member_id != m.id) return Reply.fail(Reply.BAD, "只有发起人可以删除");
        honours.remove(h.id);
        return Reply.ok("删除成功");
    }

    /** ?saishiId: the sponsors as userinfo rows, gold their sum, the most first. */
    static Object donors(Router.Req req) {
        int id = req.intParam("saishiId", 0), viewer = Subjects.viewerId(req);
        Map<Integer, Integer> gold = new LinkedHashMap<>();
        donations.where(d -> d.saishiId == id).forEach(d -> gold.merge(d.memberId, d.gold, Integer::sum));
        List<JsonObject> list = new ArrayList<>();
        gold.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            Member m = Account.members.get(e.getKey());
            if (m == null) return;
            JsonObject o = Messages.userinfo(m, viewer);
            o.addProperty("gold", e.getValue());
            list.add(o);
        });
        return Reply.ok("", Reply.page(list, req));
    }

    /** The caller's sign-up sheets. */
    static Object sheetList(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        return Reply.ok("", Reply.page(sheets.where(s -> s.memberId == m.id), req));
    }

    static Object deleteSheet(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Sheet s = sheets.get(req.intVar("id"));
        if (s == null || s.memberId != m.id) return Reply.fail(Reply.NOT_FOUND, "报名表不存在");
        sheets.remove(s.id);
        return Reply.ok("删除成功");
    }

    static Predicate<Messages.Chat> chat(int saishiId) {
        return c -> c.saishiId == saishiId && saishiId != 0;
    }

    /** A line in the contest chat, by the organiser or one taking part, sent to the "saishichat" room as "saishimsg". */
    static Object send(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Contest c = contests.get(req.intVar("saishiId"));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "活动不存在");
        if (!attends(c, m.id)) return Reply.fail(Reply.BAD, "报名后才能发言");
        Messages.Chat line = new Messages.Chat();
        line.saishiId = c.id;
        return Messages.post(req, m, line, chat(c.id),
                x -> Sockets.toRoom(Sockets.room("saishi", c.id), "saishimsg", Messages.view(x)));
    }
}
