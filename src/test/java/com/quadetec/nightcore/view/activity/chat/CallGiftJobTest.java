/*
 * Checks a gift sent during a video call. The app user, a man with 160 coins, calls a woman whose
 * client is driven through the server. He opens the gift dialog and sends the gift with id 3, and
 * both his coin balance and the call's remaining minutes must drop.
 */
package com.quadetec.nightcore.view.activity.chat;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.network.bean.ChatUser;
import com.quadetec.nightcore.network.bean.GiftBean;
import com.quadetec.nightcore.view.adapter.gift.GiftTabAdapter;

import io.rong.calllib.RongCallClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CallsAccess;

/** A gift sent in a video call (GiftDialog in call mode); it needs the gift routes (/app/gift/getGiftList, /app/gift/send). */
@RunWith(RobolectricTestRunner.class)
public class CallGiftJobTest extends CallJobsBase {

    @Test
    public void aGiftSentInAVideoCallCostsCoinsAndTheCallMinutesItIsWorth() throws Exception {
        String[] man = appUser("13910000009", "Roy", 1);
        String[] woman = server.signUp("13910000010", "Zoe", 0);
        CallsAccess.coins(server, id(man), 160);
        CallVideoActivity call = Robolectric.buildActivity(CallVideoActivity.class,
                CallVideoActivity.Companion.createIntent(app, id(woman), new ChatUser(woman[2], "", "Zoe"))).setup().get();
        until(() -> RongCallClient.getInstance().getCallSession() != null);
        // 160 coins at a 30-coin video minute buy 5 whole minutes (150 coins), the count expected
        // once the session exists.
        assertEquals(5, CallVideoActivity.Companion.getCall_time_remaining());
        // Her client takes the callId from the polled invite to accept. The gift button appearing
        // is what marks the connected call.
        CallsAccess.post(server, woman, "im/call/accept", "callId", event(woman, "invite").get("callId").getAsString());
        until(() -> call.findViewById(R.id.video_call_gift) != null);

        call.findViewById(R.id.video_call_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        GiftTabAdapter shop = (GiftTabAdapter) ((ViewPager2) gifts.findViewById(R.id.vp_gift)).getAdapter();
        // The first tab fills from the gift list route. The gift is then chosen through the
        // adapter's listener rather than a tap, and get() fails the test if id 3 is absent.
        until(() -> !shop.getDataList().get(0).isEmpty());
        GiftBean heart = shop.getDataList().get(0).stream().filter(g -> g.getGiftId() == 3).findFirst().get();
        shop.getItemListener().onItemSelector(heart, 0);
        TextView send = gifts.findViewById(R.id.tv_botton);
        assertEquals("赠送礼物", send.getText().toString());
        send.performClick();
        // Sending costs 52 coins, leaving 108, and the remaining minutes go from 5 to 4.
        until(() -> CallVideoActivity.Companion.getCall_time_remaining() == 4);
        assertEquals(160 - 52, CallsAccess.balance(server, id(man))[0]);

        // She hangs up through the server, and the screen finishing shows the app received it.
        CallsAccess.post(server, woman, "im/call/hangup", "callId", RongCallClient.getInstance().getCallSession().getCallId());
        until(call::isFinishing);
    }
}
