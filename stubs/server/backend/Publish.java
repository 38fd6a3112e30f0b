// Stands in for the backend's publishing part: a new or edited debate subject or post (动态)
// from the publish wizard's tag step (/newsubject/new), and the tags the wizard offers for
// subjects and posts (/tags/new?type=subject|xinde, answered through Formats.tags).
package backend;

import java.util.List;
import java.util.Set;

public final class Publish {

    private Publish() {
    }

    static void routes(Router r) {
        r.post("/newsubject/new", Publish::newSubject);
    }

    /**
     * {type (5, 6: a post), title, des, items (the sides), contentType, names (uploaded media),
     * quote, tags, is_secret, atOne, seconds, transferType, transferId, groupId, quanziId,
     * answers, id (an edit)}: stores the subject or post, or changes the caller's own.
     */
    static Object newSubject(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int type = req.intParam("type", 0);
        boolean post = type == 5 || type == 6;
        String title = req.param("title").trim(), des = req.param("des").trim(), names = req.param("names").trim();
        List<String> items = req.list("items").stream().map(String::trim).filter(x -> !x.isEmpty()).toList();
        if (!post && title.isEmpty()) return Reply.fail(Reply.BAD, "标题不能为空");
        if (!post && items.isEmpty()) return Reply.fail(Reply.BAD, "请输入持方");
        if (post && des.isEmpty() && names.isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        if (req.param("tags").isBlank()) return Reply.fail(Reply.BAD, "请至少选择一个标签");
        int id = req.intParam("id", 0);
        Subjects.Subject s;
        if (id != 0) {
            s = Subjects.subjects.get(id);
            if (s == null) return Reply.fail(Reply.NOT_FOUND, "辩题不存在");
            if (!Subjects.manages(m, s)) return Reply.fail(Reply.BAD, "没有权限修改");
            Subjects.keepHistory(s);
        } else {
            s = new Subjects.Subject();
            s.memberId = m.id;
            s.type = type;
        }
        s.title = title;
        s.description = des;
        s.contentType = req.param("contentType").isEmpty() ? "text" : req.param("contentType");
        s.attachImg = names;
        s.quote = req.param("quote");
        s.tags = req.param("tags");
        s.is_secret = req.intParam("is_secret", 0) == 1 ? 1 : 0;
        s.atOne = req.param("atOne");
        s.seconds = req.param("seconds");
        s.transferType = req.param("transferType");
        s.transferId = req.intParam("transferId", 0);
        s.groupId = req.intParam("groupId", s.groupId);
        s.quanziId = req.intParam("quanziId", s.quanziId);
        s.answers = req.param("answers");
        if (id == 0) {
            Subjects.add(s, items.toArray(new String[0]));
            return Reply.created("发布成功", s.id);
        }
        List<Subjects.Side> sides = Subjects.sidesOf(s.id);
        for (int i = 0; i < items.size(); i++) {
            if (i < sides.size()) {
                sides.get(i).text = items.get(i);
            } else {
                Subjects.Side side = new Subjects.Side();
                side.subjectId = s.id;
                side.text = items.get(i);
                Subjects.sides.add(side);
            }
        }
        return Reply.created("修改成功", s.id);
    }

    /** The tags of the subjects (type "subject") or posts ("xinde"); recent: those the caller used. */
    static void tags(String type, Member me, Set<String> all, Set<String> recent) {
        if (!type.equals("subject") && !type.equals("xinde")) return;
        for (Subjects.Subject s : Subjects.subjects.where(s -> Subjects.isPost(s) == type.equals("xinde"))) {
            for (String t : s.tags.split(",")) {
                if (t.isBlank()) continue;
                all.add(t.trim());
                if (me != null && s.memberId == me.id) recent.add(t.trim());
            }
        }
    }
}
