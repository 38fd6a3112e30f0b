// Stands in for the backend's wallet: a member's coins (Member.bug_gold) and income (what rooms
// brought in, Member.receive_gold, and the essay and course incomes kept here), moving income into
// coins, the top-up and membership orders that WeChat Pay or Alipay would be asked to pay, the
// member's membership records, the income and expense records (收支明细) and the prop cards bought
// with coins. No payment provider answers this replacement: every order stays unpaid, and nothing
// here marks one paid or credits it.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Wallet {

    /** An income or expense record (datamodel.MemberPay): type 1 spent, 2 got; md_type what for. */
    public static final class Fee extends Table.Row {
        public int member_id, type, md_type, gold, deal_id, status = 4, level, role, membership;
        public String head = "", nickname = "", created = "", title = "", courseName = "";
    }

    /** A top-up (type 0) or membership (1 month, 2 quarter, 3 year) order sent to WeChat or Alipay. */
    public static final class Order extends Table.Row {
        public int memberId, toMember, amount, type;
        public String des = "", orderId = "", channel = "", created = "";
        /** Only a test sets it: no provider reports a payment here. */
        public boolean paid;
    }

    /** A membership a member holds until ended (yyyy-MM-dd). */
    public static final class Membership extends Table.Row {
        public int memberId;
        public String ended = "";
    }

    public static final Table<Fee> fees = new Table<>();
    public static final Table<Order> orders = new Table<>();
    public static final Table<Membership> memberships = new Table<>();
    /** member -> coins earned by essays (约稿), and by courses sold. */
    public static final Map<Integer, Integer> yuegao = new HashMap<>(), kechen = new HashMap<>();
    /** Prop card prices in coins, by type (Rooms.cards numbers them); the download card is not sold. */
    static final Map<Integer, Integer> CARD_PRICES = Map.of(1, 10, 2, 20, 3, 50, 4, 30);
    /** The answer to a purchase the coins don't cover: the app (TipView) opens the top-up sheet on it. */
    public static final String SHORT = "您的论否币不够，请充值";
    /** The rates the transfer dialog states, by type: 0 room income, 1 essay income, 2 course income. */
    static final double[] RATES = {0.4, 0.8, 0.9};

    /** The merchant key the pay previews are signed with (WeChat's v2 signature: MD5 over the sorted fields). */
    private static final String KEY = Long.toHexString(new SecureRandom().nextLong());

    private Wallet() {
    }

    static void routes(Router r) {
        r.get("/gold/income", Rooms.locked(Wallet::income));
        r.post("/gold/transfer", Rooms.locked(Wallet::transfer));
        r.post("/wx/payPreview", Rooms.locked(req -> preview(req, "wx")));
        r.post("/ali/payPreview", Rooms.locked(req -> preview(req, "ali")));
        r.get("/gold/feeList/{page}/{limit}", Rooms.locked(req -> req.member() == null ? Reply.notLoggedIn()
                : Reply.ok("", Reply.page(newestFirst(fees.where(f -> f.member_id == req.member().id)), req))));
        r.get("/membership", Rooms.locked(Wallet::membership));
        r.get("/new/myCard", Rooms.locked(Wallet::myCards));
        r.post("/gold/buyCard", Rooms.locked(Wallet::buyCard));
    }

    static Object income(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("gold", me.bug_gold);
        o.put("chanage_income", me.receive_gold);
        o.put("yuegao_income", yuegao.getOrDefault(me.id, 0));
        o.put("kechen_income", kechen.getOrDefault(me.id, 0));
        o.put("isFirst", orders.find(x -> x.memberId == me.id && x.type == 0 && x.paid) == null ? 1 : 0);
        return Reply.ok("", o);
    }

    /** {type}: the whole income of that kind becomes coins at its rate. */
    static Object transfer(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int type = req.intParam("type", -1);
        if (type < 0 || type >= RATES.length) return Reply.fail(Reply.BAD, "不支持的转换");
        int income = type == 0 ? me.receive_gold : (type == 1 ? yuegao : kechen).getOrDefault(me.id, 0);
        int coins = (int) Math.floor(income * RATES[type]);
        if (coins <= 0) return Reply.fail(Reply.BAD, "没有可转换的收益");
        if (type == 0) me.receive_gold = 0;
        else (type == 1 ? yuegao : kechen).put(me.id, 0);
        Rooms.pay(me.id, -coins);
        record(me, 2, 0, coins, 0);
        return Reply.ok("转换成功");
    }

    /**
     * {amount (fen for WeChat, yuan for Alipay), des, type, orderId, toMember}: an unpaid order and
     * what the provider's SDK is handed: WeChat's PayReq fields, or Alipay's order string in msg.
     */
    static Object preview(Router.Req req, String channel) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int amount = req.intParam("amount", 0);
        String orderId = req.param("orderId");
        if (amount <= 0 || orderId.isEmpty()) return Reply.fail(Reply.BAD, "订单信息不全");
        if (orders.find(o -> o.orderId.equals(orderId)) != null) return Reply.fail(Reply.BAD, "订单号重复");
        int toMember = req.intParam("toMember", 0);
        if (toMember != 0 && Account.members.get(toMember) == null) return Reply.fail(Reply.NOT_FOUND, "用户不存在");
        Order o = new Order();
        o.memberId = me.id;
        o.toMember = toMember;
        o.amount = amount;
        o.type = req.intParam("type", 0);
        o.des = req.param("des");
        o.orderId = orderId;
        o.channel = channel;
        o.created = Account.now();
        orders.add(o);
        if (channel.equals("ali")) {
            return Reply.ok("app_id=nani&method=alipay.trade.app.pay&out_trade_no=" + orderId
                    + "&total_amount=" + amount + "&subject=" + o.des);
        }
        Map<String, String> pay = new TreeMap<>();
        pay.put("appId", "nani");
        pay.put("partnerId", "nani-partner");
        pay.put("prepayId", "wx" + orderId);
        pay.put("nonceStr", Long.toHexString(new SecureRandom().nextLong()));
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("packageValue", "Sign=WXPay");
        StringBuilder s = new StringBuilder();
        pay.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        pay.put("sign", md5(s + "key=" + KEY));
        return Reply.ok("", List.of(pay));
    }

    /** The caller's memberships still running, the latest end first ([] when none). */
    static Object membership(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Map<String, String>> out = new ArrayList<>();
        memberships.where(m -> m.memberId == me.id && m.ended.compareTo(today) >= 0).stream()
                .sorted((a, b) -> b.ended.compareTo(a.ended)).forEach(m -> out.add(Map.of("ended", m.ended)));
        return Reply.ok("", out);
    }

    static Object myCards(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        List<Map<String, Integer>> out = new ArrayList<>();
        new TreeMap<>(Rooms.cards.getOrDefault(me.id, Map.of())).forEach((type, n) -> {
            if (n > 0) out.add(Map.of("type", type, "num", n, "days3", 0, "days7", 0));
        });
        return Reply.ok("", out);
    }

    /** {type}: one prop card for its price in coins. */
    static Object buyCard(Router.Req req) {
        Member me = req.member();
        if (me == null) return Reply.notLoggedIn();
        int type = req.intParam("type", 0);
        Integer price = CARD_PRICES.get(type);
        if (price == null) return Reply.fail(Reply.BAD, "该道具卡不能购买");
        if (me.bug_gold < price) return Reply.fail(Reply.BAD, Wallet.SHORT);
        Rooms.pay(me.id, price);
        Rooms.cards.computeIfAbsent(me.id, k -> new HashMap<>()).merge(type, 1, Integer::sum);
        record(me, 1, 28, price, 0);
        return Reply.ok("购买成功");
    }

    /** Writes a record of coins the member spent (type 1) or got (type 2). */
    public static Fee record(Member m, int type, int mdType, int gold, int dealId) {
        Fee f = new Fee();
        f.member_id = m.id;
        f.head = m.head;
        f.nickname = m.nickname;
        f.level = m.level;
        f.role = m.role;
        f.membership = m.membership;
        f.type = type;
        f.md_type = mdType;
        f.gold = gold;
        f.deal_id = dealId;
        f.created = Rooms.now();
        return fees.add(f);
    }

    static <T extends Table.Row> List<T> newestFirst(List<T> rows) {
        Collections.reverse(rows);
        return rows;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
