// Stands in for the backend's collections: what a member saves from the in-app browser (a page's
// url, or an uploaded screenshot's names), kept per member under the field names of the app's
// models/urls/datamodel/Collections.kt.
package backend;

import java.util.Comparator;
import java.util.List;

public final class Collections {
    /** A saved item: content is the page's url or the uploaded image names. */
    public static final class Item extends Table.Row {
        public int memberId;
        public String type = "";
        public String title = "";
        public String content = "";
        public String created = Account.now();
    }

    public static final Table<Item> items = new Table<>();

    private Collections() {
    }

    static void routes(Router r) {
        r.get("/collections/{page}/{limit}", Collections::list);
        r.delete("/collections/{id}", Collections::delete);
        r.post("/collections/save", Collections::save);
    }

    /** ?type: the caller's collections (of that type), newest first. */
    static Object list(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String type = req.param("type");
        List<Item> list = items.where(c -> c.memberId == m.id && (type.isEmpty() || c.type.equals(type)));
        list.sort(Comparator.comparingInt(c -> -c.id));
        return Reply.ok("", Reply.page(list, req));
    }

    static Object delete(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Item c = items.get(req.intVar("id"));
        if (c == null || c.memberId != m.id) return Reply.fail(Reply.NOT_FOUND, "收藏不存在");
        items.remove(c.id);
        return Reply.ok("删除成功");
    }

    /** form {type: url|image, names, title}: kept once per member. */
    static Object save(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String type = req.param("type"), content = req.param("names").trim();
        if (content.isEmpty()) return Reply.fail(Reply.BAD, "收藏内容不能为空");
        if (items.find(c -> c.memberId == m.id && c.type.equals(type) && c.content.equals(content)) != null) {
            return Reply.fail(Reply.BAD, "已经收藏过了");
        }
        Item item = new Item();
        item.memberId = m.id;
        item.type = type;
        item.title = req.param("title").trim();
        item.content = content;
        return Reply.created("收藏成功", items.add(item).id);
    }
}
