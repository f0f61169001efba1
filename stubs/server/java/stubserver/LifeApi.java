/*
 * Life-photo routes of the stub server (the stand-in of the app's backend): each user has up to
 * seven life photos, one per kind (type 1-7, the app's slots); adding one of a kind replaces it;
 * two can swap places (sort); others see them in the same order.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class LifeApi {

    /** One life photo (UserLifeInfoBean). */
    static final class Life {
        int lifeId;
        String imgUrl;
        int sort;
        int type;
    }

    /** user id -> that user's life photos. */
    private final Map<Integer, List<Life>> lives = new HashMap<>();

    private LifeApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user-life/getUserLife", c -> list(c.store, c.user()));
        s.route("/app/user-life/viewGetUserLife", c -> {
            c.user();
            return list(c.store, c.store.user(c.integer("toUserId")));
        });
        s.route("/app/user-life/addUserLife", LifeApi::add);
        s.route("/app/user-life/swapUserLife", LifeApi::swap);
    }

    private static List<Life> of(Store s, User u) {
        return s.area(LifeApi.class, LifeApi::new).lives.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    private static List<Life> list(Store s, User u) {
        List<Life> out = new ArrayList<>(of(s, u));
        out.sort(Comparator.comparingInt(l -> l.sort));
        return out;
    }

    private static Object add(Call c) {
        List<Life> mine = of(c.store, c.user());
        int type = c.integer("type");
        if (type < 1 || type > 7) throw new StubServer.Refused(400, "生活照类型不正确");
        Life life = mine.stream().filter(l -> l.type == type).findFirst().orElse(null);
        if (life == null) {
            life = new Life();
            life.lifeId = c.store.newId();
            life.type = type;
            life.sort = type;
            mine.add(life);
        }
        life.imgUrl = c.str("imgUrl");
        c.message = "添加成功";
        return "";
    }

    private static Object swap(Call c) {
        List<Life> mine = of(c.store, c.user());
        Life a = find(mine, c.integer("lifeId")), b = find(mine, c.integer("toLifeId"));
        int sort = a.sort;
        a.sort = b.sort;
        b.sort = sort;
        c.message = "排序成功";
        return "";
    }

    private static Life find(List<Life> mine, int lifeId) {
        return mine.stream().filter(l -> l.lifeId == lifeId).findFirst()
                .orElseThrow(() -> new StubServer.Refused(404, "生活照不存在"));
    }
}
