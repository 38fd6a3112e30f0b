// Stands in for the backend's decoration shop (装扮) and backpack: the items of a kind on sale
// (head frames, chat bubbles, page and entrance effects, room backgrounds), buying one for 7, 30 or
// 100 days with coins (free to members where it says so), what a member holds until when, and
// putting one in use (one of a kind at a time).
package backend;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public final class Decorations {

    /** An item on sale (datamodel.BackImg); gold7 0 means it is only won, not sold. */
    public static final class Item extends Table.Row {
        public int type, gold7, gold30, gold100, memberShip;
        public String url = "", name = "", previewUrl = "";
    }

    /** An item a member holds, until ended (yyyy-MM-dd HH:mm:ss); is_use 1 while worn. */
    public static final class Owned extends Table.Row {
        public int memberId, backId, is_use;
        public String ended = "";
    }

    public static final Table<Item> items = new Table<>();
    public static final Table<Owned> owned = new Table<>();
    /** The backpack's kind that lists everything held. */
    static final int ALL = 100;

    private Decorations() {
    }

    static void routes(Router r) {
        r.get("/getBackImg", Rooms.locked(req -> Reply.ok("", items.where(i -> i.type == req.intParam("type", 0)))));
        r.post("/buyDaoju", Rooms.locked(Decorations::buy));
        r.get("/getMyBackImg", Rooms.locked(Decorations::mine));
        r.post("/caiyong", Rooms.locked(Decorations::use));
    }

    /** {id, chooseType: 7, 30 or 100 days}: bought, or the time held made longer. */
    static Object buy(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Item item = items.get(req.intParam("id", 0));
        if (item == null) return Reply.fail(Reply.NOT_FOUND, "装扮不存在");
        if (item.gold7 == 0) return Reply.fail(Reply.BAD, "该装扮只能通过活动获得");
        int days = req.intParam("chooseType", 0);
        Map<Integer, Integer> prices = Map.of(7, item.gold7, 30, item.gold30, 100, item.gold100);
        if (!prices.containsKey(days)) return Reply.fail(Reply.BAD, "请选择时长");
        int price = item.memberShip == 1 && me.membership == 1 ? 0 : prices.get(days);
        if (me.bug_gold < price) return Reply.fail(Reply.BAD, Wallet.SHORT);
        Rooms.pay(me.id, price);
        if (price > 0) Wallet.record(me, 1, 22, price, 0);
        Owned o = held(me.id, item.id);
        if (o == null) {
            o = new Owned();
            o.memberId = me.id;
            o.backId = item.id;
            owned.add(o);
        }
        Calendar end = Calendar.getInstance();
        String now = format(end);
        if (o.ended.compareTo(now) > 0) end.setTime(parse(o.ended));
        end.add(Calendar.DAY_OF_MONTH, days);
        o.ended = format(end);
        return Reply.ok("购买成功");
    }

    /** ?type: the caller's unexpired items of that kind, or of every kind for 100. */
    static Object mine(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int type = req.intParam("type", ALL);
        String now = format(Calendar.getInstance());
        List<JsonObject> out = new ArrayList<>();
        for (Owned o : owned.where(o -> o.memberId == me.id && o.ended.compareTo(now) > 0)) {
            Item item = items.get(o.backId);
            if (item == null || (type != ALL && item.type != type)) continue;
            JsonObject v = Router.GSON.toJsonTree(item).getAsJsonObject();
            v.addProperty("id", o.id);
            v.addProperty("backId", item.id);
            v.addProperty("is_use", o.is_use);
            v.addProperty("ended", o.ended);
            v.addProperty("memberId", me.id);
            out.add(v);
        }
        return Reply.ok("", out);
    }

    /** {id: the item, type: 1 wear it (taking off the other of its kind), 0 take it off}. */
    static Object use(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Owned o = held(me.id, req.intParam("id", 0));
        if (o == null || o.ended.compareTo(format(Calendar.getInstance())) <= 0) return Reply.fail(Reply.BAD, "背包里没有该装扮");
        boolean on = req.intParam("type", 0) == 1;
        if (on) {
            int kind = items.get(o.backId).type;
            for (Owned other : owned.where(x -> x.memberId == me.id && items.get(x.backId).type == kind)) other.is_use = 0;
        }
        o.is_use = on ? 1 : 0;
        return Reply.ok(on ? "已应用" : "已取消");
    }

    private static Owned held(int memberId, int itemId) {
        return owned.find(o -> o.memberId == memberId && o.backId == itemId);
    }

    private static String format(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static java.util.Date parse(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
