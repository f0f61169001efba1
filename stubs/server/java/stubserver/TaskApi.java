/*
 * Task routes of the stub server (the stand-in of the app's backend): the new-user tasks
 * (taskType 1, done once) and the daily tasks (taskType 2, done again each day), each with its
 * status (0 to do, 1 done and unclaimed, 2 claimed) found from the user's info and ledger, and
 * the claim, which pays the reward in coins.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubserver.Store.Entry;
import stubserver.Store.User;

final class TaskApi {

    static final int REWARD = 20;

    static final class State {
        /** "user:taskType:type" for new-user tasks, with ":date" added for daily ones. */
        final Set<String> claimed = new HashSet<>();
    }

    private TaskApi() {
    }

    static void register(StubServer s) {
        s.route("/app/task/getTaskStatus", TaskApi::status);
        s.route("/app/task/receiveReward", TaskApi::claim);
    }

    private static String key(User u, int taskType, int type) {
        return u.id + ":" + taskType + ":" + type + (taskType == 2 ? ":" + LocalDate.now() : "");
    }

    /** Whether the user's ledger has an entry of the kind on the account (today only, for daily tasks). */
    private static boolean booked(Store s, User u, int account, int detailType, boolean today) {
        for (Entry e : s.ledger) {
            if (e.userId == u.id && e.account == account && e.detailType == detailType
                    && (!today || LocalDate.ofInstant(Instant.ofEpochMilli(e.time), ZoneId.systemDefault()).equals(LocalDate.now()))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the task named by its title is done: the titles are those the app's task pages act on. */
    private static boolean done(Store s, User u, int taskType, String title) {
        boolean today = taskType == 2;
        if (title.contains("基本信息")) return !u.nickname.isEmpty() && !u.birthday.isEmpty() && !u.avatar.isEmpty();
        if (title.contains("更多资料")) return u.profileInt("height") > 0 && u.profileInt("weight") > 0 && u.profileInt("job") > 0;
        if (title.contains("认证")) return u.isPerson == 1;
        if (title.contains("送")) return booked(s, u, 1, 8, today);
        if (title.contains("视频")) return booked(s, u, 1, 7, today) || booked(s, u, 2, 7, today);
        if (title.contains("会员")) return u.isVip == 1;
        return false;
    }

    private static int status(Store s, User u, JsonObject task) {
        int taskType = task.get("taskType").getAsInt();
        if (s.area(State.class, State::new).claimed.contains(key(u, taskType, task.get("type").getAsInt()))) return 2;
        return done(s, u, taskType, task.get("title").getAsString()) ? 1 : 0;
    }

    /** TaskStatusBean list of one group. */
    private static Object status(Call c) {
        User u = c.user();
        int taskType = c.integer("taskType");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : c.store.seed("tasks").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("taskType").getAsInt() != taskType) continue;
            out.add(UserApi.obj("taskType", taskType, "type", t.get("type").getAsInt(), "title", t.get("title").getAsString(),
                    "describe", t.get("describe").getAsString(), "num", t.get("num").getAsInt(), "status", status(c.store, u, t)));
        }
        return out;
    }

    private static Object claim(Call c) {
        User u = c.user();
        int taskType = c.integer("taskType"), type = c.integer("type");
        for (JsonElement e : c.store.seed("tasks").getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("taskType").getAsInt() != taskType || t.get("type").getAsInt() != type) continue;
            int status = status(c.store, u, t);
            if (status == 2) throw new StubServer.Refused(400, "奖励已领取");
            if (status == 0) throw new StubServer.Refused(400, "任务未完成");
            c.store.area(State.class, State::new).claimed.add(key(u, taskType, type));
            c.store.book(u, 1, t.get("num").getAsInt(), REWARD, "任务奖励-" + t.get("title").getAsString());
            c.message = "领取成功，获得" + t.get("num").getAsInt() + "星币";
            return "";
        }
        throw new StubServer.Refused(404, "任务不存在");
    }
}
