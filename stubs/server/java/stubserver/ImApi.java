/*
 * IM routes of the stub server: the stand-in of the RongCloud IM service and of its call
 * signalling, which the client stand-in in stubs/libs/io/rong talks to. A client names its user
 * by the ryToken that the login hands out (header rc-token). Each user has a copy of every
 * message of theirs (as the SDK's local store would): sending keeps one for the sender and one
 * for the receiver and wakes the receiver's long poll; history, conversations with their last
 * message and unread count, mark read, delete, recall, pin, blacklist and quiet hours work on
 * those copies. Calls are signalling only (invite, ring, accept, hang-up, published streams),
 * and each call ends with a call-summary message in the private conversation. The backend's
 * other areas send through send() and system(), as the app's backend would (a message sent for a
 * user reaches that user's own client too).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import stubserver.Store.User;

final class ImApi {

    /** How long a poll waits for an event before it answers with none. */
    static final long POLL_MS = 15_000;
    /** The sender and target id of the system conversation. */
    static final int SYSTEM = 0;

    /** One user's copy of a message, in the fields of the SDK's Message. */
    static final class Msg {
        int messageId;
        transient int owner;
        transient boolean read;
        String conversationType;
        String targetId;
        String senderUserId;
        String messageDirection;
        String objectName;
        String content;
        long sentTime;
        String sentStatus = "SENT";
        String uId;
    }

    /** A call between two users; connectedAt is 0 until the callee accepts. */
    static final class Session {
        String callId;
        transient int caller;
        transient int callee;
        String callerUserId;
        String targetId;
        String mediaType;
        String extra;
        transient long connectedAt;
    }

    /** Something a user's client is told when it polls: a message or a call signal. */
    static final class Event {
        final int owner;
        final Map<String, Object> body;
        boolean delivered;

        Event(int owner, Map<String, Object> body) {
            this.owner = owner;
            this.body = body;
        }
    }

    private static final Map<Store, ImApi> INSTANCES = new WeakHashMap<>();

    private final Store store;
    private final List<Msg> messages = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final Set<String> tops = new HashSet<>();
    /** Conversation key -> the last message id it held when it was removed from the list. */
    private final Map<String, Integer> removed = new HashMap<>();
    private final Map<Integer, Set<Integer>> blacklists = new HashMap<>();
    /** User -> quiet hours "start/minutes/level" (do-not-disturb). */
    private final Map<Integer, String> quietHours = new HashMap<>();
    private final Map<String, Session> calls = new HashMap<>();
    private int nextMessageId = 1;
    private long nextSeq = 1;

    private ImApi(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        ImApi im = new ImApi(s.store);
        INSTANCES.put(s.store, im);
        s.route("/im/connect", c -> UserApi.obj("userId", String.valueOf(im.user(c).id)));
        s.route("/im/poll", im::poll);
        s.route("/im/upload", im::upload);
        s.route("/im/send", im::sendRoute);
        s.route("/im/history", im::history);
        s.route("/im/conversations", im::conversations);
        s.route("/im/conversation", c -> im.conversation(im.user(c).id, c.str("conversationType"), c.str("targetId")));
        s.route("/im/unread", im::unread);
        s.route("/im/read", im::read);
        s.route("/im/deleteMessages", im::deleteMessages);
        s.route("/im/recall", im::recall);
        s.route("/im/removeConversation", im::removeConversation);
        s.route("/im/clearConversations", im::clearConversations);
        s.route("/im/top", im::top);
        s.route("/im/blacklist", im::block);
        s.route("/im/quietHours", im::quietHours);
        s.route("/im/call/start", im::startCall);
        s.route("/im/call/ring", c -> im.signal(im.call(c, false), im.user(c).id, "ringing", null));
        s.route("/im/call/accept", im::accept);
        s.route("/im/call/hangup", im::hangUp);
        s.route("/im/call/publish", c -> im.signal(im.call(c, true), im.user(c).id, "publish", c.str("tag")));
    }

    /** The IM of the server that keeps this store, for the areas that send as the backend. */
    static ImApi of(Store store) {
        return INSTANCES.get(store);
    }

    /**
     * A message from user `from` to user `to` in their private conversation (the content is the
     * message type's JSON, e.g. a gift's rx:GiftImgTextMsg); returns the sender's copy.
     */
    Msg send(int from, int to, String objectName, Object content) {
        return send(from, to, objectName, content, content);
    }

    /**
     * The same, with the receiver's copy in its own content (a gift's income is the receiver's
     * only). The sender's client is told too, as the backend sends it on the sender's behalf.
     */
    Msg send(int from, int to, String objectName, Object content, Object received) {
        Msg mine = relay(from, to, objectName, json(content), json(received));
        deliver(mine);
        return mine;
    }

    private Msg relay(int from, int to, String objectName, String content, String received) {
        String uId = store.newToken("");
        Msg mine = keep(from, "PRIVATE", to, from, "SEND", objectName, content, uId);
        deliver(keep(to, "PRIVATE", from, from, "RECEIVE", objectName, received, uId));
        return mine;
    }

    private static String json(Object content) {
        return content instanceof String ? (String) content : StubServer.GSON.toJson(content);
    }

    /**
     * A system message (conversation SYSTEM "0") to the user, in the app's own types (rx:behavior,
     * rx:status, rx:media, rx:sysnotice): the body's JSON is the message's content string.
     */
    void system(int to, String objectName, Object body) {
        String json = StubServer.GSON.toJson(UserApi.obj("content", StubServer.GSON.toJson(body)));
        deliver(keep(to, "SYSTEM", SYSTEM, SYSTEM, "RECEIVE", objectName, json, store.newToken("")));
    }

    /** The user the rc-token header's ryToken names. */
    private User user(Call c) {
        String token = c.header("rc-token");
        User u = token.isEmpty() ? null : store.userWhere(x -> token.equals(x.ryToken));
        if (u == null) throw new StubServer.Refused(401, "RC_CONN_TOKEN_INCORRECT");
        return u;
    }

    private Msg keep(int owner, String type, int target, int sender, String direction, String objectName,
            String content, String uId) {
        Msg m = new Msg();
        m.messageId = nextMessageId++;
        m.owner = owner;
        m.read = direction.equals("SEND");
        m.conversationType = type;
        m.targetId = String.valueOf(target);
        m.senderUserId = String.valueOf(sender);
        m.messageDirection = direction;
        m.objectName = objectName;
        m.content = content;
        m.sentTime = System.currentTimeMillis();
        m.uId = uId;
        messages.add(m);
        return m;
    }

    private void deliver(Msg received) {
        event(received.owner, UserApi.obj("kind", "message", "message", received));
    }

    private void event(int owner, Map<String, Object> body) {
        body.put("seq", nextSeq++);
        events.add(new Event(owner, body));
        store.notifyAll();
    }

    /** The events after the client's last seq, waiting up to POLL_MS for one (the wait frees the store). */
    private Object poll(Call c) {
        int owner = user(c).id;
        long after = c.has("after") ? c.body.get("after").getAsLong() : 0;
        events.removeIf(e -> e.owner == owner && (long) e.body.get("seq") <= after);
        long until = System.currentTimeMillis() + POLL_MS;
        List<Object> out = new ArrayList<>();
        while (true) {
            for (Event e : events) {
                if (e.owner == owner) {
                    e.delivered = true;
                    out.add(e.body);
                }
            }
            long left = until - System.currentTimeMillis();
            if (!out.isEmpty() || left <= 0) return out;
            try {
                store.wait(left);
            } catch (InterruptedException stopped) {
                Thread.currentThread().interrupt();
                return out;
            }
        }
    }

    /** A voice or picture of a message, kept like FileApi's uploads and served under files/. */
    private Object upload(Call c) {
        user(c);
        Call.Part file = c.parts.get("file");
        if (file == null || file.data.length == 0) throw new StubServer.Refused(400, "PARAMETER_ERROR");
        String name = file.fileName == null ? "file" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String key = (store.files.size() + 1) + "-" + name;
        String type = URLConnection.guessContentTypeFromName(name);
        store.files.put(key, new Store.Upload(type == null ? "application/octet-stream" : type, file.data));
        return store.url + "files/" + key;
    }

    private Object sendRoute(Call c) {
        User u = user(c);
        int to = peer(c.str("targetId"));
        if (blacklists.getOrDefault(to, Set.of()).contains(u.id)) {
            throw new StubServer.Refused(405, "REJECTED_BY_BLACKLIST");
        }
        ChatApi.warm(store, u.id, to, 1);
        return relay(u.id, to, c.str("objectName"), c.str("content"), c.str("content"));
    }

    /** Another user's id, as a target id names it. */
    private int peer(String targetId) {
        try {
            return store.user(Integer.parseInt(targetId)).id;
        } catch (NumberFormatException e) {
            throw new StubServer.Refused(400, "PARAMETER_ERROR");
        }
    }

    private boolean in(Msg m, int owner, String type, String targetId) {
        return m.owner == owner && m.conversationType.equals(type) && m.targetId.equals(targetId);
    }

    private static String key(int owner, String type, String targetId) {
        return owner + "/" + type + "/" + targetId;
    }

    /** A page of the conversation's messages older than oldestMessageId (or the newest), newest first. */
    private Object history(Call c) {
        int owner = user(c).id;
        String type = c.str("conversationType"), target = c.str("targetId"), objectName = c.str("objectName", "");
        int oldest = c.integer("oldestMessageId", -1), count = c.integer("count", 20);
        List<Msg> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
            Msg m = messages.get(i);
            if (in(m, owner, type, target) && (oldest <= 0 || m.messageId < oldest)
                    && (objectName.isEmpty() || objectName.equals(m.objectName))) {
                page.add(m);
            }
        }
        return page;
    }

    /** The user's conversations of the types, pinned first, then the latest first. */
    private List<Map<String, Object>> list(int owner, Set<String> types) {
        Map<String, Msg> latest = new LinkedHashMap<>();
        for (Msg m : messages) {
            String k = key(owner, m.conversationType, m.targetId);
            if (m.owner == owner && types.contains(m.conversationType) && m.messageId > removed.getOrDefault(k, 0)) {
                latest.put(k, m);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Msg m : latest.values()) {
            int unread = (int) messages.stream().filter(x -> in(x, owner, m.conversationType, m.targetId) && !x.read).count();
            out.add(UserApi.obj("conversationType", m.conversationType, "targetId", m.targetId,
                    "senderUserId", m.senderUserId, "objectName", m.objectName, "sentTime", m.sentTime,
                    "latestMessage", m.content,
                    "unreadMessageCount", unread, "isTop", tops.contains(key(owner, m.conversationType, m.targetId))));
        }
        out.sort(Comparator.comparing((Map<String, Object> o) -> !(boolean) o.get("isTop"))
                .thenComparing(o -> -(long) o.get("sentTime")));
        return out;
    }

    /** A page of conversations: from the top (timestamp 0), else the unpinned ones older than it. */
    private Object conversations(Call c) {
        Set<String> types = new HashSet<>();
        for (JsonElement t : c.body.getAsJsonArray("types")) types.add(t.getAsString());
        long timestamp = c.has("timestamp") ? c.body.get("timestamp").getAsLong() : 0;
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> o : list(user(c).id, types)) {
            boolean after = timestamp == 0 || (!(boolean) o.get("isTop") && (long) o.get("sentTime") < timestamp);
            if (after && page.size() < c.integer("count", 10)) page.add(o);
        }
        return page;
    }

    private Object conversation(int owner, String type, String targetId) {
        for (Map<String, Object> o : list(owner, Set.of(type))) {
            if (o.get("targetId").equals(targetId)) return o;
        }
        return null;
    }

    /** The unread messages of a conversation, of the object names given (all when none). */
    private Object unread(Call c) {
        int owner = user(c).id;
        String type = c.str("conversationType"), target = c.str("targetId");
        Set<String> names = new HashSet<>();
        if (c.has("objectNames")) c.body.getAsJsonArray("objectNames").forEach(n -> names.add(n.getAsString()));
        return messages.stream().filter(m -> in(m, owner, type, target) && !m.read
                && (names.isEmpty() || names.contains(m.objectName))).count();
    }

    /** Marks the conversation's messages sent up to `time` read. */
    private Object read(Call c) {
        int owner = user(c).id;
        String type = c.str("conversationType"), target = c.str("targetId");
        markRead(owner, type, target, c.has("time") ? c.body.get("time").getAsLong() : System.currentTimeMillis());
        return true;
    }

    private void markRead(int owner, String type, String target, long time) {
        for (Msg m : messages) {
            if (in(m, owner, type, target) && m.sentTime <= time) m.read = true;
        }
    }

    private Object deleteMessages(Call c) {
        int owner = user(c).id;
        Set<Integer> ids = new HashSet<>();
        c.body.getAsJsonArray("ids").forEach(id -> ids.add(id.getAsInt()));
        messages.removeIf(m -> m.owner == owner && ids.contains(m.messageId));
        return true;
    }

    /** The sender recalls a message: both copies become a recall notice (RC:RcNtf). */
    private Object recall(Call c) {
        int owner = user(c).id;
        int id = c.integer("messageId");
        Msg sent = messages.stream().filter(m -> m.owner == owner && m.messageId == id).findFirst().orElse(null);
        if (sent == null || !sent.messageDirection.equals("SEND")) throw new StubServer.Refused(400, "PARAMETER_ERROR");
        String notice = StubServer.GSON.toJson(UserApi.obj("operatorId", String.valueOf(owner),
                "recallTime", System.currentTimeMillis(), "originalObjectName", sent.objectName));
        for (Msg m : messages) {
            if (m.uId.equals(sent.uId)) {
                m.objectName = "RC:RcNtf";
                m.content = notice;
            }
        }
        return notice;
    }

    /** Takes the conversation off the list (and its unread count); a newer message brings it back. */
    private Object removeConversation(Call c) {
        int owner = user(c).id;
        String type = c.str("conversationType"), target = c.str("targetId");
        removed.put(key(owner, type, target), nextMessageId - 1);
        markRead(owner, type, target, Long.MAX_VALUE);
        return true;
    }

    /** Deletes the conversations of the types, with their messages. */
    private Object clearConversations(Call c) {
        int owner = user(c).id;
        Set<String> types = new HashSet<>();
        c.body.getAsJsonArray("types").forEach(t -> types.add(t.getAsString()));
        messages.removeIf(m -> m.owner == owner && types.contains(m.conversationType));
        tops.removeIf(k -> k.startsWith(owner + "/") && types.contains(k.split("/")[1]));
        return true;
    }

    private Object top(Call c) {
        String k = key(user(c).id, c.str("conversationType"), c.str("targetId"));
        if (c.has("top") && c.body.get("top").getAsBoolean()) {
            tops.add(k);
        } else {
            tops.remove(k);
        }
        return true;
    }

    /** The user blocks another: that one's messages and calls to the user are refused. */
    private Object block(Call c) {
        blacklists.computeIfAbsent(user(c).id, k -> new HashSet<>()).add(peer(c.str("userId")));
        return true;
    }

    /** Sets the user's do-not-disturb hours, or clears them when no level is sent. */
    private Object quietHours(Call c) {
        int owner = user(c).id;
        if (c.has("level")) {
            quietHours.put(owner, c.str("startTime") + "/" + c.integer("spanMinutes") + "/" + c.str("level"));
        } else {
            quietHours.remove(owner);
        }
        return true;
    }

    /** Invites the target to a call; a busy or blocking callee ends it at once. */
    private Object startCall(Call c) {
        User u = user(c);
        Session s = new Session();
        s.callId = store.newToken("call-");
        s.caller = u.id;
        s.callee = peer(c.str("targetId"));
        s.callerUserId = String.valueOf(u.id);
        s.targetId = String.valueOf(s.callee);
        s.mediaType = c.str("mediaType");
        s.extra = c.str("extra", "");
        calls.put(s.callId, s);
        Map<String, Object> answer = UserApi.obj("session", s);
        boolean busy = calls.values().stream().anyMatch(x -> x != s && (x.caller == s.callee || x.callee == s.callee));
        if (blacklists.getOrDefault(s.callee, Set.of()).contains(u.id)) {
            answer.put("reason", end(s, "REJECTED_BY_BLACKLIST", "REJECTED_BY_BLACKLIST"));
        } else if (busy) {
            answer.put("reason", end(s, "REMOTE_BUSY_LINE", "BUSY_LINE"));
        } else {
            event(s.callee, UserApi.obj("kind", "call", "action", "invite", "callId", s.callId, "session", s));
        }
        return answer;
    }

    /** The user's call by the callId sent; connected only when it must have been accepted. */
    private Session call(Call c, boolean connected) {
        int me = user(c).id;
        Session s = calls.get(c.str("callId"));
        if (s == null || (s.caller != me && s.callee != me) || (connected && s.connectedAt == 0)) {
            throw new StubServer.Refused(404, "PARAMETER_ERROR");
        }
        return s;
    }

    /** Tells the other side of the call what `from` did. */
    private Object signal(Session s, int from, String action, String tag) {
        event(from == s.caller ? s.callee : s.caller, UserApi.obj("kind", "call", "action", action,
                "callId", s.callId, "userId", String.valueOf(from), "tag", tag));
        return true;
    }

    private Object accept(Call c) {
        Session s = call(c, false);
        if (s.callee != user(c).id) throw new StubServer.Refused(400, "PARAMETER_ERROR");
        s.connectedAt = System.currentTimeMillis();
        signal(s, s.callee, "accept", null);
        return s;
    }

    /** Ends the call with each side's reason; answers the reason of the one who hung up. */
    private Object hangUp(Call c) {
        Session s = call(c, false);
        boolean byCaller = s.caller == user(c).id;
        String mine = s.connectedAt > 0 ? "HANGUP" : byCaller ? "CANCEL" : "REJECT";
        String callerReason = byCaller ? mine : "REMOTE_" + mine;
        String calleeReason = byCaller ? "REMOTE_" + mine : mine;
        end(s, callerReason, calleeReason);
        int other = byCaller ? s.callee : s.caller;
        boolean unseen = events.removeIf(e -> e.owner == other && !e.delivered && s.callId.equals(e.body.get("callId"))
                && "invite".equals(e.body.get("action")));
        if (!unseen) {
            event(other, UserApi.obj("kind", "call", "action", "hangup", "callId", s.callId,
                    "reason", byCaller ? calleeReason : callerReason));
        }
        return UserApi.obj("reason", mine);
    }

    /** Ends the call: a call-summary message (RC:VSTMsg) for each side; returns the caller's reason. */
    private String end(Session s, String callerReason, String calleeReason) {
        calls.remove(s.callId);
        long seconds = s.connectedAt == 0 ? 0 : (System.currentTimeMillis() - s.connectedAt) / 1000;
        String length = s.connectedAt == 0 ? "" : String.format("%02d:%02d", seconds / 60, seconds % 60);
        String uId = store.newToken("");
        keep(s.caller, "PRIVATE", s.callee, s.caller, "SEND", "RC:VSTMsg", summary(s, callerReason, length), uId);
        deliver(keep(s.callee, "PRIVATE", s.caller, s.caller, "RECEIVE", "RC:VSTMsg", summary(s, calleeReason, length), uId));
        return callerReason;
    }

    private static String summary(Session s, String reason, String length) {
        JsonObject o = new JsonObject();
        o.addProperty("mediaType", s.mediaType);
        o.addProperty("reason", reason);
        o.addProperty("extra", length);
        return o.toString();
    }
}
