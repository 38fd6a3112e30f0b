// Stands in for the backend's collections: what a member saves from the in-app browser (a page's
// url, or an uploaded screenshot's names), kept per member under the field names of the app's
// models/urls/datamodel/Collections.kt.
package backend;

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
        r.post("/collections/save", Collections::save);
    }

    /** form {type: url|image, names, title}: stores the item for the logged-in member. */
    static Object save(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String title = req.param("title").trim();
        if (title.isEmpty()) return Reply.fail(Reply.BAD, "名称不为空");
        if (req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "收藏内容为空");
        Item item = new Item();
        item.memberId = m.id;
        item.type = req.param("type");
        item.title = title;
        item.content = req.param("names");
        return Reply.created("收藏成功", items.add(item).id);
    }
}
