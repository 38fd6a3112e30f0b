// Stands in for the backend's voice rooms (chanage): the rooms and their lists (Find tab, replays,
// my rooms), the lobby (sign-up, reminders, team sign-up, the AI judge, invitations), seats and the
// mic, host tools, entry fees and prop cards, and the room socket events (chanageadd, chanagequit,
// chanageMai, chanageTool, chanageStart, invite) sent through Sockets. Rooms answer in the fields
// of models/urls/datamodel/chanage.kt, seats in those of chanagemember.kt.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public final class Rooms {
    /** One lock for the rooms, their chat, gifts, formats and timers. */
    static final Object LOCK = new Object();

    /** A room: the fields every caller sees; who did what in it stays on the server. */
    public static final class Room extends Table.Row {
        public int memberId;
        public String nickname = "", head = "", cornerId = "";
        public int level, role, membership;
        public int subjectId;
        public String title = "", chanage_title = "", createAt = "", plan_time = "";
        /** 0 waiting, 2 live; is_finish 1 once it ended. */
        public int status, is_finish;
        public int isPersonal, room_type, is_organize, chanage_level, gold, canApply = 1;
        public String password = "", remark = "", backImg = "", tags = "";
        public int saizhi_id, templateId, templateType, mode, quanziType, groupId, saishi_id;
        public String name = "", des = "", templateName = "", groupName = "", groupHead = "";
        public int saizhiTypeS, saizhiRandom, saizhiNiming, saizhiDingzhi, saizhiAuto, saizhiCaiyong, saizhiMulti;
        public int isAi, aiGold, is_voice, pingweiMemberId, is_zhuanxie, is_auto, is_fayan, downGold;
        public String pingweiNickname = "", aiPingwei = "", playUrl = "", yuyueTitle = "", yuyueDes = "";
        /** The flow (LiuChen list), the step it is at, the shared timers. */
        public JsonArray liuchen = new JsonArray(), timerList = new JsonArray();
        public JsonElement liuchenStatus;
        public JsonArray roleList = new JsonArray(), positionList = new JsonArray(), roleGroupList = new JsonArray();
        /** Sign-ups: who asked for which role (canyu_type). */
        public List<Seat> apply = new ArrayList<>();
        /** Team sign-ups (SaizhiGroup). */
        public List<Map<String, Object>> zhanduiBaoming = new ArrayList<>();
        /** 泡泡 result votes (toupiao, type 0): a total per result. */
        public List<Map<String, Object>> paopiao = new ArrayList<>();
        /** Gifts sent in the room, in coins. */
        public int reward;

        /** Who is seated, by seat (type 0 is the host). */
        public transient List<Seat> seats = new ArrayList<>();
        /** Quanzi (circle) of the room, for isOnlyQuanzi; the format's type (11 debate, 12 play). */
        public transient int quanziId, typeS = 11;
        public transient Set<Integer> reminded = new HashSet<>(), visitors = new HashSet<>(), everSeated = new HashSet<>(),
                refunded = new HashSet<>(), muted = new HashSet<>(), checkedIn = new HashSet<>();
        /** member -> coins paid to come in (sign-up fee, ticket, replay). */
        public transient Map<Integer, Integer> paid = new HashMap<>();
        /** member -> 泡泡 result voted. */
        transient Map<Integer, Integer> paopiaoVotes = new HashMap<>();
        /**
         * When the room went live (ms), and how long it lasts from then (s): what is left of it is
         * the room's remain; each added-time card (/jiashi) lengthens it by JIASHI_SECONDS.
         */
        public transient long startedAt;
        public transient int length = 2 * 3600;
    }

    /** A seat or a sign-up: a member in a room (chanagemember). */
    public static final class Seat {
        public int id, chanageId, memberId, type, canyu_type, roleId, groupId;
        public String roleName = "", groupName = "", tags = "", nickname = "", head = "", cornerId = "", brief = "";
        public int level, role, membership;
        public int is_forbidden, is_secret, show_name, taotai, isTalk, canTalk, isOut, emotion_id;
        public float scores, scores_leader, scores_pingwei;
        public int scoresNum, scoresLeaderNum, scoresPingweiNum, characterNum;
        public String character = "";

        public Seat() {
        }

        public Seat(int chanageId, int memberId, int type) {
            this.id = seatIds.incrementAndGet();
            this.chanageId = chanageId;
            this.memberId = memberId;
            this.type = type;
        }
    }

    /** A seat invitation (/yaoqing), listed in the invitee's notices (noticelist fields). */
    public static final class Invite extends Table.Row {
        public int chanageId, memberId, toMemberId, position, gold, isPersonal, level, role, membership;
        /** 0 open, 1 agreed, 2 declined. */
        public int status;
        public String type = "chanage", title = "", text = "", nickname = "", head = "", cornerId = "", createTime = "";
    }

    public static final Table<Room> rooms = new Table<>();
    public static final Table<Invite> invites = new Table<>();
    /**
     * member -> prop card type -> count, the types as the card list numbers them: 1 room (seat)
     * card, 2 added time, 3 invisibility, 4 profile edit, 5 replay download.
     */
    public static final Map<Integer, Map<Integer, Integer>> cards = new HashMap<>();
    public static final int ROOM_CARD = 1, JIASHI_CARD = 2, YINSHEN_CARD = 3, DOWNLOAD_CARD = 5;
    /** What one added-time card adds to a live room. */
    public static final int JIASHI_SECONDS = 30 * 60;
    /** Whom a member follows (the Find tab's followed rooms, type 8): Messages keeps the follows. */
    public static Function<Integer, Set<Integer>> following = id -> new HashSet<>(
            Messages.follows.where(f -> f.memberId == id).stream().map(f -> f.toId).toList());
    private static final AtomicInteger seatIds = new AtomicInteger();

    private Rooms() {
    }

    static void routes(Router r) {
        r.get("/hot/chanage/{page}/{limit}", locked(Rooms::hot));
        r.get("/chanage/list/new/{id}/{page}/{limit}", locked(Rooms::mine));
        r.get("/chanage/subject/{id}", locked(Rooms::one));
        r.post("/chanage", locked(Rooms::save));
        r.delete("/chanage/{id}", locked(Rooms::remove));
        r.put("/chanage/yuyue/{id}/{on}", locked(Rooms::yuyue));
        r.post("/zhanduiBaoming", locked(Rooms::team));
        r.post("/buyAi", locked(req -> ai(req, true)));
        r.post("/cancelbuyAi", locked(req -> ai(req, false)));
        r.post("/yaoqing", locked(Rooms::invite));
        r.post("/acceptYaoqing", locked(Rooms::answerInvite));
        r.post("/joinChanage", locked(Rooms::join));
        r.get("/chanageMember/{id}", locked(req -> {
            Room room = rooms.get(req.intVar("id"));
            return room == null ? gone() : Reply.ok("", seats(room));
        }));
        r.post("/chanage/mai/{id}", locked(Rooms::mai));
        r.post("/chanage/tool/{id}", locked(Rooms::tool));
        r.post("/chanage/blacklist", locked(Rooms::blacklist));
        r.get("/chanage/online/{id}/{page}/{limit}", locked(Rooms::online));
        r.post("/chanage/bugRoom", locked(Rooms::buy));
        r.post("/useCard", locked(Rooms::useCard));
        r.put("/chanage/start/{id}", locked(Rooms::start));
        r.put("/chanage/stop/{id}", locked(Rooms::stop));
        r.post("/jiashi", locked(Rooms::jiashi));
        r.post("/paopiao", locked(Rooms::paopiao));
        r.post("/changeTitle", locked(req -> edit(req, "text", "changeTitle", (room, t) -> room.chanage_title = room.title = t)));
        r.post("/changePass", locked(req -> edit(req, "text", (room, t) -> room.password = t)));
        r.post("/changeRemark", locked(req -> edit(req, "text", (room, t) -> room.remark = t)));
        r.post("/chanage/editRe/{id}", locked(req -> edit(req, "remark", (room, t) -> room.remark = t)));
        r.post("/caiyongBackImg", locked(req -> edit(req, "backImg", (room, t) -> room.backImg = t)));
        r.post("/chanage/canFayan", locked(req -> {
            Room room = rooms.get(req.intParam("chanageId", 0));
            if (room == null) return gone();
            if (!isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有房主可以操作");
            room.is_fayan = req.intParam("is_show", 0);
            return ok("设置成功");
        }));
        r.post("/addTag", locked(Rooms::addTag));
        r.post("/personalYuyue", locked(Rooms::personalYuyue));
        r.post("/deletePersonalYuyue", locked(Rooms::personalYuyue));
    }

    // ---- lists -------------------------------------------------------------------------------

    /** The Find tab (typeS 0 all, 11 debates, 12 play rooms) and the replays (isHistory 1). */
    static Object hot(Router.Req req) {
        int typeS = req.intParam("typeS", 0), quanziId = req.intParam("quanziId", 0);
        boolean onlyQuanzi = req.intParam("isOnlyQuanzi", 0) == 1 && quanziId != 0;
        boolean history = req.intParam("isHistory", 0) == 1;
        String category = req.param("category"), query = req.param("queryStr").trim();
        int type = req.intParam("type", 0), isAi = req.intParam("isAi", 0);
        int level = req.intParam("level", 0), renshu = req.intParam("renshu", 0);
        List<Room> found = rooms.where(x -> (x.is_finish == 1) == history
                && (typeS == 0 || x.typeS == typeS)
                && (!onlyQuanzi || x.quanziId == quanziId)
                && (type == 0 || x.room_type == type)
                && (isAi == 0 || x.isAi == 1)
                && (level == 0 || x.chanage_level == level)
                && (renshu == 0 || x.positionList.size() == renshu)
                && (category.isEmpty() || List.of(x.tags.split(",")).contains(category))
                && (query.isEmpty() || x.title.contains(query) || x.chanage_title.contains(query)));
        found.sort(Comparator.comparing((Room x) -> x.status == 2 ? 0 : 1).thenComparing(x -> -x.id));
        return list(found, req);
    }

    /**
     * A member's rooms by type: 4 signed up, 0 listened, 2 created, 1 took part, 3 bought, 8 of those
     * followed; or the rooms of a subject (/list/new/{id}), a format (saizhiId) or a group (groupId).
     */
    static Object mine(Router.Req req) {
        Member me = req.member();
        int who = req.intParam("memberId", 0) != 0 ? req.intParam("memberId", 0) : me == null ? 0 : me.id;
        int type = req.intParam("type", 0), saizhiId = req.intParam("saizhiId", 0), groupId = req.intParam("groupId", 0);
        boolean history = req.intParam("isHistory", 0) == 1;
        Set<Integer> followed = following.apply(who);
        int subjectId = req.intVar("id");
        List<Room> found = rooms.where(x -> {
            if (subjectId != 0) return x.subjectId == subjectId && (!history || x.is_finish == 1);
            if (saizhiId != 0) return x.saizhi_id == saizhiId && (!history || x.is_finish == 1);
            if (groupId != 0) return x.groupId == groupId && (!history || x.is_finish == 1);
            if (history && x.is_finish == 0) return false;
            return switch (type) {
                case 4 -> x.apply.stream().anyMatch(s -> s.memberId == who);
                case 0 -> x.visitors.contains(who);
                case 2 -> x.memberId == who;
                case 1 -> x.everSeated.contains(who);
                case 3 -> x.paid.containsKey(who);
                case 8 -> followed.contains(x.memberId) && x.is_finish == 0;
                default -> false;
            };
        });
        found.sort(Comparator.comparing(x -> -x.id));
        return list(found, req);
    }

    private static Object list(List<Room> found, Router.Req req) {
        Member me = req.member();
        List<JsonObject> out = new ArrayList<>();
        for (Room x : Reply.page(found, req)) out.add(view(x, me));
        return Reply.ok("", out);
    }

    /**
     * One room as a one-item list, empty when unknown; id 0 is the caller's own play room (made on
     * first use). Without isPreview/isPerview the caller comes in: listed as a visitor (the room gets
     * chanageRuchang the first time), and a member signed up for a room whose time has come is
     * checked in (qiandao 1, once).
     */
    static Object one(Router.Req req) {
        Member me = req.member();
        int id = req.intVar("id");
        Room room;
        if (id == 0) {
            if (me == null) return Reply.notLoggedIn();
            room = rooms.find(x -> x.isPersonal == 1 && x.memberId == me.id);
            if (room == null) room = ownRoom(me);
        } else {
            room = rooms.get(id);
        }
        if (room == null) return Reply.ok("", List.of());
        JsonObject view = view(room, me);
        if (me != null) {
            boolean preview = req.has("isPreview") || req.has("isPerview");
            if (!preview && room.memberId != me.id && room.visitors.add(me.id) && me.isYinsheng == 0) {
                Map<String, Object> in = new LinkedHashMap<>();
                in.put("url", "");
                in.put("head", me.head);
                in.put("nickname", me.nickname);
                in.put("level", me.level);
                in.put("str", "进入了房间");
                Sockets.toRoom(Sockets.room("chanage", room.id), "chanageRuchang", in);
            }
            boolean due = room.status >= 2 || !room.plan_time.isEmpty() && room.plan_time.compareTo(now()) <= 0;
            if (due && room.apply.stream().anyMatch(s -> s.memberId == me.id) && room.checkedIn.add(me.id)) {
                view.addProperty("qiandao", 1);
            }
        }
        return Reply.ok("", List.of(view));
    }

    /**
     * A member's play room: live at once, the owner on the host seat, eight mic seats, and its flow
     * at its one step, free talk, in which every seat may speak.
     */
    private static Room ownRoom(Member me) {
        Room room = new Room();
        JsonObject talk = new JsonObject();
        talk.addProperty("id", 1);
        talk.addProperty("name", "自由发言");
        talk.addProperty("fayan_type", 0);
        talk.addProperty("fayan_ids", "0");
        room.liuchen.add(talk);
        room.liuchenStatus = Timer.step(room, 0);
        room.memberId = me.id;
        room.isPersonal = 1;
        room.typeS = 12;
        room.status = 2;
        room.chanage_title = room.title = me.nickname + "的房间";
        room.createAt = now();
        for (int i = 1; i <= 8; i++) room.positionList.add(position(i, 0, "", 0, ""));
        rooms.add(room);
        Seat host = new Seat(room.id, me.id, 0);
        room.seats.add(host);
        room.everSeated.add(me.id);
        return room;
    }

    static JsonObject position(int position, int roleId, String roleName, int groupId, String groupName) {
        JsonObject p = new JsonObject();
        p.addProperty("id", position);
        p.addProperty("position", position);
        p.addProperty("roleId", roleId);
        p.addProperty("roleName", roleName);
        p.addProperty("groupId", groupId);
        p.addProperty("groupName", groupName);
        p.addProperty("is_need", 1);
        return p;
    }

    /** The room as the caller sees it: the owner's current profile and the caller's own state. */
    static JsonObject view(Room room, Member me) {
        Member owner = Account.members.get(room.memberId);
        if (owner != null) {
            room.nickname = owner.nickname;
            room.head = owner.head;
            room.level = owner.level;
            room.role = owner.role;
            room.membership = owner.membership;
        }
        for (Seat s : room.apply) fill(s);
        JsonObject o = Router.GSON.toJsonTree(room).getAsJsonObject();
        int id = me == null ? 0 : me.id;
        Seat applied = room.apply.stream().filter(s -> s.memberId == id).findFirst().orElse(null);
        o.addProperty("isYuyue", room.reminded.contains(id) ? 1 : 0);
        o.addProperty("yuyues", room.reminded.size());
        o.addProperty("onlines", onlineIds(room).size());
        o.addProperty("is_baoming", applied == null ? 0 : 1);
        o.addProperty("canyu_type", applied == null ? 0 : applied.canyu_type);
        o.addProperty("canCome", room.refunded.contains(id) ? 2
                : room.gold > 0 && room.is_finish == 0 && id != room.memberId && !room.paid.containsKey(id) ? 1 : 0);
        o.addProperty("room_cards", cardCount(id, ROOM_CARD));
        o.addProperty("jiashi_cards", cardCount(id, JIASHI_CARD));
        o.addProperty("remain", room.status >= 2 && room.is_finish == 0 && room.startedAt > 0
                ? Math.max(0, room.startedAt / 1000 + room.length - System.currentTimeMillis() / 1000) : 0);
        // The replay is open to all in a free room, else to its owner, its speakers and who paid.
        o.addProperty("canLook", room.gold == 0 || id == room.memberId || room.everSeated.contains(id)
                || room.paid.containsKey(id) ? 1 : 0);
        return o;
    }

    // ---- making, changing and deleting a room ------------------------------------------------

    /**
     * The room form (PreviewSubTiaozhanFragment): chanageId 0 makes a room from the chosen format
     * (saizhi_id), subject or typed title, template and settings; another id edits the caller's room.
     */
    static Object save(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int id = req.intParam("chanageId", 0);
        Room room = id == 0 ? new Room() : rooms.get(id);
        if (room == null) return gone();
        if (id != 0 && room.memberId != me.id) return Reply.fail(Reply.BAD, "只有房主可以修改");
        String password = req.param("password").trim();
        int roomType = req.intParam("room_type", room.room_type);
        if (!password.isEmpty() && (password.length() < 4 || password.length() > 6) || password.isEmpty() && roomType == 2) {
            return Reply.fail(Reply.BAD, "密码在4到6位之间");
        }
        String title = req.param("chanage_title").trim();
        if (title.length() > 50) return Reply.fail(Reply.BAD, "标题不能超过50个字");
        room.password = password;
        room.room_type = roomType;
        room.chanage_level = req.intParam("level", room.chanage_level);
        room.is_organize = req.intParam("is_organize", room.is_organize);
        room.gold = room.is_organize == 3 ? Math.max(0, req.intParam("gold", 0)) : 0;
        room.remark = req.param("remark");
        room.plan_time = req.param("planTime");
        room.backImg = req.param("backImg");
        room.quanziId = req.intParam("quanziId", room.quanziId);
        room.groupId = req.intParam("groupId", room.groupId);
        room.saishi_id = req.intParam("saishiId", room.saishi_id);
        room.subjectId = req.intParam("subjectId", room.subjectId);
        room.chanage_title = title;
        room.title = title.isEmpty() ? room.title : title;
        Formats.Format format = Formats.formats.get(req.intParam("saizhi_id", room.saizhi_id));
        if (format != null && format.id != room.saizhi_id) Formats.apply(room, format);
        Formats.useTemplate(room, req.intParam("templateId", room.templateId), req.intParam("templateType", room.templateType));
        if (id == 0) {
            room.memberId = me.id;
            room.createAt = now();
            if (format == null) for (int i = 1; i <= 2; i++) room.positionList.add(position(i, 0, "", 0, ""));
            rooms.add(room);
            return Reply.created("创建成功", room.id);
        }
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", view(room, null));
        return Reply.created("修改成功", room.id);
    }

    static Object remove(Router.Req req) {
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (room.memberId != me.id) return Reply.fail(Reply.BAD, "只有房主可以删除");
        for (Map.Entry<Integer, Integer> p : room.paid.entrySet()) pay(p.getKey(), -p.getValue());
        rooms.remove(room.id);
        room.is_finish = 1;
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", view(room, null));
        return ok("删除成功");
    }

    private interface TextEdit {
        void set(Room room, String text);
    }

    /**
     * {chanageId (or the path's id), text}: the owner (or the host) changes one setting; the room
     * gets the room again (chanageStart) and the tool event of its kind: changeTitle with the title,
     * else changeRemark with the notice's text.
     */
    private static Object edit(Router.Req req, String param, TextEdit edit) {
        return edit(req, param, "changeRemark", edit);
    }

    private static Object edit(Router.Req req, String param, String tool, TextEdit edit) {
        Room room = rooms.get(req.intParam("chanageId", req.intVar("id")));
        if (room == null) return gone();
        if (!isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有房主可以修改");
        edit.set(room, req.param(param).trim());
        String room1 = Sockets.room("chanage", room.id);
        Sockets.toRoom(room1, "chanageStart", view(room, null));
        Sockets.toRoom(room1, "chanageTool", Map.of("chanageId", room.id, "type", tool, "text", tool.equals("changeTitle") ? room.chanage_title : room.remark));
        return ok("修改成功");
    }

    /** {chanageId, title, des, planTime}: the owner books a time for a play room; without a title it is cleared. */
    static Object personalYuyue(Router.Req req) {
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (!isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有房主可以预约");
        room.yuyueTitle = req.param("title").trim();
        room.yuyueDes = req.param("des").trim();
        room.plan_time = room.yuyueTitle.isEmpty() ? "" : req.param("planTime");
        return ok(room.yuyueTitle.isEmpty() ? "已取消预约" : "预约成功");
    }

    // ---- the lobby -----------------------------------------------------------------------------

    /**
     * PUT /chanage/yuyue/{id}/{1|0}: type 1 signs up for role canyu_type (paying the room's fee) or
     * cancels (the fee comes back); type 0 sets or clears a reminder.
     */
    static Object yuyue(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        boolean on = req.intVar("on") == 1;
        if (req.intParam("type", 0) == 0) {
            if (on) room.reminded.add(me.id);
            else room.reminded.remove(me.id);
            return ok(on ? "预约成功" : "已取消预约");
        }
        Seat applied = room.apply.stream().filter(s -> s.memberId == me.id).findFirst().orElse(null);
        if (!on) {
            if (applied == null) return Reply.fail(Reply.BAD, "尚未报名");
            room.apply.remove(applied);
            Integer fee = room.paid.remove(me.id);
            if (fee != null && fee > 0) {
                pay(me.id, -fee);
                room.refunded.add(me.id);
            }
            return ok("已取消报名");
        }
        if (room.is_organize == 1 || room.canApply == 0) return Reply.fail(Reply.BAD, "该房间无需报名");
        if (room.is_finish == 1) return Reply.fail(Reply.BAD, "房间已结束");
        int roleId = req.intParam("canyu_type", 0);
        if (applied != null && applied.canyu_type == roleId) return Reply.fail(Reply.BAD, "已报名");
        if (applied == null && room.gold > 0) {
            if (me.bug_gold < room.gold) return Reply.fail(Reply.BAD, Wallet.SHORT);
            pay(me.id, room.gold);
            room.paid.put(me.id, room.gold);
            room.refunded.remove(me.id);
        }
        if (applied == null) {
            applied = new Seat(room.id, me.id, 0);
            room.apply.add(applied);
        }
        applied.canyu_type = roleId;
        JsonObject role = Formats.byId(room.roleList, roleId);
        applied.roleId = roleId;
        applied.roleName = role == null ? "" : Formats.str(role, "name");
        return ok("报名成功");
    }

    /** {chanageId, type: role group, typeS: 1 signs the caller's team up for it, 0 takes it back}. */
    static Object team(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        int groupRole = req.intParam("type", 0);
        Map<String, Object> held = room.zhanduiBaoming.stream()
                .filter(g -> (int) g.get("roleGroupId") == groupRole).findFirst().orElse(null);
        if (req.intParam("typeS", 0) == 0) {
            if (held == null || (int) held.get("memberId") != me.id) return Reply.fail(Reply.BAD, "没有可取消的报名");
            room.zhanduiBaoming.remove(held);
            return ok("已取消报名");
        }
        if (held != null) return Reply.fail(Reply.BAD, "该组已有队伍报名");
        Map<String, Object> team = new LinkedHashMap<>();
        team.put("id", seatIds.incrementAndGet());
        team.put("saizhiId", room.saizhi_id);
        team.put("roleGroupId", groupRole);
        team.put("memberId", me.id);
        team.put("groupId", me.id);
        team.put("name", me.nickname);
        team.put("groupName", me.nickname);
        team.put("groupHead", me.head);
        room.zhanduiBaoming.add(team);
        return ok("报名成功");
    }

    /** The AI judge: a member pays aiGold for each voiced role; cancelling gives it back. */
    static Object ai(Router.Req req, boolean buy) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (room.isAi != 1) return Reply.fail(Reply.BAD, "该房间没有AI评委");
        int voiced = 0;
        for (JsonElement r : room.roleList) if (r.getAsJsonObject().has("is_voice") && r.getAsJsonObject().get("is_voice").getAsInt() == 1) voiced++;
        int price = room.aiGold * voiced;
        if (buy) {
            if (room.is_voice == 1) return Reply.fail(Reply.BAD, "已有人支付评委费");
            if (me.bug_gold < price) return Reply.fail(Reply.BAD, Wallet.SHORT);
            pay(me.id, price);
            room.is_voice = 1;
            room.pingweiMemberId = me.id;
            room.pingweiNickname = me.nickname;
            return ok("支付成功");
        }
        if (room.is_voice != 1 || room.pingweiMemberId != me.id) return Reply.fail(Reply.BAD, "只有支付者可以取消");
        pay(me.id, -price);
        room.is_voice = 0;
        room.pingweiMemberId = 0;
        room.pingweiNickname = "";
        return ok("已取消");
    }

    // ---- invitations ---------------------------------------------------------------------------

    /** {gold, toMemberId, chanageId, position}: offers a seat and coins; the invitee gets "invite". */
    static Object invite(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        Member to = Account.members.get(req.intParam("toMemberId", 0));
        if (room == null) return gone();
        if (to == null || to.isZuxiao == 1) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        int gold = Math.max(0, req.intParam("gold", 0));
        if (me.bug_gold < gold) return Reply.fail(Reply.BAD, Wallet.SHORT);
        Invite inv = new Invite();
        inv.chanageId = room.id;
        inv.memberId = me.id;
        inv.toMemberId = to.id;
        inv.position = req.intParam("position", 0);
        inv.gold = gold;
        inv.isPersonal = room.isPersonal;
        inv.title = room.title;
        inv.nickname = me.nickname;
        inv.head = me.head;
        inv.level = me.level;
        inv.role = me.role;
        inv.membership = me.membership;
        inv.text = me.nickname + "邀请你加入房间「" + room.title + "」" + (gold > 0 ? "，赠送" + gold + "论否币" : "");
        inv.createTime = now();
        invites.add(inv);
        Sockets.toMember(to.id, "invite", Map.of("id", inv.id, "chanageId", room.id, "isPersonal", room.isPersonal, "text", inv.text));
        return ok("邀请已发送");
    }

    /** {id, type 1 agree | 0 decline}: agreeing seats the invitee and moves the offered coins. */
    static Object answerInvite(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Invite inv = invites.get(req.intParam("id", 0));
        if (inv == null || inv.toMemberId != me.id) return Reply.fail(Reply.NOT_FOUND, "邀请不存在");
        if (inv.status != 0) return Reply.fail(Reply.BAD, "该邀请已处理");
        Room room = rooms.get(inv.chanageId);
        if (req.intParam("type", 0) != 1) {
            inv.status = 2;
            return ok("已拒绝");
        }
        if (room == null) return gone();
        Object seated = sit(room, me.id, inv.position);
        if (seated != null) return seated;
        inv.status = 1;
        Member from = Account.members.get(inv.memberId);
        if (from != null && inv.gold > 0 && from.bug_gold >= inv.gold) {
            pay(from.id, inv.gold);
            me.receive_gold += inv.gold;
        }
        return ok("已接受邀请");
    }

    // ---- seats and the mic -------------------------------------------------------------------

    /**
     * {chanageId, type}: the caller takes seat type (moving from a seat held). With memberType it
     * leaves that seat instead (memberType 100: every seat), the owner or host for another member
     * (memberId). With isInvite 1, type is the role offered and the first free seat of it is taken.
     */
    static Object join(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        int who = req.intParam("memberId", me.id);
        if (who != me.id && !isHost(room, me)) return Reply.fail(Reply.BAD, "只有房主可以操作");
        if (req.has("memberType")) {
            int type = req.intParam("memberType", 100);
            if (!leave(room, who, type)) return Reply.fail(Reply.BAD, "不在该位置上");
            return ok("已下麦");
        }
        int type = req.intParam("type", 0);
        if (req.intParam("isInvite", 0) == 1) {
            type = freePosition(room, type);
            if (type < 0) return Reply.fail(Reply.BAD, "该角色已满");
        } else if (type == 0 && who != room.memberId && !isHost(room, me)) {
            return Reply.fail(Reply.BAD, "主持位需房主邀请");
        }
        Object failed = sit(room, who, type);
        return failed != null ? failed : ok("上麦成功");
    }

    /** Seats a member; null when done, else the failure answer. */
    static Object sit(Room room, int memberId, int type) {
        if (room.is_finish == 1) return Reply.fail(Reply.BAD, "房间已结束");
        if (type != 0 && !room.positionList.isEmpty() && !hasPosition(room, type)) return Reply.fail(Reply.BAD, "没有该位置");
        Seat taken = seatAt(room, type);
        if (taken != null) return taken.memberId == memberId ? null : Reply.fail(Reply.BAD, "该位置已有人");
        Seat held = room.seats.stream().filter(s -> s.memberId == memberId).findFirst().orElse(null);
        if (held != null) leave(room, memberId, held.type);
        Seat seat = new Seat(room.id, memberId, type);
        JsonObject p = positionOf(room, type);
        if (p != null) {
            seat.roleId = p.get("roleId").getAsInt();
            seat.roleName = p.get("roleName").getAsString();
            seat.groupId = p.get("groupId").getAsInt();
            seat.groupName = p.get("groupName").getAsString();
        }
        Seat applied = room.apply.stream().filter(s -> s.memberId == memberId).findFirst().orElse(null);
        if (applied != null) seat.canyu_type = applied.canyu_type;
        room.seats.add(seat);
        room.everSeated.add(memberId);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageadd", fill(seat));
        return null;
    }

    static boolean leave(Room room, int memberId, int type) {
        boolean gone = room.seats.removeIf(s -> s.memberId == memberId && (type == 100 || s.type == type));
        if (gone) quit(room, memberId, type, "quit", "");
        return gone;
    }

    /** chanagequit: quit (a seat left), online/outline, rejoin, chanageTemplate (the flow changed). */
    static void quit(Room room, int memberId, int memberType, String type, String msg) {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("id", memberId);
        q.put("chanageId", room.id);
        q.put("memberType", memberType);
        q.put("type", type);
        q.put("msg", msg);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanagequit", q);
    }

    private static boolean hasPosition(Room room, int type) {
        return positionOf(room, type) != null;
    }

    private static JsonObject positionOf(Room room, int type) {
        for (JsonElement p : room.positionList) {
            if (p.getAsJsonObject().get("position").getAsInt() == type) return p.getAsJsonObject();
        }
        return null;
    }

    static Seat seatAt(Room room, int type) {
        return room.seats.stream().filter(s -> s.type == type).findFirst().orElse(null);
    }

    /** The first free seat of a role, -1 when none. */
    private static int freePosition(Room room, int roleId) {
        for (JsonElement e : room.positionList) {
            JsonObject p = e.getAsJsonObject();
            int pos = p.get("position").getAsInt();
            if (p.get("roleId").getAsInt() == roleId && seatAt(room, pos) == null) return pos;
        }
        return -1;
    }

    /** The seated members, with their current profiles. */
    static List<Seat> seats(Room room) {
        List<Seat> out = new ArrayList<>(room.seats);
        out.sort(Comparator.comparingInt(s -> s.type));
        for (Seat s : out) fill(s);
        return out;
    }

    static Seat fill(Seat s) {
        Member m = Account.members.get(s.memberId);
        if (m != null) {
            s.nickname = m.nickname;
            s.head = m.head;
            s.brief = m.brief;
            s.level = m.level;
            s.role = m.role;
            s.membership = m.membership;
        }
        Gifts.scores(s);
        return s;
    }

    /**
     * {status}: 1 the seated caller speaks, 0 stops; when the current step is one of grabbing the
     * mic (is_qiangmai 1) only one may speak at a time.
     */
    static Object mai(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        List<Seat> mine = room.seats.stream().filter(s -> s.memberId == me.id).toList();
        if (mine.isEmpty()) return Reply.fail(Reply.BAD, "请先上座");
        int status = req.intParam("status", 0) == 1 ? 1 : 0;
        if (status == 1 && room.liuchenStatus != null && room.liuchenStatus.isJsonObject()
                && Timer.intOf(room.liuchenStatus.getAsJsonObject(), "is_qiangmai") == 1
                && room.seats.stream().anyMatch(s -> s.memberId != me.id && s.isTalk == 1)) {
            return Reply.fail(Reply.BAD, "麦已被抢");
        }
        if (mine.stream().anyMatch(s -> s.is_forbidden == 1) && status == 1) return Reply.fail(Reply.BAD, "你已被禁麦");
        for (Seat s : mine) s.isTalk = status;
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageMai",
                Map.of("chanageId", room.id, "memberId", me.id, "status", status));
        return ok(status == 1 ? "已开麦" : "已闭麦");
    }

    /**
     * {type, memberId, status, position, text}: niming (oneself), showName, taotai, assignRole (a
     * member to another seat) by the host; every change goes to the room as chanageTool.
     */
    static Object tool(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        String type = req.param("type");
        int who = req.intParam("memberId", me.id), status = req.intParam("status", 0);
        if ((who != me.id || !type.equals("niming")) && !isHost(room, me)) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        if (type.equals("assignRole")) {
            Object failed = sit(room, who, req.intParam("position", 0));
            if (failed != null) return failed;
        } else {
            for (Seat s : room.seats) {
                if (s.memberId != who) continue;
                switch (type) {
                    case "niming" -> s.is_secret = status;
                    case "showName" -> s.show_name = status;
                    case "taotai" -> s.taotai = status;
                    default -> { }
                }
            }
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("chanageId", room.id);
        t.put("memberId", who);
        t.put("toMemberId", who);
        t.put("type", type);
        t.put("status", status);
        t.put("text", req.param("text"));
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageTool", t);
        return ok("操作成功");
    }

    /** {chanageId, memberId, category 0 chat / 1 mic, type 1 ban | 0 lift}: the host's bans. */
    static Object blacklist(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (!isHost(room, me)) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int who = req.intParam("memberId", 0);
        boolean on = req.intParam("type", 0) == 1;
        if (req.intParam("category", 0) == 1) {
            room.seats.stream().filter(s -> s.memberId == who).forEach(s -> s.is_forbidden = on ? 1 : 0);
            return ok(on ? "已禁麦" : "已取消禁麦");
        }
        if (on) room.muted.add(who);
        else room.muted.remove(who);
        return ok(on ? "已禁言" : "已取消禁言");
    }

    /** Who is in the room: connected to its socket room, or seated; invisible members only see themselves. */
    static Object online(Router.Req req) {
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        Member me = req.member();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : onlineIds(room)) {
            Member m = Account.members.get(id);
            if (m == null || m.isYinsheng == 1 && m != me) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", m.id);
            o.put("memberId", m.id);
            o.put("chanageId", room.id);
            o.put("nickname", m.nickname);
            o.put("head", m.head);
            o.put("level", m.level);
            o.put("role", m.role);
            o.put("membership", m.membership);
            o.put("isJinyan", room.muted.contains(m.id) ? 1 : 0);
            out.add(o);
        }
        return Reply.ok("", Reply.page(out, req));
    }

    static List<Integer> onlineIds(Room room) {
        List<Integer> ids = new ArrayList<>(Sockets.membersIn(Sockets.room("chanage", room.id)));
        for (Seat s : room.seats) if (!ids.contains(s.memberId)) ids.add(s.memberId);
        return ids;
    }

    // ---- tickets, cards and the run of a room --------------------------------------------------

    /** {chanageId}: pays to come in, with a room card when the caller holds one, else coins. */
    static Object buy(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (room.paid.containsKey(me.id) || room.gold == 0 || room.memberId == me.id) return ok("无需购买");
        if (cardCount(me.id, ROOM_CARD) > 0) {
            useOne(me.id, ROOM_CARD);
            room.paid.put(me.id, 0);
        } else {
            if (me.bug_gold < room.gold) return Reply.fail(Reply.BAD, Wallet.SHORT);
            pay(me.id, room.gold);
            room.paid.put(me.id, room.gold);
        }
        room.refunded.remove(me.id);
        return ok("购买成功");
    }

    /**
     * {type, chanageId, gold}: in a room, type 4 looks for invisible members (30 coins) and type 6
     * buys the replay's download (a download card, else gold); type 3 makes the caller invisible;
     * another type uses one card of it.
     */
    static Object useCard(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int type = req.intParam("type", 0);
        Room room = rooms.get(req.intParam("chanageId", 0));
        if ((type == 4 || type == 6) && room != null) {
            if (type == 6 && room.paid.containsKey(me.id)) return ok("已购买");
            if (type == 6 && cardCount(me.id, DOWNLOAD_CARD) > 0) {
                useOne(me.id, DOWNLOAD_CARD);
                room.paid.put(me.id, 0);
                return ok("使用成功");
            }
            int gold = type == 4 ? 30 : room.downGold;
            if (me.bug_gold < gold) return Reply.fail(Reply.BAD, Wallet.SHORT);
            pay(me.id, gold);
            if (type == 6) {
                room.paid.put(me.id, gold);
                return ok("购买成功");
            }
            long hidden = onlineIds(room).stream().map(Account.members::get)
                    .filter(m -> m != null && m.id != me.id && m.isYinsheng == 1).count();
            return ok(hidden == 0 ? "房间里没有隐身的人" : "房间里有" + hidden + "位隐身的人");
        }
        if (cardCount(me.id, type) == 0) return Reply.fail(Reply.BAD, "没有该道具卡");
        useOne(me.id, type);
        if (type == YINSHEN_CARD) me.isYinsheng = 1;
        if (room != null && type == ROOM_CARD) room.paid.putIfAbsent(me.id, 0);
        return ok("使用成功");
    }

    /** The owner starts the room once every needed seat is taken. */
    static Object start(Router.Req req) {
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        if (!isOwner(room, req.member())) return Reply.fail(Reply.BAD, "只有房主可以开始");
        if (room.status >= 2) return Reply.fail(Reply.BAD, "已经开始了");
        for (JsonElement e : room.positionList) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("is_need") && p.get("is_need").getAsInt() == 1 && seatAt(room, p.get("position").getAsInt()) == null) {
                return Reply.fail(Reply.BAD, "人数不齐，无法开始");
            }
        }
        room.status = 2;
        room.startedAt = System.currentTimeMillis();
        if (room.liuchenStatus == null && !room.liuchen.isEmpty()) room.liuchenStatus = Timer.step(room, 0);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", view(room, null));
        return ok("开始成功");
    }

    /** The owner ends the room. */
    static Object stop(Router.Req req) {
        Room room = rooms.get(req.intVar("id"));
        if (room == null) return gone();
        if (!isOwner(room, req.member())) return Reply.fail(Reply.BAD, "只有房主可以结束");
        if (room.is_finish == 1) return Reply.fail(Reply.BAD, "房间已结束");
        room.is_finish = 1;
        room.seats.forEach(s -> s.isTalk = 0);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", view(room, null));
        return ok("已结束");
    }

    /** {chanageId}: a seated member uses an added-time card; the live room lasts JIASHI_SECONDS longer. */
    static Object jiashi(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (room.seats.stream().noneMatch(s -> s.memberId == me.id)) return Reply.fail(Reply.BAD, "只有台上成员可以加时");
        if (cardCount(me.id, JIASHI_CARD) == 0) return Reply.fail(Reply.BAD, "没有加时卡了");
        if (room.status < 2 || room.is_finish == 1) return Reply.fail(Reply.BAD, "房间未在进行中");
        useOne(me.id, JIASHI_CARD);
        room.length += JIASHI_SECONDS;
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", view(room, null));
        return ok("加时成功");
    }

    /** {chanageId, result 1|2}: one 泡泡 vote a member on the result; a new vote replaces the old. */
    static Object paopiao(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        int result = req.intParam("result", 0);
        if (result != 1 && result != 2) return Reply.fail(Reply.BAD, "请选择结果");
        room.paopiaoVotes.put(me.id, result);
        room.paopiao.clear();
        for (int r = 1; r <= 2; r++) {
            int res = r;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", r);
            p.put("chanageId", room.id);
            p.put("type", 0);
            p.put("result", r);
            p.put("total", (int) room.paopiaoVotes.values().stream().filter(v -> v == res).count());
            room.paopiao.add(p);
        }
        return ok("投票成功");
    }

    /** {chanageId, tags, chanageMemberId}: the host tags a seat (comma-joined). */
    static Object addTag(Router.Req req) {
        Room room = rooms.get(req.intParam("chanageId", 0));
        if (room == null) return gone();
        if (!isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int seatId = req.intParam("chanageMemberId", 0);
        List<String> tags = req.list("tags");
        room.seats.stream().filter(s -> s.id == seatId || s.memberId == seatId)
                .forEach(s -> s.tags = String.join(",", tags));
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanagequit", Map.of("id", 0, "chanageId", room.id, "type", "rejoin"));
        return ok("设置成功");
    }

    // ---- helpers -----------------------------------------------------------------------------

    static boolean isOwner(Room room, Member m) {
        return m != null && room.memberId == m.id;
    }

    /** The owner, or the member on the host seat (type 0). */
    static boolean isHost(Room room, Member m) {
        if (m == null) return false;
        if (room.memberId == m.id) return true;
        Seat host = seatAt(room, 0);
        return host != null && host.memberId == m.id;
    }

    /** Takes coins from a member (a negative amount gives them back). */
    static void pay(int memberId, int gold) {
        Member m = Account.members.get(memberId);
        if (m == null) return;
        m.bug_gold -= gold;
        Sockets.toMember(m.id, "userinfo", m);
    }

    static int cardCount(int memberId, int type) {
        return cards.getOrDefault(memberId, Map.of()).getOrDefault(type, 0);
    }

    private static void useOne(int memberId, int type) {
        cards.get(memberId).merge(type, -1, Integer::sum);
    }

    /** The reply superset the room calls are read with: res_general and res_base. */
    static Map<String, Object> ok(String msg) {
        Map<String, Object> m = Reply.ok(msg);
        m.put("success", true);
        m.put("err_info", "");
        return m;
    }

    static Map<String, Object> gone() {
        Map<String, Object> m = Reply.fail(Reply.NOT_FOUND, "房间不存在");
        m.put("success", false);
        m.put("err_info", "房间不存在");
        return m;
    }

    static Router.Handler locked(Router.Handler h) {
        return req -> {
            Object answer;
            synchronized (LOCK) {
                answer = h.handle(req);
            }
            if (answer instanceof Map<?, ?> m && !m.containsKey("success") && m.get("status") instanceof Integer s && s != Reply.OK) {
                @SuppressWarnings("unchecked") Map<String, Object> f = (Map<String, Object>) m;
                f.put("success", false);
                f.put("err_info", f.get("msg"));
            }
            return answer;
        };
    }

    /** Times as the app writes and reads them (TimeUtil): Beijing time. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return f.format(new Date());
    }
}
