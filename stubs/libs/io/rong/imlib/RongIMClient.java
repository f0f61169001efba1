/*
 * Stand-in of RongCloud IMLib's RongIMClient (the RongCloud IM service can't be had): a small
 * working IM client. It talks HTTP (OkHttp) to the IM routes of the stub server at the address of
 * the system property nightcore.server; connect() names the user by the ryToken that the login
 * hands out. The server keeps each user's messages and conversations; a background thread
 * long-polls it for incoming messages (and call signals, handed to RongCallClient). Every
 * callback and listener runs on the main thread. Only the members the app calls.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.message.CallSTerminateMessage;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.location.message.LocationMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The connection listeners only ever hear CONNECTED, after a connect succeeds, and SIGN_OUT, when
 * a running poller is stopped. IMLib also reports states such as CONNECTING, NETWORK_UNAVAILABLE
 * and KICKED_OFFLINE_BY_OTHER_CLIENT.
 */
public class RongIMClient {

    public enum ErrorCode { UNKNOWN, RC_NET_UNAVAILABLE, PARAMETER_ERROR, REJECTED_BY_BLACKLIST, RC_CONN_TOKEN_INCORRECT }

    public enum ConnectionErrorCode { UNKNOWN, RC_CONNECT_TIMEOUT, RC_CONN_TOKEN_INCORRECT, RC_CONN_TOKEN_EXPIRE }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** A request the IM service refused: the message is its error code's name. */
    private static final class Refused extends Exception {
        Refused(String code) {
            super(code);
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** Object name -> content type: the SDK's own types and those the app registers. */
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static final List<OnReceiveMessageWrapperListener> LISTENERS = new CopyOnWriteArrayList<>();
    static final List<IRongCoreListener.ConnectionStatusListener> STATUS_LISTENERS = new CopyOnWriteArrayList<>();

    static {
        registerMessageType(List.of(TextMessage.class, ImageMessage.class, HQVoiceMessage.class,
                RichContentMessage.class, LocationMessage.class, RecallNotificationMessage.class,
                CallSTerminateMessage.class, VoiceMessage.class));
    }

    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
    /** Requests run one after another, in the order they were made. */
    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rong-im");
        t.setDaemon(true);
        return t;
    });
    private volatile String server;
    private volatile String token;
    private volatile String userId;
    private volatile Thread poller;
    private volatile Call polling;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up before connect(): the server keeps the store. */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        LISTENERS.remove(listener);
    }

    /** Signs in with the ryToken; an unreachable server answers RC_CONNECT_TIMEOUT. */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        INSTANCE.disconnect();
        INSTANCE.server = System.getProperty("nightcore.server");
        INSTANCE.token = token == null ? "" : token;
        // timeLimit is ignored, so the attempt lasts until OkHttp gives up, through its default
        // connect timeout and then the 30-second read timeout set above. IMLib instead takes
        // timeLimit as seconds and keeps retrying when it is zero or less.
        INSTANCE.request("im/connect", fields(), data -> {
            INSTANCE.userId = data.getAsJsonObject().get("userId").getAsString();
            Thread t = new Thread(INSTANCE::poll, "rong-im-poll");
            t.setDaemon(true);
            INSTANCE.poller = t;
            t.start();
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(INSTANCE.userId);
            status(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }, code -> callback.onError(code.equals("RC_NET_UNAVAILABLE")
                ? ConnectionErrorCode.RC_CONNECT_TIMEOUT : code(ConnectionErrorCode.class, code)));
    }

    /** Stops receiving; the server keeps what arrives meanwhile. */
    public void disconnect() {
        Call call = polling;
        if (poller != null && call != null) call.cancel();
        if (poller != null) status(IRongCoreListener.ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
        poller = null;
    }

    public void logout() {
        disconnect();
        token = "";
        userId = null;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are dropped in every send method here, and pushContent in
        // recallMessage too, since nothing is pushed. IMLib uses them as the offline push's text
        // and extra data.
        send(message, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMediaMessageCallback callback) {
        send(message, callback);
    }

    public void sendLocationMessage(Message message, String pushContent, String pushData,
            IRongCallback.ISendMessageCallback callback) {
        send(message, callback);
    }

    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
            String pushContent, String pushData, SendImageMessageCallback callback) {
        send(Message.obtain(targetId, type, content), new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
                callback.onAttached(message);
            }

            @Override
            public void onSuccess(Message message) {
                callback.onSuccess(message);
            }

            @Override
            public void onError(Message message, ErrorCode errorCode) {
                callback.onError(message, errorCode);
            }

            @Override
            public void onProgress(Message message, int progress) {
                callback.onProgress(message, progress);
            }

            @Override
            public void onCanceled(Message message) {
            }
        });
    }

    /** A page of the conversation's messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
            ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, "", oldestMessageId, count, callback);
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
            int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        // History is fetched from the server on every call, while IMLib's getHistoryMessages reads
        // only the local store and leaves remote history to getRemoteHistoryMessages.
        call("im/history", fields("conversationType", type, "targetId", targetId, "objectName", objectName,
                "oldestMessageId", oldestMessageId, "count", count), callback, data -> {
                    List<Message> out = new ArrayList<>();
                    data.getAsJsonArray().forEach(m -> out.add(message(m)));
                    return out;
                });
    }

    /** A page of conversations, pinned first: from the top (timeStamp 0), else those older than timeStamp. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
            Conversation.ConversationType... types) {
        call("im/conversations", fields("types", types, "timestamp", timeStamp, "count", count), callback, data -> {
            List<Conversation> out = new ArrayList<>();
            data.getAsJsonArray().forEach(c -> out.add(conversation(c)));
            return out;
        });
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        call("im/conversation", fields("conversationType", type, "targetId", targetId), callback,
                data -> data.isJsonObject() ? conversation(data) : null);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        call("im/removeConversation", fields("conversationType", type, "targetId", targetId), callback, JsonElement::getAsBoolean);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
            ResultCallback<Boolean> callback) {
        call("im/top", fields("conversationType", type, "targetId", targetId, "top", isTop), callback, JsonElement::getAsBoolean);
    }

    /** Deletes the conversations of the types, with their messages. */
    public void clearConversations(ResultCallback<Object> callback, Conversation.ConversationType... types) {
        call("im/clearConversations", fields("types", types), callback, JsonElement::getAsBoolean);
    }

    /** Marks the conversation's messages sent up to the time read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long timestamp,
            OperationCallback callback) {
        call("im/read", fields("conversationType", type, "targetId", targetId, "time", timestamp), callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        // The ids go to the server's im/deleteMessages route rather than to a local store, which
        // is all that IMLib's deleteMessages by ids touches.
        call("im/deleteMessages", fields("ids", messageIds), callback, JsonElement::getAsBoolean);
    }

    /** The sender takes a message back: both sides' copies become a recall notice. */
    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        call("im/recall", fields("messageId", message.getMessageId()), callback,
                data -> (RecallNotificationMessage) decode("RC:RcNtf", data.getAsString()));
    }

    /** The user's messages are refused to the blocked user from now on (calls too). */
    public void addToBlacklist(String userId, OperationCallback callback) {
        call("im/blacklist", fields("userId", userId), callback);
    }

    /** Keeps the message as sending, uploads its picture or voice, then sends it through the server. */
    private void send(Message message, IRongCallback.ISendMessageCallback callback) {
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        onMain(() -> callback.onAttached(message));
        requests.execute(() -> {
            try {
                MessageContent content = message.getContent();
                // The file is uploaded unchanged, while IMLib first compresses a picture and makes
                // its thumbnail.
                if (content instanceof ImageMessage) {
                    ((ImageMessage) content).setRemoteUri(upload(((ImageMessage) content).getLocalUri()));
                } else if (content instanceof HQVoiceMessage) {
                    ((HQVoiceMessage) content).setFileUrl(upload(((HQVoiceMessage) content).getLocalPath()));
                }
                if (callback instanceof IRongCallback.ISendMediaMessageCallback) {
                    // Progress is reported once, as 100, after any upload has finished and before
                    // the message itself is posted, while IMLib reports upload progress in steps.
                    // onCanceled is never called here.
                    onMain(() -> ((IRongCallback.ISendMediaMessageCallback) callback).onProgress(message, 100));
                }
                JsonElement stored = post("im/send", fields("conversationType", message.getConversationType(),
                        "targetId", message.getTargetId(), "objectName", message.getObjectName(),
                        "content", new String(content.encode(), StandardCharsets.UTF_8)));
                onMain(() -> {
                    message.sent(GSON.fromJson(stored, Message.class));
                    callback.onSuccess(message);
                });
            } catch (Refused | IOException e) {
                onMain(() -> {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    callback.onError(message, code(ErrorCode.class, e instanceof Refused ? e.getMessage() : "RC_NET_UNAVAILABLE"));
                });
            }
        });
    }

    /** Uploads the local file to the server; answers the URL it is served at. */
    private Uri upload(Uri local) throws IOException, Refused {
        File file = new File(local == null || local.getPath() == null ? "" : local.getPath());
        if (!file.isFile()) throw new Refused("PARAMETER_ERROR");
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        return Uri.parse(post("im/upload", body).getAsString());
    }

    /** Fetches events until disconnected: messages go to the receive listeners, call signals to RongCallClient. */
    private void poll() {
        long after = 0;
        while (Thread.currentThread() == poller) {
            try {
                JsonElement events = post("im/poll", fields("after", after));
                if (Thread.currentThread() != poller) return;
                for (JsonElement e : events.getAsJsonArray()) {
                    JsonObject event = e.getAsJsonObject();
                    after = Math.max(after, event.get("seq").getAsLong());
                    if (event.get("kind").getAsString().equals("message")) {
                        Message m = message(event.get("message"));
                        onMain(() -> {
                            // Each listener gets a fresh ReceivedProfile holding its constructor's
                            // defaults. IMLib fills it in with such things as how many messages
                            // are still left to arrive and whether the message came while offline.
                            for (OnReceiveMessageWrapperListener l : LISTENERS) l.onReceivedMessage(m, new ReceivedProfile());
                        });
                    } else {
                        onMain(() -> RongCallClient.getInstance().signal(event));
                    }
                }
            } catch (IOException | Refused | RuntimeException e) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    /** A message as the server keeps it, with its content built by its type. */
    private static Message message(JsonElement json) {
        Message m = GSON.fromJson(json, Message.class);
        m.setContent(decode(m.getObjectName(), json.getAsJsonObject().get("content").getAsString()));
        return m;
    }

    private static Conversation conversation(JsonElement json) {
        Conversation c = GSON.fromJson(json, Conversation.class);
        c.setLatestMessage(decode(c.getObjectName(), json.getAsJsonObject().get("latestMessage").getAsString()));
        return c;
    }

    /** Builds a content from its JSON: the app's types by their (byte[]) constructor, the SDK's by their fields. */
    static MessageContent decode(String objectName, String json) {
        Class<? extends MessageContent> type = TYPES.get(objectName);
        if (type == null) return null;
        try {
            return type.getConstructor(byte[].class).newInstance((Object) json.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchMethodException sdkType) {
            return GSON.fromJson(json, type);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private <T> void call(String route, Map<String, Object> body, ResultCallback<T> callback, Function<JsonElement, T> result) {
        request(route, body, data -> callback.onSuccess(result.apply(data)), c -> callback.onError(code(ErrorCode.class, c)));
    }

    private void call(String route, Map<String, Object> body, OperationCallback callback) {
        request(route, body, data -> callback.onSuccess(), c -> callback.onError(code(ErrorCode.class, c)));
    }

    /**
     * Stand-in wiring (also for the call stand-in): posts the fields to the IM route off the main
     * thread; the answer's data goes to ok, or the error code's name to fail (RC_NET_UNAVAILABLE
     * when the server can't be reached), on the main thread.
     */
    public void request(String route, Map<String, Object> body, Consumer<JsonElement> ok, Consumer<String> fail) {
        requests.execute(() -> {
            try {
                JsonElement data = post(route, body);
                onMain(() -> ok.accept(data));
            } catch (Refused refused) {
                onMain(() -> fail.accept(refused.getMessage()));
            } catch (IOException | RuntimeException e) {
                onMain(() -> fail.accept("RC_NET_UNAVAILABLE"));
            }
        });
    }

    private JsonElement post(String route, Map<String, Object> body) throws IOException, Refused {
        return post(route, RequestBody.create(GSON.toJson(body), JSON));
    }

    /** One request with the user's ryToken; the {status, msg, data} envelope's data, or Refused. */
    private JsonElement post(String route, RequestBody body) throws IOException, Refused {
        if (server == null) throw new IOException("nightcore.server is not set");
        Request request = new Request.Builder().url(server + route).header("rc-token", token).post(body).build();
        Call call = http.newCall(request);
        if (route.equals("im/poll")) polling = call;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (envelope.get("status").getAsInt() != 200) throw new Refused(envelope.get("msg").getAsString());
            return envelope.get("data");
        }
    }

    public static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) fields.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return fields;
    }

    /** The constant of the error enum that the code names, else its UNKNOWN. */
    public static <E extends Enum<E>> E code(Class<E> type, String name) {
        // Names that these short enums lack end up as UNKNOWN, so callers see UNKNOWN where IMLib
        // would give one of its many more specific codes.
        for (E e : type.getEnumConstants()) {
            if (e.name().equals(name)) return e;
        }
        return Enum.valueOf(type, "UNKNOWN");
    }

    static void status(IRongCoreListener.ConnectionStatusListener.ConnectionStatus status) {
        onMain(() -> {
            for (IRongCoreListener.ConnectionStatusListener l : STATUS_LISTENERS) l.onChanged(status);
        });
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
