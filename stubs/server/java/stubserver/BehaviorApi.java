/*
 * Conduct routes of the stub server (the stand-in of the app's backend): the operators' verdicts on
 * users (StubServer.setStatus), each user's own records with the behaviour score, and the public
 * list of verdicts. A verdict sets the status the server reports for the user (1 normal, 2 muted,
 * 3 banned) and sends the user the rx:status system message. A mute costs 20 of the user's 100
 * behaviour points (record status 1); a ban is permanent (status 2) and leaves none.
 */
package stubserver;

import static stubserver.UserApi.obj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class BehaviorApi {

    static final class Verdict {
        int id;
        int userId;
        /** 1 a mute (20 points), 2 a permanent ban. */
        int status;
        String remark;
        long time = System.currentTimeMillis();
    }

    static final class State {
        /** Newest first. */
        final List<Verdict> verdicts = new ArrayList<>();
    }

    private BehaviorApi() {
    }

    static void register(StubServer s) {
        s.route("/app/close/pageBehavior", BehaviorApi::mine);
        s.route("/app/close/pageCloseData", BehaviorApi::all);
    }

    private static State state(Store store) {
        return store.area(State.class, State::new);
    }

    /** Mutes (type 1) or bans (type 2) the user for the reason, or lifts it (on false). */
    static void setStatus(Store store, int userId, int type, boolean on, String reason) {
        User u = store.user(userId);
        u.status = on ? type + 1 : 1;
        if (on) {
            Verdict v = new Verdict();
            v.id = store.newId();
            v.userId = u.id;
            v.status = type == 1 ? 1 : 2;
            v.remark = reason;
            state(store).verdicts.add(0, v);
        }
        ImApi.of(store).system(u.id, "rx:status", obj("userId", u.id, "type", type, "status", on ? 1 : 0));
    }

    /** UserBehaviorBean: the user's records, newest first; count = the behaviour score. */
    private static Object mine(Call c) {
        User me = c.user();
        List<Map<String, Object>> records = new ArrayList<>();
        int score = 100;
        for (Verdict v : state(c.store).verdicts) {
            if (v.userId != me.id) continue;
            score = v.status == 1 ? score - 20 : 0;
            records.add(obj("id", v.id, "time", time(v), "remark", v.remark, "status", v.status));
        }
        Map<String, Object> body = SystemApi.pageBody(records, c.integer("currentPage", 1), c.integer("pageSize", 10));
        body.put("count", Math.max(0, score));
        return body;
    }

    /** BanUserBodyBean: everyone's verdicts, newest first, by account number. */
    private static Object all(Call c) {
        c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Verdict v : state(c.store).verdicts) {
            list.add(obj("id", v.id, "time", time(v), "remark", v.remark,
                    "accountId", c.store.user(v.userId).accountId, "status", v.status));
        }
        return SystemApi.pageBody(list, c.integer("currentPage", 1), c.integer("pageSize", 20));
    }

    private static String time(Verdict v) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.time));
    }
}
