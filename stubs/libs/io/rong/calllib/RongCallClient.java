/*
 * Stand-in of RongCloud CallLib's RongCallClient (calls need a device and a media server, so
 * this is signalling only, no media): one-to-one calls through the stub server's IM. startCall
 * invites the target, whose client (it polls through RongIMClient) tells the received-call
 * listener; accept and hang-up reach both sides, which get onCallConnected and
 * onCallDisconnected with the reason from their own side (CANCEL / REMOTE_CANCEL, REJECT /
 * REMOTE_REJECT, HANGUP / REMOTE_HANGUP, REMOTE_BUSY_LINE, REJECTED_BY_BLACKLIST). Video views
 * are plain SurfaceViews; a published custom stream is announced to the other side.
 */
package io.rong.calllib;

import android.view.SurfaceView;
import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();
    private static final Gson GSON = new Gson();
    private static IRongReceivedCallListener receivedCallListener;

    private IRongCallListener listener;
    private RongCallSession session;
    private String self;
    private RCRTCVideoOutputStream published;
    private boolean speakerphone;
    private boolean localAudio = true;
    private boolean localVideo = true;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public static void setReceivedCallListener(IRongReceivedCallListener listener) {
        receivedCallListener = listener;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    /** The call in progress, or null. */
    public RongCallSession getCallSession() {
        return session;
    }

    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
            List<String> observerUserIds, RongCallCommon.CallMediaType mediaType, String extra) {
        request("im/call/start", RongIMClient.fields("targetId", targetId, "mediaType", mediaType, "extra", extra), data -> {
            JsonObject answer = data.getAsJsonObject();
            session = GSON.fromJson(answer.get("session"), RongCallSession.class);
            self = session.callerUserId;
            if (listener != null) listener.onCallOutgoing(session, video());
            if (answer.has("reason")) end(session.getCallId(), answer.get("reason").getAsString());
        });
    }

    public void acceptCall(String callId) {
        request("im/call/accept", RongIMClient.fields("callId", callId), data -> {
            if (listener != null && session != null) {
                listener.onRemoteUserJoined(session.peer(self), session.getMediaType(), 1, video());
                listener.onCallConnected(session, video());
            }
        });
    }

    public void hangUpCall(String callId) {
        request("im/call/hangup", RongIMClient.fields("callId", callId),
                data -> end(callId, data.getAsJsonObject().get("reason").getAsString()));
    }

    /** Permissions are the device's; granting them changes nothing here, refusing ends the call. */
    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
        if (session != null) hangUpCall(session.getCallId());
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public void setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
    }

    public boolean isLocalAudioEnabled() {
        return localAudio;
    }

    public void setEnableLocalAudio(boolean enabled) {
        localAudio = enabled;
    }

    public void setEnableLocalVideo(boolean enabled) {
        localVideo = enabled;
    }

    /** Nothing to release (no media); the received-call listener stays. */
    public void unInit() {
    }

    /** Publishes a custom video stream in the connected call; the other side is told of it by its tag. */
    public void publishCustomVideoStream(String tag, PublishCallBack callBack) {
        if (session == null) {
            callBack.onFailed(RTCErrorCode.NOT_IN_CALL);
            return;
        }
        published = new RCRTCVideoOutputStream();
        callBack.onSuccess(published, video());
        RongIMClient.getInstance().request("im/call/publish", RongIMClient.fields("callId", session.getCallId(), "tag", tag),
                data -> { }, code -> { });
    }

    /** A call signal from the server (RongIMClient's poll), on the main thread. */
    public void signal(JsonObject event) {
        String action = event.get("action").getAsString();
        String callId = event.get("callId").getAsString();
        if (action.equals("invite")) {
            if (session != null || receivedCallListener == null) return;
            session = GSON.fromJson(event.get("session"), RongCallSession.class);
            self = session.targetId;
            receivedCallListener.onReceivedCall(session);
            RongIMClient.getInstance().request("im/call/ring", RongIMClient.fields("callId", callId), data -> { }, code -> { });
            return;
        }
        if (session == null || !session.getCallId().equals(callId)) return;
        String userId = event.has("userId") ? event.get("userId").getAsString() : null;
        if (action.equals("hangup")) {
            end(callId, event.get("reason").getAsString());
        } else if (listener == null) {
            return;
        } else if (action.equals("ringing")) {
            listener.onRemoteUserRinging(userId);
        } else if (action.equals("accept")) {
            listener.onRemoteUserAccept(userId, session.getMediaType());
            listener.onRemoteUserJoined(userId, session.getMediaType(), 1, video());
            listener.onCallConnected(session, video());
        } else if (action.equals("publish")) {
            String tag = event.get("tag").getAsString();
            listener.onRemoteUserPublishVideoStream(userId, userId + "_" + tag, tag, video());
        }
    }

    /**
     * The call ended with this side's reason: its stream stops, the microphone, camera and speaker
     * go back to their defaults for the next call, and the listener is told.
     */
    private void end(String callId, String reason) {
        if (session == null || !session.getCallId().equals(callId)) return;
        RongCallSession ended = session;
        session = null;
        if (published != null) published.stop();
        published = null;
        speakerphone = false;
        localAudio = true;
        localVideo = true;
        if (listener != null) {
            listener.onCallDisconnected(ended, RongCallCommon.CallDisconnectedReason.valueOf(reason));
        }
    }

    /** A request for the call; a refused or failed one ends the call in progress with a network error. */
    private void request(String route, Map<String, Object> fields, Consumer<JsonElement> ok) {
        RongIMClient.getInstance().request(route, fields, ok, code -> {
            if (session == null && !route.equals("im/call/start")) return;
            if (listener != null) listener.onError(RongCallCommon.CallErrorCode.NETWORK_ERROR);
            if (session != null) {
                end(session.getCallId(), "NETWORK_ERROR");
            } else if (listener != null) {
                listener.onCallDisconnected(null, RongCallCommon.CallDisconnectedReason.NETWORK_ERROR);
            }
        });
    }

    private static SurfaceView video() {
        return new SurfaceView(RCRTCEngine.getInstance().getContext());
    }
}
