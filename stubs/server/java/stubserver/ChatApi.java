/*
 * Chat routes of the stub server (the stand-in of the app's backend): the price of a private
 * message (the seed's "chat" msgPrice, which a user who isn't a woman pays to the receiver's
 * income for each message), the user's saved phrases, and the intimacy list: each pair of users
 * grows warmer by one for each message and by a gift's price for each gift between them, and the
 * remark a user keeps on another (a date's user carries the viewer's remark on that user).
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import stubserver.Store.User;

final class ChatApi {

    /** A saved phrase of a user (CommonWordBean); type as the app sends it. */
    static final class Phrase {
        int id;
        int type;
        String content;
        boolean isSeletet;
    }

    static final class State {
        /** "lowId/highId" -> the pair's intimacy. */
        final Map<String, Double> intimacy = new HashMap<>();
        final Map<Integer, List<Phrase>> phrases = new HashMap<>();
        /** "userId/targetId" -> the user's remark on the target. */
        final Map<String, String> remarks = new HashMap<>();
    }

    private ChatApi() {
    }

    static void register(StubServer s) {
        s.route("/app/im/getMsgData", ChatApi::msgData);
        s.route("/app/im/sendMsgSuccess", ChatApi::charge);
        s.route("/app/user-intimacy/pageUserIntimacy", ChatApi::intimacyList);
        s.route("/app/user-sentences/userSentencesPage",
                c -> Store.page(phrases(c), c.integer("currentPage", 1), c.integer("pageSize", 10)));
        s.route("/app/user-sentences/setUserSentences", ChatApi::addPhrase);
        s.route("/app/user-sentences/delSentences", ChatApi::removePhrases);
        s.route("/app/im/saveUserRemarks", ChatApi::saveRemark);
    }

    private static State state(Store store) {
        return store.area(State.class, State::new);
    }

    /** Makes the two users warmer to each other by the amount. */
    static void warm(Store store, int a, int b, double by) {
        state(store).intimacy.merge(Math.min(a, b) + "/" + Math.max(a, b), by, Double::sum);
    }

    /** Keeps the user's remark on another user (remarkUserId). */
    private static Object saveRemark(Call c) {
        User u = c.user();
        User target = c.store.user(c.integer("remarkUserId"));
        state(c.store).remarks.put(u.id + "/" + target.id, c.str("remark"));
        return "备注成功";
    }

    /** The user's remark on the target ("" when none). */
    static String remark(Store store, int userId, int targetId) {
        return state(store).remarks.getOrDefault(userId + "/" + targetId, "");
    }

    private static int msgPrice(Store store) {
        return store.seed("chat").getAsJsonObject().get("msgPrice").getAsInt();
    }

    /** ChatBalance with the other user (toUserId comes as a string). */
    private static Object msgData(Call c) {
        User u = c.user();
        User to = c.store.user(c.integer("toUserId"));
        boolean mutual = c.store.follows(u.id, to.id) && c.store.follows(to.id, u.id);
        return UserApi.obj("msgPrice", msgPrice(c.store), "userCoin", u.userCoin, "isMutualFollow", mutual ? 1 : 0);
    }

    /** A message was sent: a user who isn't a woman pays its price, which the receiver earns. */
    private static Object charge(Call c) {
        User u = c.user();
        User to = c.store.user(c.integer("toUserId"));
        int price = msgPrice(c.store);
        if (u.gender != 0 && price > 0) {
            c.store.book(u, 1, -price, 4, "私信-" + to.nickname);
            c.store.book(to, 2, price, 4, "私信收益-" + u.nickname);
        }
        return "";
    }

    /** IntimacyBean: the users the caller is warm with, the warmest first. */
    private static Object intimacyList(Call c) {
        User me = c.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> e : state(c.store).intimacy.entrySet()) {
            String[] pair = e.getKey().split("/");
            int a = Integer.parseInt(pair[0]), b = Integer.parseInt(pair[1]);
            if (a != me.id && b != me.id) continue;
            User o = c.store.user(a == me.id ? b : a);
            Map<String, Object> row = UserApi.obj("userId", o.id, "nickName", o.nickname, "avatar", o.avatar,
                    "gender", o.gender, "age", o.age(), "height", o.profileInt("height"), "isPerson", o.isPerson,
                    "isOnline", o.isOnline() ? 1 : 0, "degree", e.getValue(),
                    "isMutualFollow", c.store.follows(me.id, o.id) && c.store.follows(o.id, me.id) ? 1 : 0);
            rows.add(row);
        }
        rows.sort((x, y) -> Double.compare((double) y.get("degree"), (double) x.get("degree")));
        return Store.page(rows, c.integer("currentPage", 1), c.integer("pageSize", 15));
    }

    private static List<Phrase> phrases(Call c) {
        return state(c.store).phrases.computeIfAbsent(c.user().id, k -> new ArrayList<>());
    }

    private static Object addPhrase(Call c) {
        Phrase p = new Phrase();
        p.content = c.str("content");
        p.type = c.integer("type", 0);
        p.id = c.store.newId();
        phrases(c).add(p);
        return "添加成功";
    }

    /** Deletes the user's phrases whose ids are listed ("3,7,9"). */
    private static Object removePhrases(Call c) {
        Set<Integer> ids = new TreeSet<>();
        for (String id : c.str("ids", "").split(",")) {
            if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        }
        phrases(c).removeIf(p -> ids.contains(p.id));
        return "删除成功";
    }
}
