// Stands in for the backend's debate timer (fragments/jishiqi): the step of its flow a live room is
// at (liuchenStatus, a LiuChen with its timers and votes), set by the host or moved to the next
// step and sent to the room as "chanageStart", the status poll (res_chanagestatus), the votes of a
// step's LiuchenVote (ballots: LiuchenVoteMembers) and the AI judge's verdict.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Timer {

    /** One member's choice in a step's vote (LiuchenVoteMembers); result is the item chosen. */
    public static final class Ballot extends Table.Row {
        public int liuchen_vote_id, chanageId, memberId, result;
        public String created = "", head = "", nickname = "";
    }

    public static final Table<Ballot> ballots = new Table<>();

    private Timer() {
    }

    static void routes(Router r) {
        r.get("/getNewStatus", Rooms.locked(Timer::status));
        r.post("/chanage/newStatus/{id}", Rooms.locked(Timer::setStatus));
        r.post("/chanage/nextStep/{id}", Rooms.locked(Timer::next));
        r.get("/voteInfo", Rooms.locked(req -> Reply.ok("", ballots.where(b -> b.chanageId == req.intParam("chanageId", 0)
                && b.liuchen_vote_id == req.intParam("voteId", 0)))));
        r.post("/addVote", Rooms.locked(Timer::vote));
        r.get("/resetVote", Rooms.locked(Timer::resetVote));
        r.post("/pingweiAI", Rooms.locked(Timer::judge));
    }

    /** ?chanageId: the room (status, liuchenStatus), its current step, its seated members. */
    static Object status(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        Map<String, Object> out = Reply.ok("", Rooms.view(room, req.member()));
        out.put("current", room.liuchenStatus);
        out.put("members", Rooms.seats(room));
        out.put("wordList", List.of());
        return out;
    }

    /** {chanageId, is_auto, params: the step as JSON}: the host sets the step of a live room. */
    static Object setStatus(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intVar("id"));
        if (room == null) return Rooms.gone();
        if (!Rooms.isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        if (room.status < 2 || room.is_finish == 1) return Reply.fail(Reply.BAD, "房间未开始");
        JsonObject step;
        try {
            step = JsonParser.parseString(req.param("params")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(Reply.BAD, "参数错误");
        }
        if (intOf(step, "liuchenId") == 0) step.addProperty("liuchenId", intOf(step, "id"));
        if (indexOf(room, intOf(step, "liuchenId")) < 0) return Reply.fail(Reply.BAD, "没有该流程");
        room.liuchenStatus = step;
        room.is_auto = req.intParam("is_auto", room.is_auto);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", Rooms.view(room, null));
        return Rooms.ok("");
    }

    /**
     * The next step: the host's call, or any seated member's in auto mode on a step that lets them
     * (canStep 1).
     */
    static Object next(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intVar("id"));
        if (room == null) return Rooms.gone();
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        JsonObject now = room.liuchenStatus != null && room.liuchenStatus.isJsonObject() ? room.liuchenStatus.getAsJsonObject() : null;
        boolean mayStep = room.is_auto == 1 && now != null && intOf(now, "canStep") == 1
                && room.seats.stream().anyMatch(s -> s.memberId == me.id);
        if (!Rooms.isHost(room, me) && !mayStep) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int at = now == null ? -1 : indexOf(room, intOf(now, "liuchenId"));
        if (at + 1 >= room.liuchen.size()) return Reply.fail(Reply.BAD, "已经是最后一个流程了");
        room.liuchenStatus = step(room, at + 1);
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", Rooms.view(room, null));
        return Rooms.ok("");
    }

    /** {items[], chanageId, voteId}: the caller's choice in a vote, once. */
    static Object vote(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int room = req.intParam("chanageId", 0), voteId = req.intParam("voteId", 0);
        if (Rooms.rooms.get(room) == null) return Rooms.gone();
        List<String> items = req.list("items");
        if (items.isEmpty()) return Reply.fail(Reply.BAD, "请选择一项");
        if (!ballots.where(b -> b.chanageId == room && b.liuchen_vote_id == voteId && b.memberId == me.id).isEmpty()) {
            return Reply.fail(Reply.BAD, "已经投过票了");
        }
        for (String item : items) {
            Ballot b = new Ballot();
            b.liuchen_vote_id = voteId;
            b.chanageId = room;
            b.memberId = me.id;
            b.result = Router.Req.toInt(item, 0);
            b.head = me.head;
            b.nickname = me.nickname;
            b.created = Rooms.now();
            ballots.add(b);
        }
        return Rooms.ok("投票成功");
    }

    /** ?voteId&chanageId: the host clears a vote. */
    static Object resetVote(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        if (!Rooms.isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int voteId = req.intParam("voteId", 0);
        ballots.where(b -> b.chanageId == room.id && b.liuchen_vote_id == voteId).forEach(b -> ballots.remove(b.id));
        return Rooms.ok("已重置");
    }

    /**
     * {chanageId}: the AI judge, for the member who paid it or the host, sums the room's votes and
     * 泡泡 results into a verdict (aiPingwei), sent with the room.
     */
    static Object judge(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        Member me = req.member();
        if (me == null || !Rooms.isHost(room, me) && room.pingweiMemberId != me.id) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        Map<Integer, Integer> count = new LinkedHashMap<>();
        Set<Integer> voters = new HashSet<>();
        for (Ballot b : ballots.where(b -> b.chanageId == room.id)) {
            count.merge(b.result, 1, Integer::sum);
            voters.add(b.memberId);
        }
        for (Map<String, Object> p : room.paopiao) count.merge((int) p.get("result"), (int) p.get("total"), Integer::sum);
        int best = count.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(0);
        room.aiPingwei = count.isEmpty() ? "本场没有投票，无法判定" : "共" + voters.size() + "人投票，选项" + best + "得票最多（"
                + count.get(best) + "票）";
        Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", Rooms.view(room, null));
        return Rooms.ok(room.aiPingwei);
    }

    /** Step index of the flow as a status: a copy whose liuchenId names the step. */
    static JsonElement step(Rooms.Room room, int index) {
        JsonObject s = room.liuchen.get(index).getAsJsonObject().deepCopy();
        s.addProperty("liuchenId", intOf(s, "id"));
        return s;
    }

    static int indexOf(Rooms.Room room, int stepId) {
        for (int i = 0; i < room.liuchen.size(); i++) {
            if (intOf(room.liuchen.get(i).getAsJsonObject(), "id") == stepId) return i;
        }
        return -1;
    }

    static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? 0 : (int) e.getAsDouble();
    }
}
