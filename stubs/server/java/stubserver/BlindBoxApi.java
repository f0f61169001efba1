/*
 * Blind-box routes of the stub server (the stand-in of the app's backend): the price of a draw
 * with the list of the biggest winners, the draw itself (the server picks a prize from the seed's
 * weighted table, charges the price and credits coins or puts the gift in the backpack), and the
 * latest draws for the winners' marquee.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class BlindBoxApi {

    static final int DRAW = 21;

    static final class Draw {
        int userId;
        /** 1 coins, 2 gift, 3 gift with its animation. */
        int type;
        int value;
        int giftId;
        /** What the prize is worth in coins. */
        int worth;
        long time = System.currentTimeMillis();
        long seq = BroadcastWallApi.next();
    }

    static final class State {
        final List<Draw> draws = new ArrayList<>();
    }

    private BlindBoxApi() {
    }

    static void register(StubServer s) {
        s.route("/app/activity/getBlindBoxData", BlindBoxApi::winners);
        s.route("/app/activity/getBlindBoxBroadcast", BlindBoxApi::broadcast);
        s.route("/app/activity/drawBlindBox", BlindBoxApi::draw);
    }

    private static List<Draw> draws(Store s) {
        return s.area(State.class, State::new).draws;
    }

    private static int price(Store s) {
        return s.seed("blindBox").getAsJsonObject().get("price").getAsInt();
    }

    private static String avatar(Store s, User u) {
        return u.avatar.isEmpty() ? s.abs("static/avatar/default.png") : u.avatar;
    }

    static JsonObject gift(Store s, int giftId) {
        for (JsonElement e : s.seed("gifts").getAsJsonArray()) {
            if (e.getAsJsonObject().get("giftId").getAsInt() == giftId) return e.getAsJsonObject();
        }
        throw new StubServer.Refused(404, "礼物不存在");
    }

    /** BlindBoxBodyBean: the price and the users ranked by what they won. */
    private static Object winners(Call c) {
        c.user();
        Map<Integer, Integer> won = new LinkedHashMap<>();
        for (Draw d : draws(c.store)) won.merge(d.userId, d.worth, Integer::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        won.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            User u = c.store.user(e.getKey());
            list.add(UserApi.obj("userId", u.id, "sort", list.size() + 1, "avatar", avatar(c.store, u),
                    "nickName", u.nickname, "price", e.getValue()));
        });
        return UserApi.obj("lotteryPrice", price(c.store), "list", Store.page(list, c.integer("currentPage", 1), c.integer("pageSize", 10)));
    }

    /** BlindBoxNowBodyBean: the latest draws; value is the coins, or the gift's id. */
    private static Object broadcast(Call c) {
        c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = draws(c.store).size() - 1; i >= 0; i--) {
            Draw d = draws(c.store).get(i);
            User u = c.store.user(d.userId);
            all.add(UserApi.obj("nickName", u.nickname, "avatar", avatar(c.store, u), "type", d.type == 1 ? 1 : 2,
                    "value", d.type == 1 ? d.value : d.giftId,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.time))));
        }
        int page = c.integer("currentPage", 1), size = c.integer("pageSize", 30);
        return UserApi.obj("pages", size <= 0 ? 0 : (all.size() + size - 1) / size, "currentPage", page,
                "total", all.size(), "list", Store.page(all, page, size));
    }

    /** BlindBoxBean: charges a draw, picks a prize by weight and credits it. */
    private static Object draw(Call c) {
        User u = c.user();
        c.store.book(u, 1, -price(c.store), DRAW, "盲盒抽奖");
        List<JsonObject> prizes = new ArrayList<>();
        int total = 0;
        for (JsonElement e : c.store.seed("blindBox").getAsJsonObject().getAsJsonArray("prizes")) {
            prizes.add(e.getAsJsonObject());
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int roll = c.store.random.nextInt(total);
        JsonObject prize = prizes.get(prizes.size() - 1);
        for (JsonObject p : prizes) {
            roll -= p.get("weight").getAsInt();
            if (roll < 0) {
                prize = p;
                break;
            }
        }
        Draw d = new Draw();
        d.userId = u.id;
        d.type = prize.get("type").getAsInt();
        String thumb = "", title;
        if (d.type == 1) {
            d.value = prize.get("value").getAsInt();
            d.worth = d.value;
            c.store.book(u, 1, d.value, DRAW, "盲盒奖励");
            title = "星币 X" + d.value;
        } else {
            JsonObject gift = gift(c.store, prize.get("giftId").getAsInt());
            d.giftId = gift.get("giftId").getAsInt();
            d.value = 1;
            d.worth = gift.get("price").getAsInt();
            c.store.pack(u, d.giftId, 1);
            thumb = gift.get("thumbImg").getAsString();
            title = "礼物 " + gift.get("giftName").getAsString();
        }
        draws(c.store).add(d);
        return UserApi.obj("type", d.type, "value", d.value, "giftId", d.giftId, "thumbImg", thumb, "title", title);
    }
}
