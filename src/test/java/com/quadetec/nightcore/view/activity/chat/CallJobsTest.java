/*
 * Runs the app's call screens against the stub server. The other user is played by direct posts to
 * the server's IM routes and by event, which polls that user's call signals. Each test gives the
 * paying man coins, then reads CallsAccess.balance: the first entry for his coins, the second for
 * what the woman received. The tests expect 10 coins a minute for voice and 30 for video, and each
 * billed minute moves that amount from one to the other.
 */
package com.quadetec.nightcore.view.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.network.bean.ChatUser;
import com.quadetec.nightcore.service.CallService;
import com.quadetec.nightcore.view.activity.CallLogActivity;

import io.rong.calllib.RongCallClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallsAccess;

/**
 * Calls as the app places and answers them, against the stub server: the other side is another
 * user's client, driven here through the server's IM routes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest extends CallJobsBase {

    @Test
    public void aVoiceCallFromTheChatRingsTheCalleeAndIsBilledByTheMinuteInTheLog() throws Exception {
        // Tom is the app's user with a connected IM client. Amy exists only on the server, and her
        // login drives her side.
        String[] man = appUser("13910000001", "Tom", 1);
        String[] woman = server.signUp("13910000002", "Amy", 0);
        CallsAccess.coins(server, id(man), 100);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.Companion.createIntent(app, new ChatUser(woman[2], "", "Amy"))).setup().get();
        // The choice dialog's prices come from the server, hence the wait on the audio price
        // before the video one is read.
        chat.findViewById(R.id.call_video).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        TextView audioPrice = choice.findViewById(R.id.tv_audio_price);
        until(() -> audioPrice.getText().toString().equals("10星币/分钟"));
        assertEquals("30星币/分钟", ((TextView) choice.findViewById(R.id.tv_video_price)).getText().toString());
        choice.findViewById(R.id.ll_call_audio).performClick();

        // A call session appearing means the SDK has dialled.
        CallAudioActivity call = Robolectric.buildActivity(CallAudioActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        until(() -> RongCallClient.getInstance().getCallSession() != null);
        // The invite's session extra carries the caller's info, including Tom's name. Amy accepts
        // with its callId.
        JsonObject invite = event(woman, "invite");
        assertTrue(invite.getAsJsonObject("session").get("extra").getAsString().contains("Tom"));
        CallsAccess.post(server, woman, "im/call/accept", "callId", invite.get("callId").getAsString());
        until(() -> call.findViewById(R.id.show_time_text).getVisibility() == View.VISIBLE);

        // Mute and speaker are each checked as a flip of the SDK's state, whatever that state
        // started as.
        boolean audio = RongCallClient.getInstance().isLocalAudioEnabled();
        call.findViewById(R.id.btn_mute).performClick();
        assertEquals(!audio, RongCallClient.getInstance().isLocalAudioEnabled());
        boolean speaker = RongCallClient.getInstance().isSpeakerphoneEnabled();
        call.findViewById(R.id.btn_speaker).performClick();
        assertEquals(!speaker, RongCallClient.getInstance().isSpeakerphoneEnabled());
        call.findViewById(R.id.btn_hung_up).performClick();
        // The short call is billed one minute: Tom's 100 become 90 and Amy receives 10.
        until(() -> RongCallClient.getInstance().getCallSession() == null);
        assertNotNull(event(woman, "hangup"));
        until(() -> CallsAccess.balance(server, id(man))[0] == 90);
        assertEquals(10, CallsAccess.balance(server, id(woman))[1]);

        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        RecyclerView rows = log.findViewById(R.id.rcl_calllog);
        until(() -> rows.getAdapter().getItemCount() == 1);
        // measure(0, 0) means an UNSPECIFIED size on both axes. Measuring and laying out makes the
        // row view exist for getChildAt.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.getChildAt(0);
        assertEquals("Amy", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_call_time)).getText().toString().startsWith("时长00:0"));
    }

    @Test
    public void aVideoCallRingsThroughCallServiceAndTheCalleeAnswersSwitchesCameraAndHangsUp() throws Exception {
        // Here the app's user is Eve, and Bob calls her from his side through the server.
        String[] woman = appUser("13910000003", "Eve", 0);
        String[] man = server.signUp("13910000004", "Bob", 1);
        CallsAccess.coins(server, id(man), 100);
        // CallService is created first, so the incoming call can start the ringing
        // CallVideoActivity.
        Robolectric.buildService(CallService.class).create();
        // Type 2 asks for a video call. 100 coins at 30 a minute give the 3 whole minutes
        // asserted.
        JsonObject info = CallsAccess.post(server, man, "/app/im/call", "type", 2, "toUserId", id(woman)).getAsJsonObject();
        assertEquals(3, info.get("maxTalkMin").getAsInt());
        // USER_INFO and CALL_INFO go in as JSON strings. The ringing screen reads Bob's name from
        // USER_INFO.
        JsonObject extra = new JsonObject();
        extra.addProperty("USER_INFO", "{\"userID\":\"" + man[2] + "\",\"avatar\":\"\",\"nickname\":\"Bob\"}");
        extra.addProperty("CALL_INFO", info.toString());
        CallsAccess.post(server, man, "im/call/start", "targetId", woman[2], "mediaType", "VIDEO", "extra", extra.toString());

        until(() -> RongCallClient.getInstance().getCallSession() != null);
        // The ringing screen was started from the application, not from an activity of the test.
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(CallVideoActivity.class.getName(), ringing.getComponent().getClassName());
        CallVideoActivity call = Robolectric.buildActivity(CallVideoActivity.class, ringing).setup().get();
        assertEquals("Bob", ((TextView) call.findViewById(R.id.tv_userName)).getText().toString());
        call.findViewById(R.id.btn_through).performClick();
        assertNotNull(event(man, "accept"));
        until(() -> call.findViewById(R.id.video_call_finsh) != null);
        call.findViewById(R.id.btn_switch_camera).performClick();
        TextView clock = call.findViewById(R.id.show_time_text);
        // The clock reaches 00:03 before she ends the call. One minute is billed: Bob keeps 70 and
        // Eve receives 30.
        until(() -> clock.getText().toString().equals("00:03"));
        call.findViewById(R.id.video_call_finsh).performClick();
        assertNotNull(event(man, "hangup"));
        until(() -> CallsAccess.balance(server, id(woman))[1] == 30);
        assertEquals(70, CallsAccess.balance(server, id(man))[0]);
    }

    @Test
    public void theMansCountdownWarnsAndHangsUpWhenHisMinutesRunOut() throws Exception {
        String[] man = appUser("13910000005", "Sam", 1);
        String[] woman = server.signUp("13910000006", "Ivy", 0);
        // 20 coins cover two voice minutes, so the dialling toast warns of less than 3 minutes.
        CallsAccess.coins(server, id(man), 20);
        CallAudioActivity call = Robolectric.buildActivity(CallAudioActivity.class,
                CallAudioActivity.Companion.createIntent(app, id(woman), new ChatUser(woman[2], "", "Ivy"))).setup().get();
        until(() -> RongCallClient.getInstance().getCallSession() != null);
        assertTrue(ShadowToast.showedToast("您的可通话时间不足3分钟"));
        CallsAccess.post(server, woman, "im/call/accept", "callId", event(woman, "invite").get("callId").getAsString());
        until(() -> call.findViewById(R.id.show_time_text).getVisibility() == View.VISIBLE);

        // Instead of waiting, the test sets call_audio_time to 59, then 119. The first brings the
        // one-minute warning, the second the low-balance hang-up.
        call.setCall_audio_time(59);
        until(() -> ShadowToast.showedToast("您的通话不足一分钟了"));
        call.setCall_audio_time(119);
        until(() -> ShadowToast.showedToast("您的余额不足，系统已给您挂断通话"));
        assertNotNull(event(woman, "hangup"));
        // Sam is billed one minute: 20 down to 10.
        until(() -> CallsAccess.balance(server, id(man))[0] == 10);
    }

    @Test
    public void whenAWomanCallsAManHePaysHerPriceAndSheSeesNoPrice() throws Exception {
        // The roles swap: Ann is the app's user and calls Ian, and Ian pays.
        String[] woman = appUser("13910000011", "Ann", 0);
        String[] man = server.signUp("13910000012", "Ian", 1);
        CallsAccess.coins(server, id(man), 40);
        CallAudioActivity call = Robolectric.buildActivity(CallAudioActivity.class,
                CallAudioActivity.Companion.createIntent(app, id(man), new ChatUser(man[2], "", "Ian"))).setup().get();
        until(() -> RongCallClient.getInstance().getCallSession() != null);
        assertEquals(View.GONE, call.findViewById(R.id.tv_price).getVisibility());
        CallsAccess.post(server, man, "im/call/accept", "callId", event(man, "invite").get("callId").getAsString());
        until(() -> call.findViewById(R.id.show_time_text).getVisibility() == View.VISIBLE);
        // Ann hides the price and Ian pays it: one voice minute gives her 10 and takes his 40 down
        // to 30.
        call.findViewById(R.id.btn_hung_up).performClick();
        until(() -> CallsAccess.balance(server, id(woman))[1] == 10);
        assertEquals(30, CallsAccess.balance(server, id(man))[0]);
    }

    @Test
    public void aManWithoutCoinsIsNotPutThroughAndADeclinedCallIsLoggedUnansweredAndFree() throws Exception {
        String[] man = appUser("13910000007", "Max", 1);
        String[] woman = server.signUp("13910000008", "Joy", 0);
        CallsAccess.coins(server, id(man), 0);
        Intent toJoy = CallAudioActivity.Companion.createIntent(app, id(woman), new ChatUser(woman[2], "", "Joy"));
        // With no coins the screen finishes by itself with the low-balance toast, and no session
        // is left.
        CallAudioActivity broke = Robolectric.buildActivity(CallAudioActivity.class, toJoy).setup().get();
        until(broke::isFinishing);
        assertTrue(ShadowToast.showedToast("您的余额不足，系统已给您挂断通话"));
        assertEquals(null, RongCallClient.getInstance().getCallSession());

        CallsAccess.coins(server, id(man), 50);
        // The same intent is reused once the coins are raised to 50.
        CallAudioActivity call = Robolectric.buildActivity(CallAudioActivity.class, toJoy).setup().get();
        until(() -> RongCallClient.getInstance().getCallSession() != null);
        // Joy hangs up the invite without accepting it.
        CallsAccess.post(server, woman, "im/call/hangup", "callId", event(woman, "invite").get("callId").getAsString());
        until(call::isFinishing);
        JsonElement log = null;
        // Polls the log route up to 100 times, 50 ms apart, until it returns a row.
        for (int i = 0; i < 100 && (log == null || log.getAsJsonArray().size() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            log = CallsAccess.post(server, man, "/app/im/pageMyCallLog", "currentPage", 1, "pageSize", 10);
        }
        // The unanswered call is logged with status 0 and costs nothing: the balance stays at 50.
        assertEquals(0, log.getAsJsonArray().get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals(50, CallsAccess.balance(server, id(man))[0]);
        assertFalse(RongCallClient.getInstance().getCallSession() != null);
    }
}
