// Stands in for the backend's account part: SMS codes (no SMS is sent: the code is kept here, where
// a test or the start reads it with codeFor(phone), and printed on the console), login by phone and
// code, the Authorization tokens, logout, account deletion, the member's own record and profile,
// phone change, and the app's version and event reports. Routes as presenters/UrlList names them.
package backend;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Account {
    public static final Table<Member> members = new Table<>();
    /** Authorization token -> member id, one token per login. */
    private static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** phone -> the last code sent to it; a code is used once. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** What /maidian reported, oldest first. */
    static final List<Map<String, Object>> reports = new ArrayList<>();
    /** The newest Android release /version/android offers. */
    static final Map<String, Object> release = new LinkedHashMap<>(Map.of("version", "1.0", "url", "", "des", ""));

    private static final SecureRandom random = new SecureRandom();
    /** What the app appends to randomStr before it signs a /verifyCode (util.myMD5). */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    private Account() {
    }

    static void routes(Router r) {
        r.post("/verifyCode", Account::verifyCode);
        r.post("/loginNoPass", Account::loginNoPass);
        r.post("/wx/login", Account::wxLogin);
        r.post("/register", Account::register);
        r.post("/resetPass", Account::resetPass);
        r.post("/pass/modify", Account::changePhone);
        r.get("/loginOut", Account::loginOut);
        r.post("/zuxiao", Account::zuxiao);
        r.get("/userinfo", Account::self);
        r.post("/userinfo", Account::edit);
        r.get("/memberInfo/{memberId}", Account::memberInfo);
        r.post("/memberInfo", Account::edit);
        r.post("/memberInfo/nofile", Account::edit);
        r.get("/version/android", req -> Reply.ok("", release));
        r.post("/maidian", Account::maidian);
    }

    /** The code last sent to a phone by /verifyCode and not yet used, or null. */
    public static String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The member a token was given to, or null (no token, logged out, deleted). */
    public static Member byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        Member m = id == null ? null : members.get(id);
        return m == null || m.isZuxiao == 1 ? null : m;
    }

    /** Whether the member holds a live login, which the socket's "login" needs. */
    static boolean loggedIn(int memberId) {
        return tokens.containsValue(memberId);
    }

    private static Member byPhone(String phone) {
        return members.find(m -> m.isZuxiao == 0 && m.phone.equals(phone));
    }

    /**
     * The login sheet's e-mail mode sends "email" where the phone mode sends "phone"; a member is
     * known by either (kept as his phone here).
     */
    private static String address(Router.Req req) {
        return (req.has("email") ? req.param("email") : req.param("phone")).trim();
    }

    /**
     * {phone | email, type: login | resetPass, randomStr (from the socket), randomStrEncode: the MD5
     * of randomStr and the salt the app signs with (LoginPresenter, ChangePassActivity)}.
     */
    static Object verifyCode(Router.Req req) {
        String phone = address(req);
        if (phone.isEmpty()) return Reply.fail(Reply.BAD, "手机号必填");
        if (req.has("email") ? !phone.matches("[^@\\s]+@[^@\\s]+") : !phone.matches("\\+?\\d{5,15}")) {
            return Reply.fail(Reply.BAD, req.has("email") ? "邮箱格式不正确" : "手机号格式不正确");
        }
        if (!Sockets.issued(req.param("randomStr"))) return Reply.fail(Reply.BAD, "请稍后重试");
        if (!md5(req.param("randomStr") + SIGN_SALT).equals(req.param("randomStrEncode"))) {
            return Reply.fail(Reply.BAD, "签名错误");
        }
        Member owner = byPhone(phone);
        if (req.param("type").equals("resetPass") && owner != null && owner != req.member()) {
            return Reply.fail(Reply.BAD, "该手机号已被使用");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        Backend.log("verify code for " + phone + ": " + code);
        return Reply.ok("发送成功");
    }

    private static boolean useCode(String phone, String code) {
        return !code.isEmpty() && codes.remove(phone, code);
    }

    /** {phone | email, code, inviteCode, from}: logs in, making the member on the first login. */
    static Object loginNoPass(Router.Req req) {
        String phone = address(req);
        if (!useCode(phone, req.param("code").trim())) return Reply.fail(Reply.BAD, "验证码错误");
        Member m = byPhone(phone);
        boolean known = m != null;
        if (!known) m = join(phone, req.param("inviteCode").trim());
        return Reply.ok("登录成功", login(m, known));
    }

    /**
     * {code}: the code WeChat handed the app (WXEntryActivity) stands for one WeChat account here;
     * its member is made at the first login with it.
     */
    static Object wxLogin(Router.Req req) {
        String code = req.param("code").trim();
        if (code.isEmpty()) return Reply.fail(Reply.BAD, "微信授权失败");
        Member m = members.find(x -> x.isZuxiao == 0 && x.wx.equals(code));
        boolean known = m != null;
        if (!known) {
            m = join("", "");
            m.wx = code;
        }
        return Reply.ok("登录成功", login(m, known));
    }

    /** {phone, code, pass, inviteCode}. */
    static Object register(Router.Req req) {
        String phone = req.param("phone").trim();
        if (byPhone(phone) != null) return Reply.fail(Reply.BAD, "该手机号已注册");
        if (!useCode(phone, req.param("code").trim())) return Reply.fail(Reply.BAD, "验证码错误");
        Member m = join(phone, req.param("inviteCode").trim());
        m.pass = req.param("pass");
        return Reply.ok("注册成功", login(m, false));
    }

    /** {phone, code, pass}. */
    static Object resetPass(Router.Req req) {
        String phone = req.param("phone").trim();
        Member m = byPhone(phone);
        if (m == null) return Reply.fail(Reply.BAD, "该手机号未注册");
        if (!useCode(phone, req.param("code").trim())) return Reply.fail(Reply.BAD, "验证码错误");
        m.pass = req.param("pass");
        return Reply.ok("修改成功");
    }

    /** {phone, code}: binds the logged-in member to a new phone (ChangePassActivity). */
    static Object changePhone(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        String phone = req.param("phone").trim();
        Member owner = byPhone(phone);
        if (owner != null && owner != m) return Reply.fail(Reply.BAD, "该手机号已被使用");
        if (!useCode(phone, req.param("code").trim())) return Reply.fail(Reply.BAD, "验证码错误");
        m.phone = phone;
        return Reply.ok("更换成功");
    }

    static Object loginOut(Router.Req req) {
        if (req.member() == null) return Reply.notLoggedIn();
        tokens.remove(req.token());
        return Reply.ok("已退出登录");
    }

    /** Deletes the account: its logins end and its phone is free for a new one. */
    static Object zuxiao(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        m.isZuxiao = 1;
        m.phone = "";
        tokens.values().removeIf(id -> id == m.id);
        Sockets.unbind(m.id);
        return Reply.ok("注销成功");
    }

    static Object self(Router.Req req) {
        Member m = req.member();
        return m == null ? Reply.notLoggedIn() : Reply.ok("", m);
    }

    static Object memberInfo(Router.Req req) {
        Member m = members.get(req.intVar("memberId"));
        // a deleted account still answers, with isZuxiao 1, which the profile closes on
        return m == null ? Reply.fail(Reply.NOT_FOUND, "用户不存在") : Reply.ok("", Members.profile(m, req.member()));
    }

    /**
     * {nickname, sex, brief} and the new head: a multipart part "file" (Fuel.upload), or the
     * uploaded file's URL in "names" (SubmitUserInfoListener). Answers the record (res_login).
     */
    static Object edit(Router.Req req) {
        Member m = req.member();
        if (m == null) return Reply.notLoggedIn();
        if (req.has("nickname")) {
            String nickname = req.param("nickname").trim();
            if (nickname.isEmpty()) return Reply.fail(Reply.BAD, "昵称不能为空");
            m.nickname = nickname;
        }
        if (req.has("brief")) m.brief = req.param("brief");
        if (req.has("sex")) m.sex = req.intParam("sex", m.sex);
        Router.Req.Upload file = req.file("file");
        if (file != null) {
            m.head = Media.store(System.currentTimeMillis() + "" + m.id + "_head", file.bytes());
        } else if (!req.param("names").isEmpty()) {
            m.head = req.param("names").split(",")[0];
        }
        m.editTime = now();
        return Reply.ok("修改成功", m);
    }

    /** An event report (埋点): kept with who sent it and when. */
    static Object maidian(Router.Req req) {
        Map<String, Object> report = new LinkedHashMap<>();
        Member m = req.member();
        report.put("memberId", m == null ? 0 : m.id);
        report.put("params", req.logParams());
        report.put("time", now());
        synchronized (reports) {
            reports.add(report);
        }
        return Reply.ok("");
    }

    /**
     * For a test: the member of this phone (joined if new) with a new login, as /loginNoPass answers
     * it (the record with its token).
     */
    public static JsonObject signIn(String phone) {
        Member m = byPhone(phone);
        return login(m == null ? join(phone, "") : m, m != null);
    }

    private static Member join(String phone, String inviteCode) {
        Member m = new Member();
        m.phone = phone;
        m.nickname = phone.isEmpty() ? "微信用户" : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        m.invite_code = Integer.toString(100_000 + random.nextInt(900_000), 36).toUpperCase();
        Member inviter = inviteCode.isEmpty() ? null : members.find(x -> x.invite_code.equalsIgnoreCase(inviteCode));
        m.invitedBy = inviter == null ? 0 : inviter.id;
        m.createAt = now();
        members.add(m);
        return m;
    }

    /** A new token for the member; the answer is the record with token and isLogin (false: new). */
    private static JsonObject login(Member m, boolean known) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), m.id);
        JsonObject data = Router.GSON.toJsonTree(m).getAsJsonObject();
        data.addProperty("token", token.toString());
        data.addProperty("isLogin", known);
        return data;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Beijing time, as the app reads it (TimeUtil), like Rooms.now(). */
    static String now() {
        return Rooms.now();
    }
}
