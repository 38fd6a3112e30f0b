// Stands in for the backend's gifts and what members give each other in a room: gifts and
// emoticons (/gold/reward: coins or the backpack, "chanageGift" to the room or "personalGift" to
// the member), the member's own emoticon pictures, the backpack, a room's rank of givers and
// receivers, character traits and scores given to members, and a room's votes (toupiao) sent to
// the room as "chanageTool".
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Gifts {

    /** A gift sent: gold is the coins it was worth to the receiver. */
    public static final class Gift extends Table.Row {
        public int chanageId, sendId, receiveId, gold;
        public String created = Account.now();
    }

    /** An emoticon picture a member keeps (tag: id, text = its URL). */
    public static final class Sticker extends Table.Row {
        public int memberId;
        public String text = "", tag = "";
    }

    /** A character trait members give each other (library: id, des). */
    public static final class Trait extends Table.Row {
        public String des = "", type = "character", contentType = "";

        public Trait(String des) {
            this.des = des;
        }
    }

    /** A room vote (toupiao) with its items (toupiao_items) and who chose them. */
    public static final class Vote extends Table.Row {
        public int chanageId, memberId, type, vote_type, total, result;
        public String name = "", created = "", ids = "";
        public List<Map<String, Object>> items = new ArrayList<>();
    }

    /** A rating of a deal (dm.Reply fields). */
    public static final class Comment extends Table.Row {
        public int type, service_id, chanage_id, argument_id, review_id, course_id, replyTo, member_id, memberId;
        public String comment = "", created = "", createTime = "", head = "", nickname = "";
    }

    public static final Table<Gift> gifts = new Table<>();
    public static final Table<Sticker> stickers = new Table<>();
    public static final Table<Trait> traits = new Table<>();
    public static final Table<Vote> votes = new Table<>();
    /** What members wrote rating a deal: a room's replay (chanage_id), a service, a course ... (dm.Reply). */
    public static final Table<Comment> comments = new Table<>();
    /** room -> slot -> member on it, in the 拍拍, PK and CP play formats. */
    static final Map<Integer, Map<Integer, Integer>> slots = new HashMap<>();
    /** member -> gift (its price in coins) -> how many in the backpack. */
    public static final Map<Integer, Map<Integer, Integer>> bags = new HashMap<>();
    /** member -> score category (0, 1 leader, 2 judge) -> rater -> stars. */
    static final Map<Integer, Map<Integer, Map<Integer, Integer>>> scores = new HashMap<>();
    /** member -> trait id -> how many gave it. */
    static final Map<Integer, Map<Integer, Integer>> characters = new HashMap<>();

    static {
        for (String t : List.of("逻辑清晰", "表达流畅", "反应敏捷", "幽默风趣", "知识渊博")) traits.add(new Trait(t));
    }

    private Gifts() {
    }

    static void routes(Router r) {
        r.post("/gold/reward", Rooms.locked(Gifts::reward));
        r.get("/emotion/list", Rooms.locked(req -> req.member() == null ? Reply.notLoggedIn()
                : Reply.ok("", stickers.where(s -> s.memberId == req.member().id))));
        r.post("/emotion", Rooms.locked(Gifts::addSticker));
        r.delete("/emotion/{id}", Rooms.locked(req -> {
            Sticker s = stickers.get(req.intVar("id"));
            if (s == null || req.member() == null || s.memberId != req.member().id) return Reply.fail(Reply.NOT_FOUND, "表情不存在");
            stickers.remove(s.id);
            return Reply.ok("删除成功");
        }));
        r.get("/mybag", Rooms.locked(req -> {
            if (req.member() == null) return Reply.notLoggedIn();
            List<Map<String, Object>> out = new ArrayList<>();
            bags.getOrDefault(req.member().id, Map.of()).forEach((gift, n) -> {
                if (n > 0) out.add(Map.of("giftId", gift, "fenshu", n));
            });
            return Reply.ok("", out);
        }));
        r.get("/chanage/rank/{id}", Rooms.locked(Gifts::rank));
        r.get("/characterList", Rooms.locked(req -> Reply.ok("", traits.where(t -> true))));
        r.post("/memberDafen", Rooms.locked(Gifts::score));
        r.post("/memberCharacter", Rooms.locked(Gifts::character));
        r.post("/toupiao", Rooms.locked(Gifts::newVote));
        r.post("/addToupiao", Rooms.locked(Gifts::choose));
        r.post("/chanagePaipai", Rooms.locked(Gifts::paipai));
        r.post("/paipai", Rooms.locked(req -> {
            Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
            if (room == null) return Rooms.gone();
            if (req.member() == null) return Reply.notLoggedIn();
            Sockets.toRoom(Sockets.room("chanage", room.id), "chanageTool",
                    Map.of("chanageId", room.id, "type", "paipai", "memberId", req.intParam("memberId", 0)));
            return Reply.ok("");
        }));
        for (String game : List.of("/paipaiInfo", "/pkInfo", "/cpInfo")) r.get(game, Rooms.locked(Gifts::players));
        r.post("/gold/commentDeal", Rooms.locked(Gifts::comment));
    }

    /**
     * {type chanage|personal, gold: the gift's price, fenshu: how many, memberId: the receivers,
     * isBag, chanageId, emotion_id}: a gift costs gold x fenshu for each receiver, from the coins or
     * the backpack; an emoticon alone (emotion_id, no gold) costs nothing.
     */
    static Object reward(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        String type = req.param("type").isEmpty() ? "personal" : req.param("type");
        int price = Math.max(0, req.intParam("gold", 0)), count = Math.max(1, req.intParam("fenshu", 1));
        int emotion = req.intParam("emotion_id", 0);
        List<Member> to = new ArrayList<>();
        for (String id : req.list("memberId")) {
            Member m = Account.members.get(Router.Req.toInt(id, 0));
            if (m != null && m.isZuxiao == 0) to.add(m);
        }
        if (to.isEmpty()) return Reply.fail(Reply.BAD, "请选择一个用户");
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (type.equals("chanage") && room == null) return Rooms.gone();
        if (price == 0 && emotion == 0) return Reply.fail(Reply.BAD, "请选择礼物");
        int total = price * count * to.size();
        if (req.intParam("isBag", 0) == 1 && price > 0) {
            Map<Integer, Integer> bag = bags.computeIfAbsent(me.id, k -> new HashMap<>());
            if (bag.getOrDefault(price, 0) < count * to.size()) return Reply.fail(Reply.BAD, "背包里的礼物不够");
            bag.merge(price, -count * to.size(), Integer::sum);
        } else if (total > 0) {
            if (me.bug_gold < total) return Reply.fail(Reply.BAD, Wallet.SHORT);
            Rooms.pay(me.id, total);
        }
        List<String> ids = new ArrayList<>();
        for (Member m : to) {
            Gift g = new Gift();
            g.chanageId = room == null ? 0 : room.id;
            g.sendId = me.id;
            g.receiveId = m.id;
            g.gold = price * count;
            if (g.gold > 0) gifts.add(g);
            m.receive_gold += g.gold;
            ids.add(String.valueOf(m.id));
        }
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("sendId", me.id);
        shown.put("sendHead", me.head);
        shown.put("receiveId", to.get(0).id);
        shown.put("receiveNickname", to.get(0).nickname);
        shown.put("members", String.join(",", ids));
        shown.put("chanageId", room == null ? 0 : room.id);
        shown.put("money", price);
        shown.put("fenshu", count);
        shown.put("emotion_id", emotion);
        shown.put("isAll", 0);
        shown.put("str", me.nickname + " 送给 " + to.get(0).nickname + (price > 0 ? " " + count + "个礼物" : " 一个表情"));
        if (room != null) {
            room.reward += total;
            Sockets.toRoom(Sockets.room("chanage", room.id), "chanageGift", shown);
        } else {
            for (Member m : to) Sockets.toMember(m.id, "personalGift", shown);
        }
        return Reply.ok("赠送成功");
    }

    /** {names: the uploaded pictures' URLs}: kept among the caller's emoticons. */
    static Object addSticker(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (req.param("names").isBlank()) return Reply.fail(Reply.BAD, "请选择图片");
        int last = 0;
        for (String url : req.param("names").split(",")) {
            Sticker s = new Sticker();
            s.memberId = me.id;
            s.text = s.tag = url;
            last = stickers.add(s).id;
        }
        return Reply.created("添加成功", last);
    }

    /** The room's givers (outcome) and receivers (income), most coins first, as userinfo with gold. */
    static Object rank(Router.Req req) {
        int room = req.intVar("id");
        if (Rooms.rooms.get(room) == null) return Rooms.gone();
        Map<Integer, Integer> in = new HashMap<>(), out = new HashMap<>();
        for (Gift g : gifts.where(g -> g.chanageId == room)) {
            in.merge(g.receiveId, g.gold, Integer::sum);
            out.merge(g.sendId, g.gold, Integer::sum);
        }
        return Reply.ok("", Map.of("income", board(in), "outcome", board(out)));
    }

    private static List<Map<String, Object>> board(Map<Integer, Integer> sums) {
        List<Map<String, Object>> out = new ArrayList<>();
        sums.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).forEach(e -> {
            Member m = Account.members.get(e.getKey());
            if (m == null) return;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", m.id);
            u.put("nickname", m.nickname);
            u.put("head", m.head);
            u.put("level", m.level);
            u.put("role", m.role);
            u.put("membership", m.membership);
            u.put("gold", e.getValue());
            out.add(u);
        });
        return out;
    }

    /** {memberId, type: 1 to 5 stars, category}: the caller's score of a member; seats show the mean. */
    static Object score(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int who = req.intParam("memberId", 0), stars = req.intParam("type", 0);
        if (who == me.id) return Reply.fail(Reply.BAD, "不能给自己打分");
        if (Account.members.get(who) == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        if (stars < 1 || stars > 5) return Reply.fail(Reply.BAD, "请选择评分");
        scores.computeIfAbsent(who, k -> new HashMap<>()).computeIfAbsent(req.intParam("category", 0), k -> new HashMap<>())
                .put(me.id, stars);
        return Reply.ok("评分成功");
    }

    /** {memberId, characterId}: the caller gives a member a trait. */
    static Object character(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int who = req.intParam("memberId", 0);
        Trait t = traits.get(req.intParam("characterId", 0));
        if (t == null || Account.members.get(who) == null || who == me.id) return Reply.fail(Reply.BAD, "评价失败");
        characters.computeIfAbsent(who, k -> new HashMap<>()).merge(t.id, 1, Integer::sum);
        return Reply.ok("评价成功");
    }

    /** A seat's scores and most given trait. */
    static void scores(Rooms.Seat s) {
        Map<Integer, Map<Integer, Integer>> mine = scores.getOrDefault(s.memberId, Map.of());
        Map<Integer, Integer> c0 = mine.getOrDefault(0, Map.of()), c1 = mine.getOrDefault(1, Map.of()), c2 = mine.getOrDefault(2, Map.of());
        s.scores = mean(c0);
        s.scoresNum = c0.size();
        s.scores_leader = mean(c1);
        s.scoresLeaderNum = c1.size();
        s.scores_pingwei = mean(c2);
        s.scoresPingweiNum = c2.size();
        characters.getOrDefault(s.memberId, Map.of()).entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(e -> {
            s.character = traits.get(e.getKey()).des;
            s.characterNum = e.getValue();
        });
    }

    private static float mean(Map<Integer, Integer> m) {
        return (float) m.values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    /** {chanageId, name, items[], vote_type, type, ids}: the host opens a vote in the room. */
    static Object newVote(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        Member me = req.member();
        if (!Rooms.isHost(room, me)) return Reply.fail(Reply.BAD, "只有主持人可以发起投票");
        List<String> items = req.list("items");
        if (items.size() < 2) return Reply.fail(Reply.BAD, "可选项不少于二项");
        Vote v = new Vote();
        v.chanageId = room.id;
        v.memberId = me.id;
        v.name = req.param("name");
        v.vote_type = req.intParam("vote_type", 0);
        v.type = req.intParam("type", 0);
        v.ids = req.param("ids");
        v.created = Rooms.now();
        votes.add(v);
        for (String name : items) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", v.id * 100 + v.items.size() + 1);
            item.put("voteId", v.id);
            item.put("name", name);
            item.put("total", 0);
            item.put("votes", new ArrayList<Map<String, Object>>());
            v.items.add(item);
        }
        sendVote(room, v, 1);
        return Reply.ok("发布成功");
    }

    /** {items[]: the chosen items}: the caller's choice in a room vote, once a vote. */
    @SuppressWarnings("unchecked")
    static Object choose(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        List<String> chosen = req.list("items");
        if (chosen.isEmpty()) return Reply.fail(Reply.BAD, "请选择一项");
        Vote v = votes.get(Router.Req.toInt(chosen.get(0), 0) / 100);
        if (v == null) return Reply.fail(Reply.NOT_FOUND, "投票不存在");
        for (Map<String, Object> item : v.items) {
            for (Map<String, Object> m : (List<Map<String, Object>>) item.get("votes")) {
                if ((int) m.get("memberId") == me.id) return Reply.fail(Reply.BAD, "已经投过票了");
            }
        }
        for (Map<String, Object> item : v.items) {
            if (!chosen.contains(String.valueOf(item.get("id")))) continue;
            List<Map<String, Object>> list = (List<Map<String, Object>>) item.get("votes");
            list.add(Map.of("id", list.size() + 1, "voteItemId", item.get("id"), "memberId", me.id));
            item.put("total", list.size());
            v.total++;
        }
        Rooms.Room room = Rooms.rooms.get(v.chanageId);
        if (room != null) sendVote(room, v, 0);
        return Reply.ok("投票成功");
    }

    private static void sendVote(Rooms.Room room, Vote v, int status) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("chanageId", room.id);
        t.put("memberId", v.memberId);
        t.put("voteId", v.id);
        t.put("type", "vote");
        t.put("status", status);
        t.put("toupiao", v);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageTool", t);
    }

    /** {chanageId, memberId, status 1 puts them on slot type, 0 takes them off}: the host runs the game. */
    static Object paipai(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        if (!Rooms.isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int who = req.intParam("memberId", 0), status = req.intParam("status", 0);
        Map<Integer, Integer> mine = slots.computeIfAbsent(room.id, k -> new HashMap<>());
        mine.values().removeIf(m -> m == who);
        if (status == 1) mine.put(req.intParam("type", 0), who);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageTool",
                Map.of("chanageId", room.id, "type", "changePaipai", "memberId", who, "status", status));
        return Reply.ok("");
    }

    /**
     * ?chanageId: who is on the game's slots (status: the slot), with the coins they were given in
     * the room (total) and their three biggest givers (shouhu).
     */
    static Object players(Router.Req req) {
        int room = req.intParam("chanageId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        new TreeMap<>(slots.getOrDefault(room, Map.of())).forEach((slot, id) -> {
            Member m = Account.members.get(id);
            if (m == null) return;
            Map<Integer, Integer> givers = new HashMap<>();
            for (Gift g : gifts.where(g -> g.chanageId == room && g.receiveId == id)) givers.merge(g.sendId, g.gold, Integer::sum);
            List<Map<String, Object>> shouhu = new ArrayList<>();
            givers.entrySet().stream().sorted(Map.Entry.<Integer, Integer>comparingByValue().reversed()).limit(3).forEach(e -> {
                Member giver = Account.members.get(e.getKey());
                if (giver != null) shouhu.add(Map.of("mId", giver.id, "memberId", giver.id, "head", giver.head,
                        "nickname", giver.nickname, "num", e.getValue()));
            });
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", m.id);
            u.put("nickname", m.nickname);
            u.put("head", m.head);
            u.put("status", slot);
            u.put("total", givers.values().stream().mapToInt(Integer::intValue).sum());
            u.put("shouhu", shouhu);
            out.add(u);
        });
        return Reply.ok("", out);
    }

    /** {text, type, chanage_id | service_id | course_id | argument_id | review_id, replyTo}: a rating. */
    static Object comment(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        String text = req.param("text").trim();
        if (text.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanage_id", 0));
        if (req.intParam("chanage_id", 0) != 0 && (room == null || room.is_finish == 0)) return Reply.fail(Reply.BAD, "房间结束后才能评价");
        if (req.intParam("course_id", 0) != 0 && !Courses.mayComment(req.intParam("course_id", 0), me)) return Reply.fail(Reply.BAD, "购买课程后才能评价");
        Comment c = new Comment();
        c.type = req.intParam("type", 0);
        c.service_id = req.intParam("service_id", 0);
        c.chanage_id = req.intParam("chanage_id", 0);
        c.argument_id = req.intParam("argument_id", 0);
        c.review_id = req.intParam("review_id", 0);
        c.course_id = req.intParam("course_id", 0);
        c.replyTo = req.intParam("replyTo", 0);
        c.member_id = c.memberId = me.id;
        c.head = me.head;
        c.nickname = me.nickname;
        c.comment = text;
        c.created = c.createTime = Rooms.now();
        return Reply.created("评价成功", comments.add(c).id);
    }
}
