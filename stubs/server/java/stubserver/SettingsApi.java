/*
 * Settings routes of the stub server (the stand-in of the app's backend): privacy switches, the
 * blacklist, a woman's call prices (chosen from seed.json's chargeOptions by charm level), the
 * greeting (accost) photos and voices, teen mode with its password and security question, the
 * account page, account cancellation and feedback.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.User;

final class SettingsApi {

    /** The privacy switches (0 shown, 1 hidden), as UserPrivacyBean names them. */
    static final String[] PRIVACY = {"gift", "giftFlotScreen", "guard", "level", "rankInfo"};
    /** The most greeting photos a user keeps. */
    static final int MAX_ALBUM = 9;

    /** A greeting template: type 1 text, 2 voice, 3 photo; content is the file's URL. */
    static final class Accost {
        int id;
        int userId;
        int type;
        String content;
    }

    /** This area's state (Store.area). */
    static final class State {
        /** user id -> the ids that user blocked, in blocking order. */
        final Map<Integer, Set<Integer>> blacks = new HashMap<>();
        final List<Accost> accosts = new ArrayList<>();
        /** user id -> teen-mode password. */
        final Map<Integer, String> teenPwd = new HashMap<>();
        /** user id -> {secretType, secretAnswer}. */
        final Map<Integer, String[]> secrets = new HashMap<>();
        /** Feedback and account cancellations as received: {userId, content, imgs, contact} / {userId, reason}. */
        final List<String[]> feedback = new ArrayList<>();
        final List<String[]> cancellations = new ArrayList<>();
    }

    private SettingsApi() {
    }

    static void register(StubServer s) {
        s.route("/app/privacy/getData", SettingsApi::privacy);
        s.route("/app/privacy/save", SettingsApi::savePrivacy);
        s.route("/app/user-black/addUserBlack", SettingsApi::block);
        s.route("/app/user-black/removeBlack", SettingsApi::unblock);
        s.route("/app/user-black/pageUserBlack", SettingsApi::blacklist);
        s.route("/app/user-price/priceList", SettingsApi::priceList);
        s.route("/app/user-price/saveUserPrice", SettingsApi::savePrice);
        s.route("/app/user-match/pageUserMatch", SettingsApi::accosts);
        s.route("/app/user-match/save", SettingsApi::addAccost);
        s.route("/app/user-match/delUserMatch", SettingsApi::removeAccost);
        s.route("/app/user/saveAlonePwd", SettingsApi::teenPassword);
        s.route("/app/user/saveSecret", SettingsApi::teenSecret);
        s.route("/app/user/switchTeenagers", SettingsApi::switchTeen);
        s.route("/app/user/accountSecurity", SettingsApi::account);
        s.route("/app/user/cancelAccount", SettingsApi::cancelAccount);
        s.route("/app/user-feedback/feedback", SettingsApi::feedback);
    }

    static State state(Store store) {
        return store.area(State.class, State::new);
    }

    /** The coins a minute the woman asks for a voice ("voice") or video ("video") call. */
    static int price(Store store, User u, String kind) {
        return option(store, kind, kind.equals("voice") ? u.voiceCode : u.videoCode).get("price").getAsInt();
    }

    private static Object privacy(Call c) {
        User u = c.user();
        Map<String, Object> o = new LinkedHashMap<>();
        for (String key : PRIVACY) o.put(key, u.privacy.has(key) ? u.privacy.get(key).getAsInt() : 0);
        return o;
    }

    private static Object savePrivacy(Call c) {
        User u = c.user();
        for (String key : PRIVACY) {
            int value = c.integer(key);
            if (value != 0 && value != 1) throw new StubServer.Refused(400, "参数 " + key + " 只能是0或1");
            u.privacy.addProperty(key, value);
        }
        return "";
    }

    private static Object block(Call c) {
        User u = c.user();
        User other = c.store.user(c.integer("blackUserId"));
        if (other == u) throw new StubServer.Refused(400, "不能拉黑自己");
        state(c.store).blacks.computeIfAbsent(u.id, k -> new LinkedHashSet<>()).add(other.id);
        return "已加入黑名单";
    }

    private static Object unblock(Call c) {
        User u = c.user();
        if (!state(c.store).blacks.getOrDefault(u.id, new LinkedHashSet<>()).remove(c.integer("blackUserId"))) {
            throw new StubServer.Refused(400, "该用户不在黑名单中");
        }
        return "移除成功";
    }

    private static Object blacklist(Call c) {
        User u = c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id : state(c.store).blacks.getOrDefault(u.id, Set.of())) {
            User b = c.store.user(id);
            all.add(UserApi.obj("userId", b.id, "nickName", b.nickname, "avatar", b.avatar, "gender", b.gender));
        }
        return Store.page(all, c.integer("currentPage", 1), c.integer("pageSize", 10));
    }

    /** The options of each kind, isAllow by the user's charm level, select on the chosen one. */
    private static Object priceList(Call c) {
        User u = c.user();
        Map<String, Object> o = new LinkedHashMap<>();
        for (String kind : new String[]{"video", "voice"}) {
            List<Map<String, Object>> options = new ArrayList<>();
            int chosen = kind.equals("voice") ? u.voiceCode : u.videoCode;
            for (JsonElement e : c.store.seed("chargeOptions").getAsJsonObject().getAsJsonArray(kind)) {
                JsonObject p = e.getAsJsonObject();
                int code = p.get("code").getAsInt();
                options.add(UserApi.obj("code", code, "content", p.get("content").getAsString(),
                        "isAllow", u.charmLevel >= p.get("minLevel").getAsInt() ? 1 : 0, "select", code == chosen ? 1 : 0));
            }
            o.put(kind, options);
        }
        return o;
    }

    private static Object savePrice(Call c) {
        User u = c.user();
        if (u.gender != 0) throw new StubServer.Refused(400, "仅女用户可以设置收费");
        int type = c.integer("type");
        if (type != 1 && type != 2) throw new StubServer.Refused(400, "收费类型错误");
        String kind = type == 1 ? "voice" : "video";
        JsonObject p = option(c.store, kind, c.integer("code"));
        if (u.charmLevel < p.get("minLevel").getAsInt()) throw new StubServer.Refused(400, "魅力等级不足，当前不可选");
        if (type == 1) u.voiceCode = p.get("code").getAsInt();
        else u.videoCode = p.get("code").getAsInt();
        return "";
    }

    private static JsonObject option(Store store, String kind, int code) {
        for (JsonElement e : store.seed("chargeOptions").getAsJsonObject().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("code").getAsInt() == code) return e.getAsJsonObject();
        }
        throw new StubServer.Refused(400, "收费档位不存在");
    }

    static List<Accost> accostsOf(Store store, int userId, int type) {
        List<Accost> out = new ArrayList<>();
        for (Accost a : state(store).accosts) {
            if (a.userId == userId && a.type == type) out.add(a);
        }
        return out;
    }

    private static Object accosts(Call c) {
        User u = c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Accost a : accostsOf(c.store, u.id, c.integer("type"))) {
            all.add(UserApi.obj("id", a.id, "content", a.content, "status", 1, "type", a.type));
        }
        return Store.page(all, c.integer("currentPage", 1), c.integer("pageSize", 9));
    }

    private static Object addAccost(Call c) {
        User u = c.user();
        int type = c.integer("type");
        if (type < 1 || type > 3) throw new StubServer.Refused(400, "搭讪类型错误");
        if (type == 3 && accostsOf(c.store, u.id, 3).size() >= MAX_ALBUM) throw new StubServer.Refused(400, "最多9张图片");
        Accost a = new Accost();
        a.id = c.store.newId();
        a.userId = u.id;
        a.type = type;
        a.content = c.str("content");
        state(c.store).accosts.add(a);
        return "";
    }

    private static Object removeAccost(Call c) {
        User u = c.user();
        int id = c.integer("id");
        if (!state(c.store).accosts.removeIf(a -> a.id == id && a.userId == u.id)) {
            throw new StubServer.Refused(404, "搭讪内容不存在");
        }
        return "";
    }

    /** Sets (or changes) the teen-mode password, which turns teen mode on, as the app records it. */
    private static Object teenPassword(Call c) {
        User u = c.user();
        String pwd = c.str("pwd");
        if (!pwd.matches("\\d{4}")) throw new StubServer.Refused(400, "请输入4位数字密码");
        state(c.store).teenPwd.put(u.id, pwd);
        u.isTeenagers = 1;
        return "";
    }

    private static Object teenSecret(Call c) {
        User u = c.user();
        int type = c.integer("secretType");
        if (type < 1) throw new StubServer.Refused(400, "请选择密保问题");
        state(c.store).secrets.put(u.id, new String[]{String.valueOf(type), c.str("secretAnswer")});
        return "";
    }

    /** type 1 turns teen mode on (a password must be set), 2 turns it off with the password. */
    private static Object switchTeen(Call c) {
        User u = c.user();
        int type = c.integer("type");
        String pwd = state(c.store).teenPwd.get(u.id);
        if (type == 1) {
            if (pwd == null) throw new StubServer.Refused(400, "请先设置青少年模式密码");
            u.isTeenagers = 1;
        } else if (type == 2) {
            if (!c.str("pwd").equals(pwd)) throw new StubServer.Refused(400, "密码错误");
            u.isTeenagers = 0;
        } else {
            throw new StubServer.Refused(400, "参数 type 错误");
        }
        return "";
    }

    /** Map<String, String>: the account id and the phone, which the app masks. */
    private static Object account(Call c) {
        User u = c.user();
        return UserApi.obj("accountId", u.accountId, "mobile", u.mobile);
    }

    /**
     * Closes the account: its sessions end, and its phone and WeChat are free for a new account;
     * the user no longer shows in lists.
     */
    private static Object cancelAccount(Call c) {
        User u = c.user();
        String reason = c.str("cancelReason");
        state(c.store).cancellations.add(new String[]{String.valueOf(u.id), reason});
        c.store.tokens.values().removeIf(id -> id == u.id);
        u.mobile = "";
        u.wxOpenId = "";
        u.password = "";
        u.signedUp = false;
        return "";
    }

    private static Object feedback(Call c) {
        User u = c.user();
        String content = c.str("content");
        state(c.store).feedback.add(new String[]{String.valueOf(u.id), content, c.str("imgs", ""), c.str("contact", "")});
        return "";
    }
}
