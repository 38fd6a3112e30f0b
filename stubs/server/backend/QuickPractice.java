// Stands in for the backend's timed practice (限时表达): its question bank (made on web pages it
// doesn't serve: a test puts items in `bank`), the cards bought with coins (26: +30 seconds, 29: the
// quiz's card), the members' 1-5 ratings of subjects, and the spoken answers, kept as viewpoints
// (/arguments) and reasons (/reason/addNew) marked as quick ones.
package backend;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QuickPractice {
    /**
     * A practice question (datamodel.argument): argue for a side (id: the Side), or rebut a
     * viewpoint (id: the Argument, conditionText: the viewpoint's words).
     */
    public static final class Item {
        public int id;
        public int subjectId;
        public String title = "";
        public String text = "";
        public String conditionText = "";
    }

    /** A spoken answer: a viewpoint (argumentId 0) or a reason under argumentId. */
    public static final class Answer extends Table.Row {
        public int memberId;
        public int subjectId;
        public int argusId;
        public int argumentId;
        public int chooseReasonTypeId;
        public float quickTime;
        public float seconds;
        public int isQuick;
        public String names = "";
    }

    public static final List<Item> bank = new CopyOnWriteArrayList<>();
    public static final Table<Answer> answers = new Table<>();
    /** subject id -> member id -> the rating (1 to 5) they gave it. */
    public static final Map<Integer, Map<Integer, Integer>> ratings = new ConcurrentHashMap<>();
    /** What a card costs in coins, by its type. */
    public static final Map<Integer, Integer> cardPrices = new ConcurrentHashMap<>(Map.of(26, 10, 29, 10));

    private static final Random random = new Random();

    private QuickPractice() {
    }

    static void routes(Router r) {
        r.get("/quickSubject", QuickPractice::question);
        r.post("/gold/quickCard", QuickPractice::card);
        r.post("/subject/dafen", QuickPractice::rate);
    }

    /** One question from the bank at random, with the mean rating of its subject; none when it is empty. */
    static Object question(Router.Req req) {
        if (bank.isEmpty()) return Reply.ok("", List.of());
        Item item = bank.get(random.nextInt(bank.size()));
        Map<String, Object> o = new java.util.LinkedHashMap<>();
        o.put("id", item.id);
        o.put("subjectId", item.subjectId);
        o.put("title", item.title);
        o.put("text", item.text);
        o.put("conditionText", item.conditionText);
        o.put("scores", ratings.getOrDefault(item.subjectId, Map.of()).values().stream()
                .mapToInt(Integer::intValue).average().orElse(0));
        return Reply.ok("", List.of(o));
    }

    /** {type}: buys a card with coins. */
    static Object card(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        Integer price = cardPrices.get(req.intParam("type", 0));
        if (price == null) return Reply.fail(Reply.BAD, "没有该道具卡");
        if (m.bug_gold < price) return Reply.fail(Reply.BAD, Wallet.SHORT);
        m.bug_gold -= price;
        return Reply.ok("使用成功");
    }

    /** {subjectId, type 1-5}: the caller's rating of a subject (again: replaces it). */
    static Object rate(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        int type = req.intParam("type", 0);
        if (type < 1 || type > 5) return Reply.fail(Reply.BAD, "评分需在1到5之间");
        if (Subjects.subjects.get(req.intParam("subjectId", 0)) == null) return Reply.fail(Reply.NOT_FOUND, "议题不存在");
        ratings.computeIfAbsent(req.intParam("subjectId", 0), k -> new ConcurrentHashMap<>()).put(m.id, type);
        return Reply.ok("打分成功");
    }

    /**
     * {subjectId, argusId | argumentId, chooseReasonTypeId, quickTime, seconds, isQuick, names (the
     * recording)}: a spoken viewpoint, or a spoken reason under a viewpoint, which then lists with the
     * subject's.
     */
    static Object answer(Router.Req req, boolean reason) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        if (req.param("names").isEmpty()) return Reply.fail(Reply.BAD, "内容不能为空");
        Answer a = new Answer();
        a.memberId = m.id;
        a.names = req.param("names");
        a.isQuick = req.intParam("isQuick", 0);
        a.quickTime = parse(req.param("quickTime"));
        a.seconds = parse(req.param("seconds"));
        a.chooseReasonTypeId = req.intParam("chooseReasonTypeId", 0);
        String voice = a.names.split(",")[0] + "_" + Math.round(a.seconds);
        if (reason) {
            Subjects.Argument on = Subjects.arguments.get(req.intParam("argumentId", 0));
            if (on == null) return Reply.fail(Reply.NOT_FOUND, "观点不存在");
            a.argumentId = on.id;
            a.subjectId = on.subjectId;
            Subjects.Reason x = new Subjects.Reason();
            x.memberId = m.id;
            x.subjectId = on.subjectId;
            x.argumentId = on.id;
            x.type = req.intParam("type", 1);
            x.textType = "audio";
            x.text = voice;
            Subjects.reasons.add(x);
        } else {
            a.subjectId = req.intParam("subjectId", 0);
            a.argusId = req.intParam("argusId", 0);
            if (Subjects.subjects.get(a.subjectId) == null) return Reply.fail(Reply.NOT_FOUND, "议题不存在");
            Subjects.Argument x = new Subjects.Argument();
            x.memberId = m.id;
            x.subjectId = a.subjectId;
            x.argusId = a.argusId;
            x.conditionType = "audio";
            x.text = voice;
            Subjects.arguments.add(x);
        }
        answers.add(a);
        return Reply.created("提交成功", a.id);
    }

    static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
