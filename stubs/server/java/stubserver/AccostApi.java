/*
 * Accost ("say hi") route of the stub server (the stand-in of the app's backend): the greeting
 * goes to the other user as an IM text message from the sender, and each user has a daily quota
 * of accosts, refused past it. The home lists read whom the user has accosted.
 * Today's fate offers the users of the other sex not yet accosted, and accosts the picked ones.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class AccostApi {

    /** Accosts a user may make a day. */
    static final int DAILY_QUOTA = 20;
    static final String GREETING = "你好，很高兴认识你～";

    /** One accost: from, to, and the day it was made. */
    private static final class Accost {
        int from;
        int to;
        LocalDate day;
    }

    private final List<Accost> accosts = new ArrayList<>();

    private AccostApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user/accost", c -> accost(c, c.store.user(c.integer("toUserId"))));
        s.route("/app/user/pageTodayFate", AccostApi::todayFate);
        s.route("/app/user/todayFateAccost", AccostApi::todayFateAccost);
    }

    private static AccostApi of(Store s) {
        return s.area(AccostApi.class, AccostApi::new);
    }

    static boolean accosted(Store s, User me, User u) {
        return of(s).accosts.stream().anyMatch(a -> a.from == me.id && a.to == u.id);
    }

    /** How many accosts the user has left today. */
    static int left(Store s, User me) {
        LocalDate today = LocalDate.now();
        return DAILY_QUOTA - (int) of(s).accosts.stream().filter(a -> a.from == me.id && today.equals(a.day)).count();
    }

    /** TodayFateBodyBean: a page of the other sex's users not yet accosted; count is the accosts left today. */
    private static Object todayFate(Call c) {
        User me = c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (User u : UserApi.others(c.store, me)) {
            if (!accosted(c.store, me, u)) all.add(UserApi.obj("nickName", u.nickname, "avatar", u.avatar, "userId", u.id));
        }
        int page = c.integer("currentPage", 1), size = c.integer("pageSize", 6);
        return UserApi.obj("pages", size <= 0 ? 0 : (all.size() + size - 1) / size, "currentPage", page,
                "total", all.size(), "count", left(c.store, me), "list", Store.page(all, page, size));
    }

    /** Accosts each of the comma-joined accostIds as /app/user/accost does. */
    private static Object todayFateAccost(Call c) {
        for (String id : c.str("accostIds").split(",")) accost(c, c.store.user(Integer.parseInt(id.trim())));
        return "";
    }

    private static Object accost(Call c, User u) {
        User me = c.user();
        if (u == me) throw new StubServer.Refused(400, "不能和自己搭讪");
        if (left(c.store, me) <= 0) throw new StubServer.Refused(400, "今日搭讪次数已用完");
        Accost a = new Accost();
        a.from = me.id;
        a.to = u.id;
        a.day = LocalDate.now();
        of(c.store).accosts.add(a);
        // sent as the sender's own client sends text: with the sender's profile (MessageManager)
        ImApi.of(c.store).send(me.id, u.id, "RC:TxtMsg", UserApi.obj("content", GREETING, "userInfo",
                UserApi.obj("userId", String.valueOf(me.id), "name", me.nickname, "portraitUri", me.avatar)));
        c.message = "搭讪成功";
        return "";
    }
}
