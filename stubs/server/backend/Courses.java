// Stands in for the backend's courses: the course lists (all, or those the caller bought), one
// course with its author and whether the caller bought it, its items (audio lessons, some free),
// buying one with coins (an order through Deals: the coins go to the author's course income),
// who may rate it, and the publish forms that make a course and add items to it.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Courses {

    /** A course (datamodel.Course); gold its price, member_gold the price for members. */
    public static final class Course extends Table.Row {
        public int member_id, type, status = 1, gold, member_gold, sales;
        public String name = "", des = "", head = "", created = "", updated = "";
        /** Who bought it. */
        public transient Set<Integer> buyers = new HashSet<>();
    }

    /** A lesson (datamodel.CourseItem): type audio, content its URL carrying the seconds as "_{sec}?". */
    public static final class Item extends Table.Row {
        public int course_id, duration, free;
        public String name = "", content = "", type = "audio", created = "", updated = "";
    }

    public static final Table<Course> courses = new Table<>();
    public static final Table<Item> items = new Table<>();

    private Courses() {
    }

    static void routes(Router r) {
        r.get("/course/list/{page}/{limit}", Rooms.locked(Courses::list));
        r.get("/course/detail/{courseId}", Rooms.locked(req -> {
            Course c = courses.get(req.intVar("courseId"));
            return Reply.ok("", c == null ? List.of() : List.of(view(c, req.member())));
        }));
        r.get("/course/item/list/{courseId}/{page}/{limit}", Rooms.locked(req ->
                Reply.ok("", Reply.page(items.where(i -> i.course_id == req.intVar("courseId")), req))));
        r.post("/course/sub", Rooms.locked(Courses::save));
        r.post("/course/subitem", Rooms.locked(Courses::addItem));
    }

    /** ?type 0 every course, 2 those the caller bought; newest first. */
    static Object list(Router.Req req) {
        Member me = req.member();
        boolean bought = req.intParam("type", 0) == 2;
        if (bought && me == null) return Reply.notLoggedIn();
        List<JsonObject> out = new ArrayList<>();
        for (Course c : Wallet.newestFirst(courses.where(c -> !bought || c.buyers.contains(me.id)))) out.add(view(c, me));
        return Reply.ok("", Reply.page(out, req));
    }

    /** A course as the app reads it: the author's head (mHead), name and ranks, is_buy for the caller. */
    static JsonObject view(Course c, Member me) {
        JsonObject o = Router.GSON.toJsonTree(c).getAsJsonObject();
        Member author = Account.members.get(c.member_id);
        if (author != null) {
            o.addProperty("mHead", author.head);
            o.addProperty("nickname", author.nickname);
            o.addProperty("level", author.level);
            o.addProperty("role", author.role);
            o.addProperty("membership", author.membership);
        }
        o.addProperty("is_buy", me != null && c.buyers.contains(me.id) ? 1 : 0);
        return o;
    }

    /** The buyer pays the member price if a member, else the price; the author earns it as course income. */
    static Object buy(Member me, int courseId) {
        Course c = courses.get(courseId);
        if (c == null) return Reply.fail(Reply.NOT_FOUND, "课程不存在");
        if (c.member_id == me.id) return Reply.fail(Reply.BAD, "不能购买自己的课程");
        if (c.buyers.contains(me.id)) return Reply.fail(Reply.BAD, "已购买");
        int price = me.membership > 0 ? c.member_gold : c.gold;
        Deals.Deal d = Deals.pay(me, c.member_id, Deals.COURSE, price);
        if (d == null) return Reply.fail(Reply.BAD, Wallet.SHORT);
        d.course_id = c.id;
        d.courseName = c.name;
        Wallet.kechen.merge(c.member_id, price, Integer::sum);
        c.buyers.add(me.id);
        c.sales++;
        return Reply.created("购买成功", d.id);
    }

    /** Only the author and those who bought a course rate it or reply there. */
    static boolean mayComment(int courseId, Member me) {
        Course c = courses.get(courseId);
        return c != null && (c.member_id == me.id || c.buyers.contains(me.id));
    }

    /** {name, des, gold, head or names (the uploaded cover), courseId: the caller's course to change}. */
    static Object save(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        if (req.param("name").isBlank()) return Reply.fail(Reply.BAD, "请输入课程名称");
        Course c = courses.get(req.intParam("courseId", 0));
        if (c != null && c.member_id != me.id) return Reply.fail(Reply.BAD, "只能修改自己的课程");
        boolean isNew = c == null;
        if (isNew) {
            c = new Course();
            c.member_id = me.id;
            c.created = Rooms.now();
        }
        c.name = req.param("name").trim();
        c.des = req.param("des");
        c.gold = c.member_gold = Math.max(0, req.intParam("gold", 0));
        String cover = req.param("names").isEmpty() ? req.param("head") : req.param("names").split(",")[0];
        if (!cover.isEmpty()) c.head = cover;
        c.updated = Rooms.now();
        if (isNew) courses.add(c);
        return Reply.created("发布成功", c.id);
    }

    /** {courseId, name, type, seconds, names: the uploaded file}: a lesson of the caller's course. */
    static Object addItem(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Course c = courses.get(req.intParam("courseId", 0));
        if (c == null || c.member_id != me.id) return Reply.fail(Reply.BAD, "只能给自己的课程添加节目");
        if (req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "请上传节目");
        Item i = new Item();
        i.course_id = c.id;
        i.name = req.param("name");
        i.type = req.param("type").isEmpty() ? "audio" : req.param("type");
        i.duration = req.intParam("seconds", 0);
        i.content = req.param("names").split(",")[0];
        i.created = i.updated = Rooms.now();
        return Reply.created("添加成功", items.add(i).id);
    }
}
