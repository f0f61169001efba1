/*
 * Accost ("say hi") route of the stub server (the stand-in of the app's backend): the greeting
 * goes to the other user as an IM text message from the sender, and each user has a daily quota
 * of accosts, refused past it. The home lists read whom the user has accosted.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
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
        s.route("/app/user/accost", AccostApi::accost);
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

    private static Object accost(Call c) {
        User me = c.user();
        User u = c.store.user(c.integer("toUserId"));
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
