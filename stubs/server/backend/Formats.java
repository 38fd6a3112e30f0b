// Stands in for the backend's room formats (赛制: roles, seats and the flow of steps), their
// templates (题目) and the change of a room's format, template or mode. Formats answer in the
// fields of models/urls/datamodel/saizhi.kt (list: the LiuChen steps, roleList: SaizhiRole),
// templates in those of SaizhiTemplate.kt. Formats are made on the web (H5) pages, which this
// replacement doesn't serve: a test or the start puts them in Formats.formats.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Formats {

    /**
     * A format (saizhi); typeS 11 debate, 12 play; recommend 1 shows it to everyone; caiyong 1 is a
     * format played from its templates (题目), whose page lists them.
     */
    public static final class Format extends Table.Row {
        public int type, typeS = 11, isPersonal, quanziId, quanziType, memberId, renshu, roles, caiyong, recommend, auto;
        public int role, level, membership, originId;
        public String name = "", originName = "", des = "", head = "", cornerId = "", nickname = "", attachImg = "";
        /** The steps (LiuChen), the roles (SaizhiRole, renshu seats each), their groups (SaizhiGroup), shared timers. */
        public JsonArray list = new JsonArray(), roleList = new JsonArray();
        public transient JsonArray roleGroupList = new JsonArray(), timerList = new JsonArray();
        /** How members get roles (saizhiRandom), anonymous, custom kind (saizhiDingzhi). */
        public transient int random, niming, dingzhi;
    }

    /**
     * A template (SaizhiTemplate) of a format; tags comma-joined; contents its LiuchenContent cards;
     * caiyong its kind (1 edited one question at a time, 2 as a whole); plays counts its rooms.
     */
    public static final class Template extends Table.Row {
        public int memberId, saizhiId, subjectId, plays, caiyong, easy, onePrice, allPrice, isColl, role, level, membership;
        public float scores;
        public String name = "", des = "", created = "", saizhiName = "", nickname = "", head = "", attachImg = "";
        public JsonArray roleList = new JsonArray();
        public transient String tags = "";
        public transient JsonArray contents = new JsonArray();
        transient Map<Integer, Integer> ratings = new HashMap<>();
    }

    public static final Table<Format> formats = new Table<>();
    public static final Table<Template> templates = new Table<>();

    private Formats() {
    }

    static void routes(Router r) {
        r.get("/liuchen/alllist", Rooms.locked(Formats::all));
        r.get("/chanage/saizhiInfo/{id}", Rooms.locked(req -> {
            Format f = formats.get(req.intVar("id"));
            return Reply.ok("", f == null ? List.of() : List.of(fill(f)));
        }));
        r.delete("/liuchen/delete/{id}", Rooms.locked(req -> {
            Format f = formats.get(req.intVar("id"));
            if (f == null) return Reply.fail(Reply.NOT_FOUND, "赛制不存在");
            if (req.member() == null || f.memberId != req.member().id) return Reply.fail(Reply.BAD, "只能删除自己的赛制");
            formats.remove(f.id);
            return Reply.ok("删除成功");
        }));
        r.get("/saizhi/template/{page}/{limit}", Rooms.locked(Formats::templateList));
        r.get("/tags/new", Rooms.locked(Formats::tags));
        r.delete("/template/delete/{id}", Rooms.locked(req -> {
            Template t = templates.get(req.intVar("id"));
            if (t == null) return Reply.fail(Reply.NOT_FOUND, "题目不存在");
            if (req.member() == null || t.memberId != req.member().id) return Reply.fail(Reply.BAD, "只能删除自己的题目");
            templates.remove(t.id);
            return Reply.ok("删除成功");
        }));
        r.post("/setTemplate", Rooms.locked(Formats::setTemplate));
        r.post("/template/dafen", Rooms.locked(Formats::rate));
        r.post("/changeSaizhi", Rooms.locked(Formats::change));
    }

    /**
     * ?typeS&isPersonal&quanziId: the recommended formats and the caller's own (data), and those of
     * the caller's rooms, newest first (recentList).
     */
    static Object all(Router.Req req) {
        Member me = req.member();
        int mine = me == null ? -1 : me.id, personal = req.intParam("isPersonal", 0), quanziId = req.intParam("quanziId", 0);
        List<Format> data = formats.where(f -> (f.recommend == 1 || f.memberId == mine) && f.isPersonal == personal
                && (quanziId == 0 || f.quanziId == quanziId));
        Set<Format> recent = new LinkedHashSet<>();
        List<Rooms.Room> made = Rooms.rooms.where(x -> x.memberId == mine);
        made.sort(Comparator.comparingInt(x -> -x.id));
        for (Rooms.Room x : made) {
            Format f = formats.get(x.saizhi_id);
            if (f != null && f.isPersonal == personal) recent.add(f);
        }
        data.forEach(Formats::fill);
        recent.forEach(Formats::fill);
        Map<String, Object> out = Reply.ok("", data);
        out.put("recentList", new ArrayList<>(recent));
        return out;
    }

    private static Format fill(Format f) {
        Member m = Account.members.get(f.memberId);
        if (m != null) {
            f.nickname = m.nickname;
            f.head = m.head;
            f.level = m.level;
            f.role = m.role;
            f.membership = m.membership;
        }
        return f;
    }

    /** ?saizhiId&subjectId&quanziId&isMember&tag: a format's templates, or the caller's (isMember 1). */
    static Object templateList(Router.Req req) {
        Member me = req.member();
        int saizhiId = req.intParam("saizhiId", 0), subjectId = req.intParam("subjectId", 0);
        boolean mine = req.intParam("isMember", 0) == 1;
        String tag = req.param("tag");
        List<Template> found = templates.where(t -> (saizhiId == 0 || t.saizhiId == saizhiId)
                && (subjectId == 0 || t.subjectId == subjectId)
                && (!mine || me != null && t.memberId == me.id)
                && (tag.isEmpty() || List.of(t.tags.split(",")).contains(tag)));
        found.sort(Comparator.comparingInt(t -> -t.id));
        for (Template t : found) {
            Member m = Account.members.get(t.memberId);
            Format f = formats.get(t.saizhiId);
            if (m != null) {
                t.nickname = m.nickname;
                t.head = m.head;
            }
            if (f != null) {
                t.saizhiName = f.name;
                t.roleList = f.roleList;
            }
        }
        return Reply.ok("", Reply.page(found, req));
    }

    /** ?type=template&saizhiId: the tags of a format's templates (all) and of those the caller used (recent). */
    static Object tags(Router.Req req) {
        Member me = req.member();
        int saizhiId = req.intParam("saizhiId", 0);
        Set<String> all = new LinkedHashSet<>(), recent = new LinkedHashSet<>();
        if (req.param("type").equals("template")) {
            for (Template t : templates.where(t -> saizhiId == 0 || t.saizhiId == saizhiId)) {
                boolean used = me != null && !Rooms.rooms.where(x -> x.memberId == me.id && x.templateId == t.id).isEmpty();
                for (String s : t.tags.split(",")) {
                    if (s.isBlank()) continue;
                    all.add(s.trim());
                    if (used) recent.add(s.trim());
                }
            }
        } else {
            Publish.tags(req.param("type"), me, all, recent);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("all", tagList(all));
        data.put("recent", tagList(recent));
        return Reply.ok("", data);
    }

    private static List<Map<String, Object>> tagList(Set<String> tags) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String t : tags) out.add(Map.of("id", out.size() + 1, "tag", t, "text", t));
        return out;
    }

    /**
     * {chanageId, templateId, contentId, type}: the host shows a template card to the room (type 3)
     * or to the host alone (type 2); the room reloads (chanagequit chanageTemplate).
     */
    static Object setTemplate(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        if (!Rooms.isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        int templateId = req.intParam("templateId", room.templateId);
        if (templateId != room.templateId) useTemplate(room, templateId, room.templateType);
        int contentId = req.intParam("contentId", 0), show = req.intParam("type", 2);
        for (JsonElement step : room.liuchen) {
            JsonObject s = step.getAsJsonObject();
            if (!s.has("contents")) continue;
            for (JsonElement c : s.getAsJsonArray("contents")) {
                if (Timer.intOf(c.getAsJsonObject(), "id") == contentId) c.getAsJsonObject().addProperty("show_type", show);
            }
        }
        Rooms.quit(room, 0, 100, "chanageTemplate", "");
        return Rooms.ok("设置成功");
    }

    /** {templateId, type: 1 to 5 stars}: one rating a member; scores is their mean. */
    static Object rate(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Template t = templates.get(req.intParam("templateId", 0));
        if (t == null) return Reply.fail(Reply.NOT_FOUND, "题目不存在");
        int stars = req.intParam("type", 0);
        if (stars < 1 || stars > 5) return Reply.fail(Reply.BAD, "请选择评分");
        t.ratings.put(me.id, stars);
        t.scores = (float) t.ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        return Reply.ok("评分成功");
    }

    /**
     * {chanageId} and: restart 0/1 (the flow from its first step), saizhi_id with templateId and
     * templateType (another format or template), or mode (and type). The owner or the host only;
     * the room's id comes back.
     */
    static Object change(Router.Req req) {
        Rooms.Room room = Rooms.rooms.get(req.intParam("chanageId", 0));
        if (room == null) return Rooms.gone();
        if (!Rooms.isHost(room, req.member())) return Reply.fail(Reply.BAD, "只有主持人可以操作");
        if (req.has("restart")) {
            if (room.liuchen.isEmpty()) return Reply.fail(Reply.BAD, "该房间没有流程");
            room.liuchenStatus = Timer.step(room, 0);
            Timer.ballots.where(b -> b.chanageId == room.id).forEach(b -> Timer.ballots.remove(b.id));
            JsonObject restarted = Rooms.view(room, null);
            restarted.addProperty("reset", 1); // the app reloads the room on it (chanageStatusNew)
            Sockets.toRoom(Sockets.room("chanage", room.id), "chanageStart", restarted);
            return Rooms.ok(req.intParam("restart", 0) == 1 ? "已重开" : "已开始");
        }
        if (req.has("saizhi_id")) {
            Format f = formats.get(req.intParam("saizhi_id", 0));
            if (f == null) return Reply.fail(Reply.NOT_FOUND, "赛制不存在");
            if (f.id != room.saizhi_id) apply(room, f);
        }
        if (req.has("templateId")) useTemplate(room, req.intParam("templateId", 0), req.intParam("templateType", room.templateType));
        if (req.has("mode")) room.mode = req.intParam("mode", room.mode);
        Rooms.quit(room, 0, 100, "chanageTemplate", "房间设置已更新");
        Map<String, Object> out = Rooms.ok("修改成功");
        out.put("id", room.id);
        return out;
    }

    /** Gives a room a format: its steps, roles, their seats (renshu each, numbered from 1) and settings. */
    public static void apply(Rooms.Room room, Format f) {
        room.saizhi_id = f.id;
        room.name = f.name;
        room.des = f.des;
        room.typeS = f.typeS;
        room.isPersonal = f.isPersonal == 1 ? 1 : room.isPersonal;
        room.saizhiTypeS = f.type;
        room.saizhiRandom = f.random;
        room.saizhiNiming = f.niming;
        room.saizhiDingzhi = f.dingzhi;
        room.saizhiAuto = room.is_auto = f.auto;
        room.liuchen = f.list.deepCopy();
        room.roleList = f.roleList.deepCopy();
        room.roleGroupList = f.roleGroupList.deepCopy();
        room.timerList = f.timerList.deepCopy();
        room.liuchenStatus = null;
        if (!f.roleList.isEmpty() || room.isPersonal == 0) {
            room.positionList = new JsonArray();
            int n = 0;
            for (JsonElement e : f.roleList) {
                JsonObject role = e.getAsJsonObject();
                for (int k = 0; k < Math.max(1, Timer.intOf(role, "renshu")); k++) {
                    room.positionList.add(Rooms.position(++n, Timer.intOf(role, "id"), str(role, "name"),
                            Timer.intOf(role, "groupId"), str(role, "groupName")));
                }
            }
        }
    }

    static void useTemplate(Rooms.Room room, int templateId, int templateType) {
        Template t = templates.get(templateId);
        if (t == null || t.id == room.templateId) return;
        room.templateId = t.id;
        room.templateType = templateType;
        room.templateName = t.name;
        if (room.subjectId == 0) room.subjectId = t.subjectId;
        t.plays++;
    }

    /** The entry of a JSON list with that id, or null. */
    static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (Timer.intOf(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
