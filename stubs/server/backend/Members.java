// Stands in for the backend's member-center part: a profile as another member sees it (counts,
// follow and block state, honours, the room the member is in, visits), following, blocking and the
// blacklist, visitors, the member's own subjects, viewpoints and posts, notice switches, youth
// mode, dishonesty records (失信记录) and buying them off, the latest debate record, the
// certification quiz, the picture wall and feedback or reports. Routes as presenters/UrlList names
// them; what other parts decide (a record's results, the quiz questions, dishonesty records) a
// test puts in the public tables.
package backend;

import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Members {
    /** memberId blocked (拉黑) toId. */
    public static final class Block extends Table.Row {
        public int memberId;
        public int toId;
    }

    /** memberId looked at toId's profile. */
    public static final class Visit extends Table.Row {
        public int memberId;
        public int toId;
        public String createTime = Account.now();
    }

    /** A dishonesty record (datamodel.Chanage_canyu): a room the member left unfinished. */
    public static final class Sixin extends Table.Row {
        public int member_id;
        public int chanage_id;
        public String title = "";
        /** 1..5 sets the price of buying it off (30, 80, 200, 380, 680 coins); above 5 it can't be. */
        public int level = 1;
        /** Until when it stands ("yyyy-MM-dd HH:mm:ss"); after that it may be deleted for free. */
        public String protected_ = "";
        public String started = Account.now();
        public String updated = Account.now();
    }

    /** A debate record (datamodel.userinfo: successes, fails, bests) the rooms counted. */
    public static final class Record extends Table.Row {
        public int memberId;
        public int successes;
        public int fails;
        public int bests;
        public String createTime = Account.now();
    }

    /** A certification question (datamodel.Question) with its answers. */
    public static final class Question extends Table.Row {
        public int type = 1;
        public String text = "";
        public List<Answer> answers = new ArrayList<>();
    }

    /** datamodel.Answer: is_right 1 for the right one. */
    public record Answer(String text, int is_right) {
    }

    /** A report or a feedback (/feedbackNew) as sent, with who sent it. */
    public static final class Feedback extends Table.Row {
        public int memberId;
        public Map<String, String> params;
        public String createTime = Account.now();
    }

    public static final Table<Block> blocks = new Table<>();
    public static final Table<Visit> visits = new Table<>();
    public static final Table<Sixin> sixins = new Table<>();
    public static final Table<Record> records = new Table<>();
    public static final Table<Question> questions = new Table<>();
    public static final Table<Feedback> feedbacks = new Table<>();
    /** member -> the notice types he switched off (settingtype). */
    public static final Map<Integer, Set<String>> noticesOff = new ConcurrentHashMap<>();

    private static final int[] SIXIN_PRICES = {30, 80, 200, 380, 680};

    private Members() {
    }

    static void routes(Router r) {
        r.put("/focus/new", req -> follow(req, req.intParam("id", 0), req.intParam("status", 0) == 1));
        r.get("/followLists/{id}/{page}/{limit}", req -> Messages.memberList(req,
                m -> Messages.follows(m.id, req.intVar("id"))));
        r.get("/fangwen/{page}/{limit}", Members::visitors);
        r.post("/setBlack", req -> block(req, req.intParam("memberId", 0), req.intParam("isBlack", 0) == 1));
        r.put("/setBlack/new", req -> block(req, req.intParam("id", 0), req.intParam("status", 0) == 1));
        r.get("/blacklist/{page}/{limit}", req -> {
            Member me = req.member();
            return me == null ? Reply.notLoggedIn() : Messages.memberList(req, m -> blocked(me.id, m.id));
        });
        r.get("/subjects/member/{id}/{page}/{limit}", req -> Reply.ok("", Subjects.views(Reply.page(
                Subjects.visible(Subjects.viewerId(req), s -> s.memberId == req.intVar("id") && !Subjects.isPost(s)), req),
                Subjects.viewerId(req))));
        r.get("/xindeList/{id}/{page}/{limit}", req -> Reply.ok("", Subjects.views(Reply.page(
                Subjects.visible(Subjects.viewerId(req), s -> s.memberId == req.intVar("id") && Subjects.isPost(s)), req),
                Subjects.viewerId(req))));
        r.get("/arguments/member/{id}/{page}/{limit}", req -> {
            List<Subjects.Argument> list = Subjects.arguments.where(a -> a.memberId == req.intVar("id"));
            list.sort(Comparator.comparingInt(a -> -a.id));
            return Reply.ok("", Reply.page(list, req).stream().map(a -> Subjects.view(a, Subjects.viewerId(req))).toList());
        });
        r.get("/member/notice/switch", req -> {
            Member me = req.member();
            if (me == null) return Reply.notLoggedIn();
            return Reply.ok("", noticesOff.getOrDefault(me.id, Set.of()).stream().map(t -> Map.of("type", t)).toList());
        });
        r.post("/member/notice/switch", Members::switchNotice);
        r.post("/setYoungPass", Members::youngPass);
        r.post("/setYoung", Members::young);
        r.get("/sixinList/{page}/{limit}", req -> {
            Member me = req.member();
            if (me == null) return Reply.notLoggedIn();
            List<Sixin> list = sixins.where(x -> x.member_id == me.id);
            list.sort(Comparator.comparingInt(x -> -x.id));
            return Reply.ok("", Reply.page(list, req).stream().map(Members::sixinRow).toList());
        });
        r.post("/buySixin/{id}", Members::buySixin);
        r.delete("/sixinList/{id}", Members::deleteSixin);
        r.get("/recentChanage", req -> {
            Member me = req.member();
            if (me == null) return Reply.notLoggedIn();
            List<Record> list = records.where(x -> x.memberId == me.id);
            list.sort(Comparator.comparingInt(x -> -x.id));
            return Reply.ok("", list.stream().limit(1).toList());
        });
        r.get("/authquestion/list", req -> Reply.ok("", questions.where(q -> q.type == req.intParam("type", 1))));
        r.post("/authquestion", Members::certify);
        r.post("/backViewImg", Members::wall);
        r.post("/feedbackNew", Members::feedback);
    }

    /** 亲密度 between two members: the coins of the gifts they gave each other. */
    static int intimacy(int a, int b) {
        return Gifts.gifts.where(g -> g.sendId == a && g.receiveId == b || g.sendId == b && g.receiveId == a)
                .stream().mapToInt(g -> g.gold).sum();
    }

    public static boolean blocked(int memberId, int toId) {
        return blocks.find(b -> b.memberId == memberId && b.toId == toId) != null;
    }

    /**
     * /memberInfo/{id}: the member's record with what the profile shows, as the viewer sees it;
     * another member's look is kept as a visit.
     */
    static JsonObject profile(Member m, Member viewer) {
        int viewerId = viewer == null ? 0 : viewer.id;
        JsonObject o = Messages.userinfo(m, viewerId);
        o.addProperty("focuses", Messages.follows.where(f -> f.memberId == m.id).size());
        o.addProperty("follows", Messages.follows.where(f -> f.toId == m.id).size());
        o.addProperty("isBlack", blocked(viewerId, m.id) ? 1 : 0);
        o.addProperty("renqi", Gifts.gifts.where(g -> g.receiveId == m.id).stream().mapToInt(g -> g.gold).sum());
        o.addProperty("zengsong", Gifts.gifts.where(g -> g.sendId == m.id).stream().mapToInt(g -> g.gold).sum());
        o.addProperty("gold188", Gifts.gifts.where(g -> g.sendId == m.id && g.gold == 188).size());
        o.addProperty("gold388", Gifts.gifts.where(g -> g.sendId == m.id && g.gold == 388).size());
        o.addProperty("sixinNum", sixins.where(x -> x.member_id == m.id).size());
        o.add("relations", Router.GSON.toJsonTree(Messages.relations(m.id, false)));
        Rooms.Room room = Rooms.rooms.find(x -> x.is_finish == 0 && x.seats.stream().anyMatch(s -> s.memberId == m.id));
        o.addProperty("chanageNow", room == null ? 0 : room.id);
        o.addProperty("isPersonalNow", room == null ? 0 : room.isPersonal);
        if (viewer != null && viewer != m) {
            Visit v = new Visit();
            v.memberId = viewer.id;
            v.toId = m.id;
            visits.add(v);
        }
        return o;
    }

    /** ?status (1 follow, 0 unfollow) &id. */
    static Object follow(Router.Req req, int toId, boolean on) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Member to = Account.members.get(toId);
        if (to == null || to == me || to.isZuxiao == 1) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        if (on && blocked(to.id, me.id)) return Reply.fail(Reply.BAD, "对方已将你拉黑");
        Messages.Follow f = Messages.follows.find(x -> x.memberId == me.id && x.toId == toId);
        if (on && f == null) {
            f = new Messages.Follow();
            f.memberId = me.id;
            f.toId = toId;
            Messages.follows.add(f);
        } else if (!on && f != null) {
            Messages.follows.remove(f.id);
        }
        return Reply.ok(on ? "关注成功" : "已取消关注");
    }

    /** Blocking ends the follows both ways; unblocking gives none back. */
    static Object block(Router.Req req, int toId, boolean on) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Member to = Account.members.get(toId);
        if (to == null || to == me) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        Block b = blocks.find(x -> x.memberId == me.id && x.toId == toId);
        if (on && b == null) {
            b = new Block();
            b.memberId = me.id;
            b.toId = toId;
            blocks.add(b);
            Messages.follows.where(f -> f.memberId == me.id && f.toId == toId || f.memberId == toId && f.toId == me.id)
                    .forEach(f -> Messages.follows.remove(f.id));
        } else if (!on && b != null) {
            blocks.remove(b.id);
        }
        return Reply.ok("操作成功");
    }

    /** Who looked at the caller's profile, newest first, each once. */
    static Object visitors(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        List<Visit> list = visits.where(v -> v.toId == me.id);
        list.sort(Comparator.comparingInt(v -> -v.id));
        Set<Integer> ids = new LinkedHashSet<>();
        list.forEach(v -> ids.add(v.memberId));
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids) {
            Member m = Account.members.get(id);
            if (m != null && m.isZuxiao == 0) rows.add(Messages.userinfo(m, me.id));
        }
        return Reply.ok("", Reply.page(rows, req));
    }

    /** {type, isSwitch: 1 on, 0 off}. */
    static Object switchNotice(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        String type = req.param("type");
        if (!List.of("argus", "xinde", "sys", "req", "msg", "groupmsg").contains(type)) {
            return Reply.fail(Reply.BAD, "没有这种通知");
        }
        Set<String> off = noticesOff.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        if (req.intParam("isSwitch", 1) == 1) off.remove(type);
        else off.add(type);
        return Reply.ok("设置成功");
    }

    /** {pass}: four digits. */
    static Object youngPass(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        String pass = req.param("pass");
        if (!pass.matches("\\d{4}")) return Reply.fail(Reply.BAD, "密码为4位数字");
        me.youngpass = pass;
        return Reply.ok("设置成功");
    }

    /** {isyoung: 1 on, 0 off}: needs the youth password set first. */
    static Object young(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (me.youngpass.isEmpty()) return Reply.fail(Reply.BAD, "请先设置密码");
        me.isyoung = req.intParam("isyoung", 0) == 1 ? 1 : 0;
        return Reply.ok("设置成功");
    }

    static JsonObject sixinRow(Sixin x) {
        JsonObject o = Router.GSON.toJsonTree(x).getAsJsonObject();
        o.add("protected", o.remove("protected_"));
        return o;
    }

    /** Takes the record's price from the caller's coins and removes it. */
    static Object buySixin(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Sixin x = sixins.get(req.intVar("id"));
        if (x == null || x.member_id != me.id) return Reply.fail(Reply.NOT_FOUND, "记录不存在");
        if (x.level > SIXIN_PRICES.length) return Reply.fail(Reply.BAD, "该记录不能删除");
        int price = SIXIN_PRICES[Math.max(1, x.level) - 1];
        if (me.bug_gold < price) return Reply.fail(Reply.BAD, Wallet.SHORT);
        me.bug_gold -= price;
        sixins.remove(x.id);
        return Reply.ok("删除成功");
    }

    /** A record whose time has run out goes for free. */
    static Object deleteSixin(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Sixin x = sixins.get(req.intVar("id"));
        if (x == null || x.member_id != me.id) return Reply.fail(Reply.NOT_FOUND, "记录不存在");
        if (!x.protected_.isEmpty() && LocalDateTime.parse(x.protected_,
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).isAfter(LocalDateTime.now())) {
            return Reply.fail(Reply.BAD, "记录未到期，不能删除");
        }
        sixins.remove(x.id);
        return Reply.ok("删除成功");
    }

    /** {type}: the quiz was passed; a 见习 (level 2) member becomes certified (3). */
    static Object certify(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (me.bianshouLevel != 2) return Reply.fail(Reply.BAD, "当前段位不能认证");
        me.bianshouLevel = 3;
        return Reply.ok("认证成功");
    }

    /** {type: image, names}: the uploaded pictures become the wall, in order. */
    static Object wall(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "图片不能为空");
        me.backViewImg = req.param("names");
        return Reply.ok("修改成功");
    }

    /** {type, contentType, articleId, shensu, memberId, toMemberId, text[, names]}. */
    static Object feedback(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (req.param("text").trim().isEmpty()) return Reply.fail(Reply.BAD, "描述不能为空");
        Feedback f = new Feedback();
        f.memberId = me.id;
        f.params = new LinkedHashMap<>();
        for (String k : List.of("type", "contentType", "articleId", "shensu", "memberId", "toMemberId", "text", "names")) {
            if (req.has(k)) f.params.put(k, req.param(k));
        }
        feedbacks.add(f);
        return Reply.ok("提交成功");
    }
}
