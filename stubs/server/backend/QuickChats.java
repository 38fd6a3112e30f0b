// Stands in for the backend's quick chat (闪聊): the chat room of a subject, whose lines go to the
// "quickchat" room as "quickChat" and whose comers and goers as "subjectchatadd"/"subjectchatquit",
// the "wait N minutes" requests of members leaving it, the open quick-chat rooms (opened elsewhere;
// a test puts them here with open(room), which tells everyone "newQuickChat"), their search by
// name, and the public online count.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class QuickChats {
    /** A member's request that the quick chat of a subject wait for them (datamodel fields). */
    public static final class Wait extends Table.Row {
        public int subjectId;
        public int memberId;
        public int minutes;
        public String created = Account.now();
    }

    public static final Table<Wait> waits = new Table<>();
    /** The ids of the rooms that are open quick chats. */
    public static final Set<Integer> openRooms = ConcurrentHashMap.newKeySet();
    /** chat line id -> the subject whose quick chat it was said in. */
    public static final Map<Integer, Integer> lineSubject = new ConcurrentHashMap<>();

    private QuickChats() {
    }

    static void routes(Router r) {
        r.get("/quickChat/info/{subjectId}", QuickChats::info);
        r.get("/quickChat/online/{page}/{limit}", QuickChats::online);
        r.get("/quickChat/lost/msg", req -> Messages.lost(req, chat(req.intParam("subjectId", 0))));
        r.get("/quickChat/{subjectId}", req -> Messages.older(req, chat(req.intVar("subjectId"))));
        r.post("/quickChat/wait/{subjectId}", QuickChats::await);
        r.post("/quickChat/{subjectId}", QuickChats::send);
        r.get("/groupPublic/publicOnline", QuickChats::publicOnline);
    }

    /** Makes a room an open quick chat and tells everyone connected ("newQuickChat"). */
    public static void open(Rooms.Room room) {
        openRooms.add(room.id);
        synchronized (Rooms.LOCK) {
            Sockets.toAll("newQuickChat", Rooms.view(room, null));
        }
    }

    static Predicate<Messages.Chat> chat(int subjectId) {
        return c -> subjectId != 0 && lineSubject.getOrDefault(c.id, 0) == subjectId;
    }

    /** The subject as a one-item list, an empty list when it is unknown. */
    static Object info(Router.Req req) {
        Subjects.Subject s = Subjects.subjects.get(req.intVar("subjectId"));
        return Reply.ok("", s == null ? List.of() : List.of(Subjects.view(s, Subjects.viewerId(req), false)));
    }

    /** A line in a subject's quick chat, sent to its room as "quickChat" (with its subjectId). */
    static Object send(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int subjectId = req.intVar("subjectId");
        if (Subjects.subjects.get(subjectId) == null) return Reply.fail(Reply.NOT_FOUND, "该议题不存在");
        return Messages.post(req, m, new Messages.Chat(), chat(subjectId), line -> {
            lineSubject.put(line.id, subjectId);
            JsonObject o = Messages.view(line);
            o.addProperty("subjectId", subjectId);
            Sockets.toRoom(Sockets.room("quickchat", subjectId), "quickChat", o);
        });
    }

    /** {minutes}: the caller leaves and asks the subject's quick chat to wait for them. */
    static Object await(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int subjectId = req.intVar("subjectId");
        if (Subjects.subjects.get(subjectId) == null) return Reply.fail(Reply.NOT_FOUND, "该议题不存在");
        Wait w = new Wait();
        w.subjectId = subjectId;
        w.memberId = m.id;
        w.minutes = req.intParam("minutes", 0);
        waits.add(w);
        return Reply.ok(w.minutes == 0 ? "已退出" : "将等待" + w.minutes + "分钟");
    }

    static List<Rooms.Room> open() {
        List<Rooms.Room> list = new ArrayList<>();
        for (int id : openRooms) {
            Rooms.Room room = Rooms.rooms.get(id);
            if (room != null && room.is_finish == 0) list.add(room);
        }
        list.sort(Comparator.comparingInt(r -> -r.id));
        return list;
    }

    /** The open quick chats, newest first. */
    static Object online(Router.Req req) {
        Member me = req.member();
        synchronized (Rooms.LOCK) {
            return Reply.ok("", Reply.page(open(), req).stream().map(r -> Rooms.view(r, me)).toList());
        }
    }

    /** ?queryStr: the open quick chats whose name (title) holds it (search type chanageStr). */
    static Object search(Router.Req req, String q) {
        Member me = req.member();
        synchronized (Rooms.LOCK) {
            return Reply.ok("", Reply.page(open().stream().filter(r -> r.title.contains(q)).toList(), req)
                    .stream().map(r -> Rooms.view(r, me)).toList());
        }
    }

    /** public_onlines: how many logged-in members are connected, and who. */
    static Object publicOnline(Router.Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : Sockets.online()) {
            Member m = Account.members.get(id);
            if (m == null) continue;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", m.id);
            u.put("memberId", m.id);
            u.put("nickname", m.nickname);
            u.put("head", m.head);
            u.put("role", m.role);
            u.put("membership", m.membership);
            list.add(u);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", list.size());
        data.put("title", "当前在线");
        data.put("list", list);
        return Reply.ok("", data);
    }
}
