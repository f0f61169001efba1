/*
 * Gift routes of the stub server (the stand-in of the app's backend): the gift shop, the user's
 * backpack and the limited-time gifts from the seed's "gifts" catalogue; sending a gift (coins or
 * a backpack item from the giver, its price to the receiver's income, a gift message in their
 * private conversation and a gift notice to the receiver); the gifts a woman received and a man
 * sent; and each gift's animation file for the app's download worker (a plain placeholder
 * picture: no animation is drawn here).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class GiftApi {

    /** One gift given: who gave it to whom, and what it was worth. */
    static final class Given {
        final int from;
        final int to;
        final int giftId;
        final int price;
        final long time = System.currentTimeMillis();
        final long seq = BroadcastWallApi.next();

        Given(int from, int to, int giftId, int price) {
            this.from = from;
            this.to = to;
            this.giftId = giftId;
            this.price = price;
        }
    }

    /** The gifts given so far, oldest first. */
    static final class State {
        final List<Given> given = new ArrayList<>();
    }

    private GiftApi() {
    }

    static void register(StubServer s) {
        s.route("/app/gift/getGiftList", GiftApi::giftList);
        s.route("/app/gift/send", GiftApi::send);
        s.route("/app/gift/pageGift", c -> Store.page(catalogue(c.store, 0), c.integer("currentPage", 1), c.integer("pageSize", 50)));
        s.route("/app/user/myGiftList", c -> giftsOf(c, c.user()));
        s.route("/app/user/othersGifts", c -> giftsOf(c, c.store.user(c.integer("toUserId"))));
        s.route("/app/gift/transferDownload", GiftApi::download);
    }

    /** The catalogue's gifts of the type (1 shop, 3 limited-time and on sale today), or all for 0. */
    static List<JsonObject> catalogue(Store store, int type) {
        List<JsonObject> out = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (JsonElement e : store.seed("gifts").getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            for (String key : new String[]{"startDate", "endDate"}) if (!g.has(key)) g.addProperty(key, "");
            for (String key : new String[]{"isDiscount", "isDiamondsShow", "starDrillRate", "cnt"}) if (!g.has(key)) g.addProperty(key, 0);
            if (!g.has("discountPrice")) g.add("discountPrice", g.get("price"));
            String start = g.get("startDate").getAsString(), end = g.get("endDate").getAsString();
            boolean onSale = start.compareTo(today) <= 0 && (end.isEmpty() || end.compareTo(today) >= 0);
            if (type == 0 || (g.get("type").getAsInt() == type && (type != 3 || onSale))) out.add(g);
        }
        return out;
    }

    static JsonObject gift(Store store, int giftId) {
        for (JsonObject g : catalogue(store, 0)) {
            if (g.get("giftId").getAsInt() == giftId) return g;
        }
        throw new StubServer.Refused(404, "礼物不存在");
    }

    /** GiftBody: the tab's gifts (type 2: the backpack, with the count of each) and the user's coins. */
    private static Object giftList(Call c) {
        User u = c.user();
        int type = c.integer("type", 1);
        List<JsonObject> gifts = new ArrayList<>();
        if (type == 2) {
            for (Map.Entry<Integer, Integer> item : c.store.backpack.getOrDefault(u.id, Map.of()).entrySet()) {
                JsonObject g = gift(c.store, item.getKey());
                g.addProperty("cnt", item.getValue());
                gifts.add(g);
            }
        } else {
            gifts = catalogue(c.store, type);
        }
        return UserApi.obj("giftList", Store.page(gifts, c.integer("currentPage", 1), c.integer("pageSize", 30)),
                "userCoin", u.userCoin);
    }

    /**
     * Gives the gift: sendType 1 (shop) and 3 (limited-time) are paid in coins, 2 takes it from
     * the backpack; the receiver earns its price as income either way.
     */
    private static Object send(Call c) {
        User from = c.user();
        User to = c.store.user(c.integer("receiveUserId"));
        if (to.id == from.id) throw new StubServer.Refused(400, "不能给自己送礼物");
        int sendType = c.integer("sendType");
        JsonObject g = gift(c.store, c.integer("giftId"));
        int giftId = g.get("giftId").getAsInt(), price = g.get("price").getAsInt();
        String name = g.get("giftName").getAsString();
        if (sendType == 2) {
            c.store.pack(from, giftId, -1);
        } else if (sendType == 1 || sendType == 3) {
            if (g.get("type").getAsInt() != sendType || !catalogue(c.store, sendType).contains(g)) {
                throw new StubServer.Refused(400, "该礼物不可赠送");
            }
            c.store.book(from, 1, -price, 8, "赠送礼物-" + name);
        } else {
            throw new StubServer.Refused(400, "参数 sendType 有误");
        }
        c.store.book(to, 2, price, 8, "收到礼物-" + name);
        c.store.area(State.class, State::new).given.add(new Given(from.id, to.id, giftId, price));
        ChatApi.warm(c.store, from.id, to.id, price);
        Map<String, Object> message = UserApi.obj("content", name, "title", name, "imageUri", g.get("thumbImg").getAsString(),
                "id", giftId, "extra", "giftMsg");
        Map<String, Object> received = new LinkedHashMap<>(message);
        received.put("income", price + ".00");
        ImApi im = ImApi.of(c.store);
        im.send(from.id, to.id, "rx:GiftImgTextMsg", message, received);
        im.system(to.id, "rx:behavior", UserApi.obj("imCode", 10006, "data", UserApi.obj("sendUserId", from.id,
                "sendUserNickName", from.nickname, "giftId", giftId, "giftName", name,
                "thumbImg", g.get("thumbImg").getAsString(), "giftUrl", g.get("giftUrl").getAsString(),
                "sendUserAvatar", from.avatar)));
        return "赠送成功";
    }

    /**
     * UserGiftInfoBean: the gifts a woman received, or a man sent (as the app titles his list), one
     * row a gift with how many, the most first.
     */
    private static Object giftsOf(Call c, User u) {
        c.user();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Given given : c.store.area(State.class, State::new).given) {
            if ((u.gender == 0 ? given.to : given.from) == u.id) counts.merge(given.giftId, 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JsonObject g = gift(c.store, e.getKey());
            rows.add(UserApi.obj("giftId", e.getKey(), "giftName", g.get("giftName").getAsString(), "num", e.getValue(),
                    "giftThumbImg", g.get("thumbImg").getAsString()));
        });
        return Store.page(rows, c.integer("currentPage", 1), c.integer("pageSize", 20));
    }

    /** The gift's animation file, by the giftId in the query: its picture stands in for it. */
    private static Object download(Call c) throws java.io.IOException {
        String giftId = c.query.getOrDefault("giftId", "");
        try {
            gift(c.store, Integer.parseInt(giftId));
        } catch (NumberFormatException | StubServer.Refused e) {
            return new Call.Raw(404, "text/plain", new byte[0]);
        }
        return FileApi.placeholder("/static/gift/" + giftId + ".png");
    }
}
