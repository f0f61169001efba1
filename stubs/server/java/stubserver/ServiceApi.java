/*
 * Customer-service routes of the stub server (the stand-in of the app's backend): each user's
 * conversation with the service (type 1 the user's messages, 2 the staff's answers, 4 the
 * assistant's list of common problems), paged newest first with the count of answers not read
 * yet. The assistant answers from the seed's "serviceFaq"; the staff answer through
 * StubServer.answerService, as the operators do. Each answer reaches the user as the rx:behavior
 * system message with imCode 10013, on which the app fetches the newest messages.
 */
package stubserver;

import static stubserver.UserApi.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import stubserver.Store.User;

final class ServiceApi {

    /** CustomerServiceMessageBean. */
    static final class Msg {
        int id;
        transient int userId;
        transient boolean read;
        String sessionId;
        int type;
        String content;
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static final class State {
        /** Every user's messages, oldest first. */
        final List<Msg> messages = new ArrayList<>();
    }

    private ServiceApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user-service/pageMsg", ServiceApi::page);
        s.route("/app/user-service/save", ServiceApi::save);
        s.route("/app/user-service/readService", ServiceApi::read);
        s.route("/app/user-service/smartReply", ServiceApi::smartReply);
    }

    private static State state(Store store) {
        return store.area(State.class, State::new);
    }

    private static List<Msg> newestFirst(Store store, int userId) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : state(store).messages) {
            if (m.userId == userId) out.add(0, m);
        }
        return out;
    }

    /** CustomerServiceMessageBodyBean: a page of the user's messages, newest first; count = answers not read. */
    private static Object page(Call c) {
        List<Msg> mine = newestFirst(c.store, c.user().id);
        Map<String, Object> body = SystemApi.pageBody(mine, c.integer("currentPage", 1), c.integer("pageSize", 10));
        body.put("count", mine.stream().filter(m -> !m.read).count());
        return body;
    }

    /** The user's message, in the session sent or in a new one; answers the session's id. */
    private static Object save(Call c) {
        User u = c.user();
        Msg m = add(c.store, u.id, 1, c.str("content"), c.str("sessionId", c.store.newToken("cs-")));
        m.read = true;
        return m.sessionId;
    }

    private static Object read(Call c) {
        int userId = c.user().id;
        state(c.store).messages.forEach(m -> m.read |= m.userId == userId);
        return "";
    }

    /** The assistant: type 0 lists the common problems, another type answers that problem. */
    private static Object smartReply(Call c) {
        User u = c.user();
        int type = c.integer("type");
        JsonObject faq = c.store.seed("serviceFaq").getAsJsonObject();
        if (type == 0) {
            answer(c.store, u.id, 4, faq.toString());
            return "";
        }
        for (JsonElement e : faq.getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                answer(c.store, u.id, 2, e.getAsJsonObject().get("answer").getAsString());
                return "";
            }
        }
        throw new StubServer.Refused(404, "问题不存在");
    }

    /** An answer to the user, in the user's latest session, and the system message that tells the app. */
    static void answer(Store store, int userId, int type, String content) {
        List<Msg> mine = newestFirst(store, userId);
        Msg m = add(store, userId, type, content, mine.isEmpty() ? store.newToken("cs-") : mine.get(0).sessionId);
        ImApi.of(store).system(userId, "rx:behavior", obj("imCode", 10013, "data", m));
    }

    private static Msg add(Store store, int userId, int type, String content, String sessionId) {
        Msg m = new Msg();
        m.id = store.newId();
        m.userId = userId;
        m.type = type;
        m.content = content;
        m.sessionId = sessionId;
        state(store).messages.add(m);
        return m;
    }
}
