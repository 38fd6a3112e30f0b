// Stands in for the backend's search history, subjects by tag and the ranking boards: the charm,
// contribution, host and CP boards computed from the gifts sent in rooms, and the debater boards
// (level, replay downloads, replay views) computed from the members and their finished rooms.
package backend;

import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.ToIntFunction;

public final class Search {
    /** One search a member ran (res_tag: text). */
    public static final class Query extends Table.Row {
        public int memberId;
        public String text = "";
    }

    public static final Table<Query> queries = new Table<>();

    private Search() {
    }

    static void routes(Router r) {
        r.get("/searchHistory", Search::history);
        r.get("/subjectByTag/{page}/{limit}", Search::byTag);
        r.get("/rankList/{page}/{limit}", Search::rankList);
    }

    /** Keeps a search in the caller's history (once a text, the latest on top) unless noHistory=true. */
    static void remember(Router.Req req) {
        Member m = req.member();
        String text = req.param("queryStr").trim();
        if (m == null || text.isEmpty() || req.param("noHistory").equals("true")) return;
        Query old = queries.find(q -> q.memberId == m.id && q.text.equals(text));
        if (old != null) queries.remove(old.id);
        Query q = new Query();
        q.memberId = m.id;
        q.text = text;
        queries.add(q);
    }

    /** The caller's past searches, newest first. */
    static Object history(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        List<Query> list = queries.where(q -> q.memberId == m.id);
        list.sort(Comparator.comparingInt(q -> -q.id));
        return Reply.ok("", list.stream().limit(20).toList());
    }

    /** ?tag: the debate subjects carrying the tag, newest first. */
    static Object byTag(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        String tag = req.param("tag").trim();
        return Reply.ok("", Subjects.views(Reply.page(Subjects.visible(viewer,
                s -> !Subjects.isPost(s) && Subjects.hasTag(s.tags, tag)), req), viewer));
    }

    /** The start of the window a board counts: day 0 today, 7 the last seven days, else all time. */
    static String since(int day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        if (day != 0 && day != 7) return "";
        String today = f.format(new Date()).substring(0, 10) + " 00:00:00";
        if (day == 0) return today;
        return f.format(new Date(System.currentTimeMillis() - 7L * 24 * 3600 * 1000));
    }

    /**
     * ?type &day: 3 charm (coins received), 4 contribution (coins given), 2 host (coins received in
     * one's rooms), 5 CP pairs (coins the two gave each other); type 0 the debaters, whose day is the
     * board: 0 level, 1 downloads and 2 views of the replays of their rooms. Highest first.
     */
    static Object rankList(Router.Req req) {
        int type = req.intParam("type", 0), day = req.intParam("day", 0);
        if (type == 0) return Reply.ok("", Reply.page(debaters(day), req));
        String since = type == 5 && day == 1 ? "" : since(day);
        List<Gifts.Gift> gifts = Gifts.gifts.where(g -> g.created.compareTo(since) >= 0);
        Map<Integer, Integer> score = new HashMap<>();
        Map<Integer, int[]> pairs = new LinkedHashMap<>();
        for (Gifts.Gift g : gifts) {
            if (type == 3) score.merge(g.receiveId, g.gold, Integer::sum);
            if (type == 4) score.merge(g.sendId, g.gold, Integer::sum);
            Rooms.Room room = Rooms.rooms.get(g.chanageId);
            if (type == 2 && room != null) score.merge(room.memberId, g.gold, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        if (type == 5) {
            for (Messages.Relation r : Messages.relations.where(r -> r.type == 0 && r.status == 1)) {
                int sum = gifts.stream().filter(g -> g.sendId == r.memberId && g.receiveId == r.toId
                        || g.sendId == r.toId && g.receiveId == r.memberId).mapToInt(g -> g.gold).sum();
                Member a = Account.members.get(r.memberId), b = Account.members.get(r.toId);
                if (a == null || b == null) continue;
                JsonObject o = row(a, sum, day);
                o.addProperty("num", sum);
                o.addProperty("toId", b.id);
                o.addProperty("mmNickname", b.nickname);
                o.addProperty("mmHead", b.head);
                rows.add(o);
            }
        } else {
            score.forEach((id, sum) -> {
                Member m = Account.members.get(id);
                if (m != null) rows.add(row(m, sum, day));
            });
        }
        rows.sort(Comparator.comparingDouble((JsonObject o) -> -o.get(type == 5 ? "num" : "total").getAsDouble())
                .thenComparingInt(o -> o.get("memberId").getAsInt()));
        return Reply.ok("", Reply.page(rows, req));
    }

    static JsonObject row(Member m, int total, int day) {
        JsonObject o = Messages.userinfo(m, 0);
        o.addProperty("memberId", m.id);
        o.addProperty("total", total);
        if (day == 7) {
            o.addProperty("startTime", since(7).substring(5, 10));
            o.addProperty("endTime", since(0).substring(5, 10));
        }
        return o;
    }

    static List<JsonObject> debaters(int board) {
        List<Rooms.Room> ended = Rooms.rooms.where(r -> r.is_finish == 1);
        ToIntFunction<Member> total = m -> board == 0 ? m.bianshouLevel : ended.stream().filter(r -> r.memberId == m.id)
                .mapToInt(r -> board == 1 ? r.paid.size() : r.visitors.size()).sum();
        List<JsonObject> rows = new ArrayList<>();
        for (Member m : Account.members.where(m -> m.isZuxiao == 0)) {
            int t = total.applyAsInt(m);
            if (t > 0) rows.add(row(m, t, 0));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get("total").getAsInt())
                .thenComparingInt(o -> o.get("memberId").getAsInt()));
        return rows;
    }
}
