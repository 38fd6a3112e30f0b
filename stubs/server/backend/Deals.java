// Stands in for the backend's orders (deals): what a member buys from another with coins (a room's
// replay here, a course through Courses), the orders a member placed and received, one order's
// detail, what a replay costs with its orders and ratings (serviceInfo), and the ratings and
// replies written on a room or a course (Gifts.comments): listing them and deleting one.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class Deals {

    /** An order: member_id bought from mpid; status 1 running, 2 cancel asked, 3 cancelled, 4 done. */
    public static final class Deal extends Table.Row {
        public int member_id, mpid, type, status, gold, chanage_id, service_id, argument_id, review_id, course_id;
        public String created = "", remark = "", title = "", courseName = "";
    }

    /** Order types as the order rows name them: 3 a room's replay, 12 a course. */
    public static final int REPLAY = 3, COURSE = 12;

    public static final Table<Deal> deals = new Table<>();

    private Deals() {
    }

    static void routes(Router r) {
        r.get("/gold/dealList", Rooms.locked(Deals::list));
        r.get("/gold/dealInfo", Rooms.locked(req -> {
            Member me = req.member();
            if (me == null) return Reply.notLoggedIn();
            Deal d = deals.get(req.intParam("deal_id", 0));
            boolean mine = d != null && (d.member_id == me.id || d.mpid == me.id);
            return Reply.ok("", mine ? List.of(view(d)) : List.of());
        }));
        r.get("/gold/serviceInfo", Rooms.locked(Deals::serviceInfo));
        r.post("/gold/makeDeal", Rooms.locked(Deals::make));
        r.get("/gold/commentList/{service_id}/{chanage_id}/{lastId}/{limit}", Rooms.locked(Deals::comments));
        r.delete("/gold/deleteComment/{id}", Rooms.locked(Deals::deleteComment));
    }

    /** ?type 0 placed, 1 received; id: the last row shown (0 from the top); limit. Newest first. */
    static Object list(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        boolean received = req.intParam("type", 0) == 1;
        int before = req.intParam("id", 0), limit = Math.max(1, req.intParam("limit", 10));
        List<Deal> mine = Wallet.newestFirst(deals.where(d -> (received ? d.mpid : d.member_id) == me.id
                && (before == 0 || d.id < before)));
        List<JsonObject> out = new ArrayList<>();
        for (Deal d : mine.subList(0, Math.min(limit, mine.size()))) out.add(view(d));
        return Reply.ok("", out);
    }

    /** A room's replay as an order would buy it: its price, owner, orders and ratings. */
    static Object serviceInfo(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanage_id", 0));
        if (room == null) return Reply.fail(Reply.NOT_FOUND, "服务不存在");
        Deal d = new Deal();
        d.id = 0;
        d.mpid = d.member_id = room.memberId;
        d.type = REPLAY;
        d.gold = room.gold;
        d.chanage_id = room.id;
        d.title = room.chanage_title.isEmpty() ? room.title : room.chanage_title;
        JsonObject o = view(d);
        o.addProperty("deals", deals.where(x -> x.chanage_id == room.id).size());
        String[] counts = {"bestC", "normalC", "badC"};
        for (int t = 1; t <= 3; t++) {
            int type = t;
            o.addProperty(counts[t - 1], Gifts.comments.where(c -> c.chanage_id == room.id && c.replyTo == 0 && c.type == type).size());
        }
        return Reply.ok("", List.of(o));
    }

    /** {chanage_id | course_id, gold, remark}: buys a room's replay or a course; answers the order id. */
    static Object make(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (req.intParam("course_id", 0) != 0) return Courses.buy(me, req.intParam("course_id", 0));
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanage_id", 0));
        if (room == null) return Reply.fail(Reply.NOT_FOUND, "服务不存在");
        if (room.memberId == me.id) return Reply.fail(Reply.BAD, "不能购买自己的回放");
        if (room.paid.containsKey(me.id)) return Reply.fail(Reply.BAD, "已购买");
        Deal d = pay(me, room.memberId, REPLAY, room.gold);
        if (d == null) return Reply.fail(Reply.BAD, Wallet.SHORT);
        d.chanage_id = room.id;
        d.title = room.chanage_title.isEmpty() ? room.title : room.chanage_title;
        d.remark = req.param("remark");
        room.paid.put(me.id, room.gold);
        Member owner = Account.members.get(room.memberId);
        if (owner != null) owner.receive_gold += room.gold;
        return Reply.created("下单成功", d.id);
    }

    /** Takes gold coins from the buyer into a finished order, with both members' records; null when short. */
    static Deal pay(Member buyer, int seller, int type, int gold) {
        if (buyer.bug_gold < gold) return null;
        Rooms.pay(buyer.id, gold);
        Deal d = new Deal();
        d.member_id = buyer.id;
        d.mpid = seller;
        d.type = type;
        d.gold = gold;
        d.status = 4;
        d.created = Rooms.now();
        deals.add(d);
        Wallet.record(buyer, 1, type, gold, d.id);
        Member m = Account.members.get(seller);
        if (m != null) Wallet.record(m, 2, type, gold, d.id);
        return d;
    }

    /** An order as the app reads it (datamodel.Deal): the buyer's and the seller's names beside it. */
    static JsonObject view(Deal d) {
        JsonObject o = Router.GSON.toJsonTree(d).getAsJsonObject();
        names(o, "", Account.members.get(d.member_id));
        names(o, "mp", Account.members.get(d.mpid));
        return o;
    }

    /**
     * The ratings and replies on what {service_id}/{chanage_id} and ?course_id, argument_id,
     * review_id name, newest first, after {lastId} (0: from the newest); hostId is its owner.
     */
    static Object comments(Router.Req req) {
        int service = req.intVar("service_id"), room = req.intVar("chanage_id"), lastId = req.intVar("lastId");
        int course = req.intParam("course_id", 0), argument = req.intParam("argument_id", 0), review = req.intParam("review_id", 0);
        int limit = Math.max(1, req.intVar("limit"));
        List<Gifts.Comment> found = Wallet.newestFirst(Gifts.comments.where(c -> c.service_id == service && c.chanage_id == room
                && c.course_id == course && c.argument_id == argument && c.review_id == review && (lastId == 0 || c.id < lastId)));
        List<JsonObject> out = new ArrayList<>();
        for (Gifts.Comment c : found.subList(0, Math.min(limit, found.size()))) {
            JsonObject o = Router.GSON.toJsonTree(c).getAsJsonObject();
            names(o, "", Account.members.get(c.memberId));
            Gifts.Comment to = Gifts.comments.get(c.replyTo);
            if (to != null) {
                o.addProperty("mmmemberId", to.memberId);
                o.addProperty("mmnickname", to.nickname);
            }
            o.addProperty("hostId", owner(c));
            out.add(o);
        }
        return Reply.ok("", out);
    }

    /** A member's name, head and ranks under the given prefix ("" the buyer or writer, "mp" the seller). */
    static void names(JsonObject o, String prefix, Member m) {
        if (m == null) return;
        o.addProperty(prefix + "nickname", m.nickname);
        o.addProperty(prefix + "head", m.head);
        o.addProperty(prefix + "level", m.level);
        o.addProperty(prefix + "role", m.role);
        o.addProperty(prefix + "membership", m.membership);
    }

    /** Who owns what a comment is on: the course's author or the room's owner (0 for none). */
    static int owner(Gifts.Comment c) {
        if (c.course_id != 0) {
            Courses.Course course = Courses.courses.get(c.course_id);
            return course == null ? 0 : course.member_id;
        }
        Rooms.Room room = Rooms.rooms.get(c.chanage_id);
        return room == null ? 0 : room.memberId;
    }

    /** The commenter, or the owner of what it is on, deletes a comment. */
    static Object deleteComment(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Gifts.Comment c = Gifts.comments.get(req.intVar("id"));
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "评论不存在");
        if (c.memberId != me.id && owner(c) != me.id) return Reply.fail(Reply.BAD, "只能删除自己的评论");
        Gifts.comments.remove(c.id);
        return Reply.ok("删除成功");
    }
}
