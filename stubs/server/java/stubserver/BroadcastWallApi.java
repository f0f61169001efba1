/*
 * Broadcast wall route of the stub server (the stand-in of the app's backend): the recharges, gifts
 * and blind-box wins the server has recorded, newest first. One worth more than the seed's
 * broadcastWall giftPrice coins (a gift or a prize) or rechargePrice yuan (a recharge) is on the
 * wall; one worth at least fixedWallGiftPrice or fixedWallRechargePrice is pinned, the newest three
 * only, each until a newer one takes its place.
 */
package stubserver;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import stubserver.Store.User;

final class BroadcastWallApi {

    static final int PINNED = 3;
    /** Numbers the records as they happen: the wall's order (the clock may be set back, as Robolectric's is for each test). */
    private static final AtomicLong SEQ = new AtomicLong();

    /** One entry: 1 a recharge (worth in yuan), 2 a gift (in coins), 3 a blind-box win (in coins). */
    private static final class Event {
        int type;
        int worth;
        long seq;
        Map<String, Object> bean;
    }

    private BroadcastWallApi() {
    }

    static long next() {
        return SEQ.incrementAndGet();
    }

    static void register(StubServer s) {
        s.route("/app/user-account/broadcastWall", BroadcastWallApi::wall);
    }

    /** BroadcastWallDataBean of one event. */
    private static Event event(int type, int worth, long seq, long time, User u, User to, String giftName, String thumbImg) {
        Event e = new Event();
        e.type = type;
        e.worth = worth;
        e.seq = seq;
        e.bean = UserApi.obj("type", type, "userId", u.id, "nickName", u.nickname, "avatar", u.avatar,
                "rechargeNum", type == 1 ? worth : 0, "receiveNickName", to == null ? "" : to.nickname,
                "receiveAvatar", to == null ? "" : to.avatar, "giftName", giftName, "thumbImg", thumbImg,
                "showTime", UserApi.showTime(time));
        return e;
    }

    /** BroadcastWallData: upperWall (the seed's prices), the pinned fixedList and a page of the rest. */
    private static Object wall(Call c) {
        c.user();
        Store s = c.store;
        List<Event> all = new ArrayList<>();
        for (PayApi.Order o : PayApi.state(s).orders.values()) {
            if (o.paid && o.type == 2) all.add(event(1, PayApi.price(o), o.paidSeq, o.paidTime, s.user(o.userId), null, "", ""));
        }
        for (GiftApi.Given g : s.area(GiftApi.State.class, GiftApi.State::new).given) {
            JsonObject gift = GiftApi.gift(s, g.giftId);
            all.add(event(2, g.price, g.seq, g.time, s.user(g.from), s.user(g.to), gift.get("giftName").getAsString(),
                    gift.get("thumbImg").getAsString()));
        }
        for (BlindBoxApi.Draw d : s.area(BlindBoxApi.State.class, BlindBoxApi.State::new).draws) {
            JsonObject gift = d.type == 1 ? null : GiftApi.gift(s, d.giftId);
            all.add(event(3, d.worth, d.seq, d.time, s.user(d.userId), null,
                    gift == null ? d.value + "星币" : gift.get("giftName").getAsString(),
                    gift == null ? s.abs("static/coin.png") : gift.get("thumbImg").getAsString()));
        }
        all.sort(Comparator.comparingLong((Event e) -> e.seq).reversed());
        JsonObject upper = s.seed("broadcastWall").getAsJsonObject();
        List<Map<String, Object>> fixed = new ArrayList<>(), list = new ArrayList<>();
        for (Event e : all) {
            String key = e.type == 1 ? "RechargePrice" : "GiftPrice";
            if (fixed.size() < PINNED && e.worth >= upper.get("fixedWall" + key).getAsInt()) fixed.add(e.bean);
            else if (e.worth > upper.get(e.type == 1 ? "rechargePrice" : "giftPrice").getAsInt()) list.add(e.bean);
        }
        return UserApi.obj("upperWall", upper, "fixedList", fixed,
                "list", Store.page(list, c.integer("currentPage", 1), c.integer("pageSize", 20)));
    }
}
