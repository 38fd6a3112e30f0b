// Stands in for the backend's notes and news (文章/资讯): they are written on the web editor it
// doesn't serve, so a test puts them in `articles`; the lists read them by contest, author or circle.
package backend;

import com.google.gson.JsonObject;
import java.util.Comparator;
import java.util.List;

public final class Articles {
    /** A note or a contest's news (datamodel.Article); member_id is the author. */
    public static final class Article extends Table.Row {
        public int member_id;
        public int saishiId;
        public int quanziId;
        public String title = "";
        public String content = "";
        public String head_img = "";
        /** 0 published, else a draft. */
        public int status;
        public String created = Account.now();
    }

    public static final Table<Article> articles = new Table<>();

    private Articles() {
    }

    static void routes(Router r) {
        r.get("/article/list/{page}/{limit}", Articles::list);
    }

    /** ?saishiId &memberId &quanziId: the published ones (an author sees their drafts too), newest first. */
    static Object list(Router.Req req) {
        int viewer = Subjects.viewerId(req);
        int saishiId = req.intParam("saishiId", 0), memberId = req.intParam("memberId", 0), quanziId = req.intParam("quanziId", 0);
        List<Article> list = articles.where(a -> (saishiId == 0 || a.saishiId == saishiId)
                && (memberId == 0 || a.member_id == memberId) && (quanziId == 0 || a.quanziId == quanziId)
                && (a.status == 0 || a.member_id == viewer));
        list.sort(Comparator.comparingInt(a -> -a.id));
        return Reply.ok("", Reply.page(list, req).stream().map(a -> {
            JsonObject o = Router.GSON.toJsonTree(a).getAsJsonObject();
            Subjects.author(o, a.member_id);
            return o;
        }).toList());
    }
}
