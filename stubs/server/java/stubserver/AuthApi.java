/*
 * Sign-in routes of the stub server (the stand-in of the app's backend): SMS codes (the stand-in
 * of the SMS gateway prints each code to the server's output, where the user reads it), login by
 * phone + code, by password, by one-key login (a stand-in SDK token "shanyan:<phone>" stands for
 * that phone) and by WeChat (an OAuth code "wechat:<name>" stands for a WeChat account), the IM
 * token (ryToken) each login hands out, finishing sign-up, logout and the heartbeat.
 */
package stubserver;

import com.google.gson.JsonArray;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import stubserver.Store.User;

final class AuthApi {

    static final long SMS_VALID_MS = 5 * 60 * 1000L;
    private static final String PHONE = "1\\d{10}";

    private AuthApi() {
    }

    static void register(StubServer s) {
        s.route("/app/sms/send", AuthApi::sendSms);
        s.route("/app/auth/loginMobile", AuthApi::loginMobile);
        s.route("/app/auth/pwdLogin", AuthApi::pwdLogin);
        s.route("/app/auth/flashVerifyPhone", AuthApi::oneKeyLogin);
        s.route("/app/auth/wechatLogin", AuthApi::wechatLogin);
        s.route("/sns/oauth2/access_token", AuthApi::wechatAccessToken);
        s.route("/sns/userinfo", AuthApi::wechatUserInfo);
        s.route("/app/auth/appLogout", AuthApi::logout);
        s.route("/app/user/userInitInfo", AuthApi::initInfo);
        s.route("/app/auth/getRandName", AuthApi::randName);
        s.route("/app/user/checkUserStatus", AuthApi::heartbeat);
        s.route("/app/user/refreshRyToken", c -> newRyToken(c.store, c.user()));
    }

    private static Object sendSms(Call c) {
        String phone = c.str("phone");
        if (!phone.matches(PHONE)) throw new StubServer.Refused(400, "请输入正确的手机号");
        String code = String.format("%04d", c.store.random.nextInt(10_000));
        c.store.sms.put(phone, new Store.Sms(code, System.currentTimeMillis() + SMS_VALID_MS));
        System.out.println("[SMS to " + phone + "] 您的验证码是 " + code + "，5分钟内有效。");
        c.message = "验证码已发送";
        return "";
    }

    private static Object loginMobile(Call c) {
        String phone = c.str("mobile");
        String code = c.str("code");
        Store.Sms sent = c.store.sms.get(phone);
        if (sent == null) throw new StubServer.Refused(400, "请先获取验证码");
        if (System.currentTimeMillis() > sent.expires) throw new StubServer.Refused(400, "验证码已过期，请重新获取");
        if (!sent.code.equals(code)) throw new StubServer.Refused(400, "验证码错误");
        c.store.sms.remove(phone);
        return login(c.store, byPhone(c.store, phone), "1");
    }

    private static Object pwdLogin(Call c) {
        String phone = c.str("phone");
        User u = c.store.userWhere(x -> x.mobile.equals(phone));
        if (u == null || u.password.isEmpty() || !u.password.equals(c.str("password"))) {
            throw new StubServer.Refused(400, "账号或密码错误");
        }
        return login(c.store, u, "2");
    }

    /** One-key login: the stand-in SDK's token names the phone the SIM belongs to. */
    private static Object oneKeyLogin(Call c) {
        String token = c.str("loginToken");
        String phone = token.startsWith("shanyan:") ? token.substring(8) : "";
        if (!phone.matches(PHONE)) throw new StubServer.Refused(400, "一键登录失败，请使用验证码登录");
        return login(c.store, byPhone(c.store, phone), "4");
    }

    private static Object wechatLogin(Call c) {
        String openId = c.str("openId");
        User u = c.store.userWhere(x -> x.wxOpenId.equals(openId));
        if (u == null) {
            u = c.store.add(new User());
            u.wxOpenId = openId;
            u.nickname = c.str("nickName", "");
            u.avatar = c.str("avatar", "");
            u.gender = c.integer("gender", 2);
        }
        return login(c.store, u, "3");
    }

    /** WeChat's code-for-token step: a code "wechat:<name>" stands for the account <name>. */
    private static Object wechatAccessToken(Call c) {
        String code = c.query.getOrDefault("code", "");
        // Reads only the code, whereas WeChat's endpoint also checks appid, secret and grant_type
        // and answers with an error code when they are wrong.
        if (!code.startsWith("wechat:") || code.length() == 7) {
            return wechatReply("{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        }
        // The same code can be exchanged any number of times, each time for a new token, whereas a
        // WeChat code works only once.
        String openId = "wx-" + code.substring(7);
        String accessToken = c.store.newToken("wxat-");
        // The token stays valid for as long as the server keeps its store, whereas WeChat's lapses
        // after expires_in, which WeChat sends as a number, not a string.
        c.store.wxTokens.put(accessToken, openId);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", accessToken);
        token.put("expires_in", "7200");
        token.put("refresh_token", c.store.newToken("wxrt-"));
        token.put("openid", openId);
        token.put("scope", "snsapi_userinfo");
        return wechatReply(StubServer.GSON.toJson(token));
    }

    private static Object wechatUserInfo(Call c) {
        String openId = c.store.wxTokens.get(c.query.getOrDefault("access_token", ""));
        if (openId == null || !openId.equals(c.query.get("openid"))) {
            return wechatReply("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("openid", openId);
        info.put("nickname", openId.substring(3));
        info.put("sex", 0);
        info.put("province", "");
        info.put("city", "");
        info.put("country", "");
        info.put("headimgurl", "");
        info.put("privilege", new JsonArray());
        return wechatReply(StubServer.GSON.toJson(info));
    }

    private static Call.Raw wechatReply(String json) {
        return new Call.Raw(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static User byPhone(Store store, String phone) {
        User u = store.userWhere(x -> x.mobile.equals(phone));
        if (u == null) {
            u = store.add(new User());
            u.mobile = phone;
        }
        return u;
    }

    /** A new session: the REST token, the IM token, and whether sign-up is still to be done. */
    static Object login(Store store, User u, String loginType) {
        if (u.status == 3) throw new StubServer.Refused(403, "账号已被封禁");
        String token = store.newToken("tk-");
        store.tokens.put(token, u.id);
        u.loginType = loginType;
        u.lastSeen = System.currentTimeMillis();
        if (u.ryToken.isEmpty()) newRyToken(store, u);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("isRegister", !u.signedUp);
        login.put("token", token);
        login.put("ryToken", u.ryToken);
        return login;
    }

    private static String newRyToken(Store store, User u) {
        u.ryToken = store.newToken("ry-" + u.id + "-");
        return u.ryToken;
    }

    /** The heartbeat: the request itself marks the user online (Call.user). */
    private static Object heartbeat(Call c) {
        c.user();
        return "";
    }

    private static Object logout(Call c) {
        c.user();
        c.store.tokens.remove(c.header("token"));
        return "";
    }

    private static Object initInfo(Call c) {
        User u = c.user();
        String nickname = c.str("nickname");
        int gender = c.integer("gender");
        String birthday = c.str("birthday");
        if (nickname.length() > 20) throw new StubServer.Refused(400, "昵称不能超过20个字");
        if (gender != 0 && gender != 1) throw new StubServer.Refused(400, "请选择性别");
        try {
            LocalDate.parse(birthday);
        } catch (DateTimeParseException e) {
            throw new StubServer.Refused(400, "生日格式不正确");
        }
        u.nickname = nickname;
        u.gender = gender;
        u.birthday = birthday;
        u.signedUp = true;
        return "";
    }

    /** A nickname of one word from each of the seed's two lists. */
    private static Object randName(Call c) {
        JsonArray first = c.store.seed.getAsJsonObject("randNames").getAsJsonArray("first");
        JsonArray second = c.store.seed.getAsJsonObject("randNames").getAsJsonArray("second");
        return first.get(c.store.random.nextInt(first.size())).getAsString()
                + second.get(c.store.random.nextInt(second.size())).getAsString();
    }
}
