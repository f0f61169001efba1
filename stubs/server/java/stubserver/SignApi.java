/*
 * Daily sign-in and new-user gift bag routes of the stub server (the stand-in of the app's
 * backend): a sign-in once a day that counts the streak on (1 to 30, then round again; a missed
 * day starts it over) and books the day's reward from the seed's signRewards (coins on the
 * ledger, a gift in the backpack); the new-user gift bag from the seed, claimed once.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.Period;
import java.util.HashMap;
import java.util.Map;
import stubserver.Store.User;

final class SignApi {

    /** The ledger's detailType of a sign-in reward and of the new-user gift bag. */
    static final int SIGN_IN = 20;
    static final int NEW_USER_GIFT_BAG = 21;
    /** The sign-in calendar's length: the streak goes round after it. */
    static final int DAYS = 30;

    /** user id -> the day of the user's last sign-in. */
    private final Map<Integer, LocalDate> lastSign = new HashMap<>();

    private SignApi() {
    }

    static void register(StubServer s) {
        s.route("/app/system/getSginRewardList", SignApi::rewards);
        s.route("/app/user/userSign", SignApi::sign);
        s.route("/app/user/newUserGiftBag", c -> UserApi.obj("isReceive", c.user().isReceiveNewUserGiftBag,
                "list", c.store.seed("newUserGiftBag").getAsJsonArray()));
        s.route("/app/user/receiveNewUserGiftBag", SignApi::receiveGiftBag);
    }

    private static SignApi of(Store s) {
        return s.area(SignApi.class, SignApi::new);
    }

    /** Brings the user's todayIsSign and signDays to today: a streak ends when a day was missed. */
    static void roll(Store s, User u) {
        LocalDate last = of(s).lastSign.get(u.id), today = LocalDate.now();
        u.todayIsSign = today.equals(last) ? 1 : 0;
        if (last == null || last.isBefore(today.minusDays(1))) u.signDays = 0;
    }

    /** SginRewardBean list: each day's reward, the gift's picture, and whether this round signed it. */
    private static Object rewards(Call c) {
        User u = c.user();
        roll(c.store, u);
        JsonArray list = c.store.seed("signRewards").getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            String url = "";
            for (JsonElement g : c.store.seed("gifts").getAsJsonArray()) {
                if (g.getAsJsonObject().get("giftId").equals(r.get("giftId"))) url = g.getAsJsonObject().get("thumbImg").getAsString();
            }
            r.addProperty("giftUrl", url);
            r.addProperty("isAlreadySign", r.get("day").getAsInt() <= u.signDays);
        }
        return list;
    }

    private static Object sign(Call c) {
        User u = c.user();
        roll(c.store, u);
        if (u.todayIsSign == 1) throw new StubServer.Refused(400, "今天已经签到过了");
        u.signDays = u.signDays % DAYS + 1;
        u.todayIsSign = 1;
        of(c.store).lastSign.put(u.id, LocalDate.now());
        for (JsonElement e : c.store.seed("signRewards").getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("day").getAsInt() != u.signDays) continue;
            if (r.get("num").getAsInt() > 0) {
                c.store.book(u, 1, r.get("num").getAsInt(), SIGN_IN, "第" + u.signDays + "天签到奖励");
            }
            if (r.get("giftId").getAsInt() > 0) c.store.pack(u, r.get("giftId").getAsInt(), r.get("giftNum").getAsInt());
        }
        c.message = "签到成功";
        return "";
    }

    /**
     * Grants each item as the gift bag's popup shows it (NewUserGiftAdapter): coins (type 1) on the
     * ledger, days of VIP (type 2), gifts (type 3) into the backpack; refused once claimed.
     */
    private static Object receiveGiftBag(Call c) {
        User u = c.user();
        if (u.isReceiveNewUserGiftBag == 1) throw new StubServer.Refused(400, "您已领取新用户礼包");
        for (JsonElement e : c.store.seed("newUserGiftBag").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            int type = g.get("type").getAsInt(), num = g.get("num").getAsInt();
            if (type == 1) c.store.book(u, 1, num, NEW_USER_GIFT_BAG, "新人礼包");
            else if (type == 2) PayApi.addVip(u, Period.ofDays(num));
            else if (type == 3) c.store.pack(u, g.get("giftId").getAsInt(), num);
        }
        u.isReceiveNewUserGiftBag = 1;
        return "";
    }
}
