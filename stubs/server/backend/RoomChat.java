// Stands in for the backend's room chat: the messages of a voice room and of its side chats
// (is_secret: 1 the free side chat, else a team's group id), read newest first with the app's id
// cursor, the messages missed after a reconnect, and each new or rolled-back message sent as
// "chanageChat" to those joined with that room and is_secret. Messages carry the fields of
// models/urls/datamodel/subjectchatmessage.kt.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RoomChat {

    /** A message (subjectchatmessage); text is the file's URL for image and voice messages. */
    public static final class Message extends Table.Row {
        public int chanageId, is_secret, memberId, sendlevel, sendrole, sendMembership, replyTo, forMember;
        public String sendnickname = "", sendFromHead = "", sendFromCornerId = "", text = "", type = "text", url = "";
        public String time = "", atOne = "", replyNickname = "", replyText = "", replyType = "";
    }

    public static final Table<Message> messages = new Table<>();

    private RoomChat() {
    }

    static void routes(Router r) {
        r.get("/subjectChatNew/{id}", Rooms.locked(RoomChat::read));
        r.post("/subjectChatNew/{id}", Rooms.locked(RoomChat::send));
        r.get("/chanage/chat/lost", Rooms.locked(RoomChat::lost));
    }

    /**
     * ?id&limit&is_secret[&toId]: the newest limit messages (id 0) or those older than id; with toId,
     * back to that message at least.
     */
    static Object read(Router.Req req) {
        int room = req.intVar("id"), secret = req.intParam("is_secret", 0);
        int before = req.intParam("id", 0), toId = req.intParam("toId", 0);
        int limit = Math.max(1, req.intParam("limit", 20));
        List<Message> found = messages.where(m -> m.chanageId == room && m.is_secret == secret && (before == 0 || m.id < before));
        found.sort(Comparator.comparingInt(m -> -m.id));
        int n = limit;
        for (int i = 0; i < found.size(); i++) if (toId != 0 && found.get(i).id >= toId) n = Math.max(n, i + 1);
        return Reply.ok("", found.subList(0, Math.min(n, found.size())));
    }

    /** ?chanageId&id&is_secret: the messages newer than id, oldest first. */
    static Object lost(Router.Req req) {
        int room = req.intParam("chanageId", 0), secret = req.intParam("is_secret", 0), after = req.intParam("id", 0);
        return Reply.ok("", messages.where(m -> m.chanageId == room && m.is_secret == secret && m.id > after));
    }

    /**
     * {type, text, replyTo, is_secret, seconds, names, atOne, url}: a message (one for each uploaded
     * file in names); type roll_back with id takes the caller's message back, its text replaced.
     */
    static Object send(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Rooms.Room room = Rooms.rooms.get(req.intVar("id"));
        if (room == null) return Rooms.gone();
        if (room.muted.contains(me.id)) return Reply.fail(Reply.BAD, "你已被禁言");
        String type = req.param("type").isEmpty() ? "text" : req.param("type");
        int secret = req.intParam("is_secret", 0);
        if (type.equals("roll_back")) {
            Message m = messages.get(req.intParam("id", 0));
            if (m == null || m.chanageId != room.id) return Reply.fail(Reply.NOT_FOUND, "消息不存在");
            if (m.memberId != me.id && !Rooms.isHost(room, me)) return Reply.fail(Reply.BAD, "只能撤回自己的消息");
            m.type = "roll_back";
            m.text = req.param("text");
            Sockets.toRoom(chatRoom(room.id, m.is_secret), "chanageChat", m);
            return Reply.created("撤回成功", m.id);
        }
        List<String> texts = new ArrayList<>();
        if (!req.param("names").isEmpty() && (type.equals("image") || type.equals("voice"))) {
            texts.addAll(List.of(req.param("names").split(",")));
        } else {
            String text = req.param("text").trim();
            if (text.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
            texts.add(text);
        }
        Message reply = messages.get(req.intParam("replyTo", 0));
        int last = 0;
        for (String text : texts) {
            Message m = new Message();
            m.chanageId = room.id;
            m.is_secret = secret;
            m.memberId = me.id;
            m.sendnickname = me.nickname;
            m.sendFromHead = me.head;
            m.sendlevel = me.level;
            m.sendrole = me.role;
            m.sendMembership = me.membership;
            m.type = type;
            m.text = text;
            m.url = req.param("url");
            m.atOne = req.param("atOne");
            m.time = Rooms.now();
            if (reply != null) {
                m.replyTo = reply.id;
                m.replyNickname = reply.sendnickname;
                m.replyText = reply.text;
                m.replyType = reply.type;
            }
            messages.add(m);
            last = m.id;
            Sockets.toRoom(chatRoom(room.id, secret), "chanageChat", m);
        }
        return Reply.created("发送成功", last);
    }

    /** The socket room of a room's chat or side chat, as Sockets names the joinchanagechat rooms. */
    static String chatRoom(int chanageId, int secret) {
        String room = Sockets.room("chanage", chanageId);
        return secret == 0 ? room : room + ":secret:" + secret;
    }
}
