// Stands in for the backend's socket.io server at AppConfig.SOCKET_DOMAIN (path /socket.io) that
// service/SocketService.kt talks to: a randomStr for each connection (the login sheet connects just
// to get it, /verifyCode checks it), "login" {id, ...} binding the connection to a logged-in member
// and answering "userinfo", "loginout", the rooms the app joins and leaves, and the way routes send
// the events the app listens for to a member (toMember) or a room (toRoom).
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DefaultExceptionListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Sockets {

    /**
     * A room the app joins: its join and leave events, the room's kind, and the "useronline"
     * events (or null) that tell the room who came and went (widget/onlineList.kt).
     */
    private record Kind(String join, String leave, String kind, String add, String quit) {
    }

    private static final List<Kind> KINDS = List.of(
            new Kind("joinchanagechat", "leavechanagechat", "chanage", "chanagechatadd", "chanagechatquit"),
            new Kind("groupchat", "leavegroupchat", "subject", "groupadd", "groupquit"),
            new Kind("teamchat", "leaveteamchat", "team", null, null),
            new Kind("saishichat", "leavesaishichat", "saishi", null, null),
            new Kind("reasongroup", "leavereason", "reason", null, null),
            new Kind("pipei", "leavepipei", "pipei", "pipeiadd", "pipeiquit"),
            new Kind("subjectchat", "leavesubjectchat", "quickchat", "subjectchatadd", "subjectchatquit"));

    private static final String MEMBER = "memberId";
    private static final Set<String> issued = ConcurrentHashMap.newKeySet();
    private static final SecureRandom random = new SecureRandom();
    private static final ObjectMapper jackson = new ObjectMapper();
    private static final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-socket-later");
        t.setDaemon(true);
        return t;
    });
    private static SocketIOServer server;

    private Sockets() {
    }

    /** The room of a kind ("chanage", "subject", "team", "saishi", "reason", "pipei") and id. */
    public static String room(String kind, int id) {
        return kind + ":" + id;
    }

    /** Sends an event to every connection the member logged in with ("msg", "invite", "notice" ...). */
    public static void toMember(int memberId, String event, Object payload) {
        toRoom("member:" + memberId, event, payload);
    }

    /** Sends an event to every connection in a room ("chanageChat", "groupmsg", "addArguments" ...). */
    public static void toRoom(String room, String event, Object payload) {
        Backend.log("socket " + event + " -> " + room);
        server.getRoomOperations(room).sendEvent(event, tree(payload));
    }

    /** Sends an event to every connection ("newQuickChat"). */
    public static void toAll(String event, Object payload) {
        Backend.log("socket " + event + " -> all");
        server.getBroadcastOperations().sendEvent(event, tree(payload));
    }

    /** The ids of the logged-in members with a connection. */
    public static List<Integer> online() {
        List<Integer> ids = new ArrayList<>();
        for (SocketIOClient c : server.getAllClients()) {
            Integer id = c.get(MEMBER);
            if (id != null && !ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** The ids of the logged-in members with a connection in the room. */
    public static List<Integer> membersIn(String room) {
        List<Integer> ids = new ArrayList<>();
        for (SocketIOClient c : server.getRoomOperations(room).getClients()) {
            Integer id = c.get(MEMBER);
            if (id != null && !ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    /** Whether the socket server gave out this randomStr. */
    static boolean issued(String randomStr) {
        return issued.contains(randomStr);
    }

    /** Ends the member's socket logins (account deleted). */
    static void unbind(int memberId) {
        for (SocketIOClient c : server.getRoomOperations("member:" + memberId).getClients()) {
            c.leaveRoom("member:" + memberId);
            c.del(MEMBER);
        }
    }

    static String start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        config.setExceptionListener(new DefaultExceptionListener() {
            @Override
            public void onEventException(Exception e, List<Object> args, SocketIOClient client) {
                Backend.log("socket event failed: " + e);
                e.printStackTrace();
            }
        });
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            String randomStr = Long.toHexString(random.nextLong());
            issued.add(randomStr);
            Backend.log("socket connect " + client.getSessionId());
            // For an Engine.IO 4 client this listener runs at the handshake, before the client's
            // own CONNECT is answered, and socket.io-client 2.x hands an event that comes that
            // early to its listener with the event name as first argument: so it waits a little.
            later.schedule(() -> client.sendEvent("randomStr", randomStr), 500, TimeUnit.MILLISECONDS);
        });
        server.addDisconnectListener(client -> Backend.log("socket disconnect " + client.getSessionId()));
        server.addEventListener("login", Map.class, (client, data, ack) -> login(client, data));
        server.addEventListener("loginout", Object.class, (client, data, ack) -> {
            Integer id = client.get(MEMBER);
            Backend.log("socket loginout " + id);
            if (id != null) {
                client.leaveRoom("member:" + id);
                client.del(MEMBER);
            }
        });
        for (Kind k : KINDS) {
            server.addEventListener(k.join, Object.class, (client, data, ack) -> {
                String room = roomOf(k, data);
                Backend.log("socket " + k.join + " " + room + " (member " + client.get(MEMBER) + ")");
                client.joinRoom(room);
                if (k.add != null) presence(client, k, room, k.add);
            });
            server.addEventListener(k.leave, Object.class, (client, data, ack) -> {
                String room = roomOf(k, data);
                Backend.log("socket " + k.leave + " " + room + " (member " + client.get(MEMBER) + ")");
                client.leaveRoom(room);
                if (k.quit != null) presence(client, k, room, k.quit);
            });
        }
        server.start();
        return "http://127.0.0.1:" + port;
    }

    /** {id, app_version, app_brand, app_mode, deviceId}: the app sends the member's id, no token. */
    private static void login(SocketIOClient client, Map<?, ?> data) {
        Object id = data.get("id");
        int memberId = id instanceof Number n ? n.intValue() : Router.Req.toInt(String.valueOf(id), 0);
        Member m = Account.members.get(memberId);
        if (m == null || m.isZuxiao == 1 || !Account.loggedIn(memberId)) {
            Backend.log("socket login " + memberId + " refused: not logged in");
            return;
        }
        Backend.log("socket login " + memberId + " " + data);
        client.set(MEMBER, memberId);
        client.joinRoom("member:" + memberId);
        client.sendEvent("userinfo", tree(m));
    }

    /**
     * joinchanagechat sends {id, is_secret}: a side chat (is_secret 1, or the id of a team's group)
     * is its own room; the others an id.
     */
    private static String roomOf(Kind k, Object data) {
        if (data instanceof Map<?, ?> map) {
            String room = room(k.kind, ((Number) map.get("id")).intValue());
            Object secret = map.get("is_secret");
            return secret instanceof Number n && n.intValue() != 0 ? room + ":secret:" + n.intValue() : room;
        }
        return room(k.kind, ((Number) data).intValue());
    }

    /** Tells the others in the room that a logged-in member came or went (datamodel.useronline). */
    private static void presence(SocketIOClient client, Kind k, String room, String event) {
        Integer memberId = client.get(MEMBER);
        Member m = memberId == null ? null : Account.members.get(memberId);
        if (m == null) return;
        Map<String, Object> online = new LinkedHashMap<>();
        online.put("id", m.id);
        online.put("memberId", m.id);
        online.put("nickname", m.nickname);
        online.put("head", m.head);
        online.put("role", m.role);
        online.put("membership", m.membership);
        int id = Router.Req.toInt(room.split(":")[1], 0);
        online.put(k.kind.equals("chanage") ? "chanageId" : k.kind.equals("pipei") ? "type" : "subjectId", id);
        Backend.log("socket " + event + " -> " + room);
        server.getRoomOperations(room).sendEvent(event, client, tree(online));
    }

    /** Payloads go out as the JSON Gson makes of them, like the HTTP answers. */
    private static Object tree(Object payload) {
        if (payload instanceof String || payload instanceof Number) return payload;
        try {
            return jackson.readTree(Router.GSON.toJson(payload));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
