/*
 * Drives the chat screen end to end under Robolectric against a stub server. Each test signs up
 * fresh users through ChatJobs, signs in as one with become, opens ChatActivity with chat, acts
 * through its views, then polls with until for rows, balances or toasts. Messages between two
 * users are checked from both sides: the test signs in as the second user afterwards and opens a
 * chat back. Coin checks read the stub server's balance pair per user, where the payer's first
 * entry and the receiver's second entry move. The two private helpers start a voice recording and
 * open a row's long-press menu.
 */
package com.quadetec.nightcore.view.activity.chat;

import static com.quadetec.nightcore.view.activity.chat.ChatJobs.become;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.chat;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.rows;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.say;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.server;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.settle;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.texts;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.until;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.utils.DoubleUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.quadetec.nightcore.mvp.Interface.CommonWordView;
import com.quadetec.nightcore.mvp.Presenter.CommonWordsPresenter;
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil;
import com.quadetec.nightcore.view.activity.CommonWordsActivity;
import com.quadetec.nightcore.view.activity.MapActivity;

import com.quadetec.nightcore.view.Util.media.AudioPlayer;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.message.HQVoiceMessage;
import io.rong.message.ImageMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.jalvetix.sistars.R;

import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** The chat screen between two users: sending, the other side, incoming messages, the price. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityJobsTest {

    @Test
    public void aTextReachesThePeerShowsOnBothSidesAndIsPaidFor() throws Exception {
        // user returns {token, ryToken, id}. Gender 1 is the man who pays, as in the too-few-coins
        // test, where an unfunded gender-1 user is refused; 0 is the woman.
        String[] he = user("阿杰", 1), she = user("小雨", 0);
        StubServer s = server();
        // Funds the sender with 100 coins. After one text his pair is {90, 0}, so a text costs 10,
        // and those 10 land in her second entry.
        CallsAccess.recharge(s, Integer.parseInt(he[2]), 100);
        become(he);
        ChatActivity chat = chat(she, "小雨");
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("你好呀😀");
        // One pass of the main looper, so the input's text change is handled before the send
        // button reads it.
        until(() -> true);
        chat.findViewById(R.id.send_btn).performClick();
        // Waiting for SENT rather than for the row alone means the server has taken the message
        // before its cost is checked.
        until(() -> !rows(chat).isEmpty() && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(texts(chat).contains("你好呀😀"));
        // Her income is polled first; only then is his side compared exactly.
        until(() -> CallsAccess.balance(s, Integer.parseInt(she[2]))[1] == 10);
        assertArrayEquals(new int[]{90, 0}, CallsAccess.balance(s, Integer.parseInt(he[2])));

        // Signing in as her connects her IM client, and become settles so offline messages reach
        // the listeners before her chat opens.
        become(she);
        ChatActivity hers = chat(he, "阿杰");
        until(() -> rows(hers).size() == 1);
        assertEquals(Message.MessageDirection.RECEIVE, rows(hers).get(0).getMessageDirection());
        assertTrue(texts(hers).contains("你好呀😀"));
    }

    @Test
    public void anIncomingMessageShowsWhileTheChatIsOpenButAnotherUsersDoesNot() throws Exception {
        // A third user writes to her as well, to check that the open chat only shows its own
        // conversation.
        String[] me = user("小林", 0), peer = user("大伟", 1), other = user("路人", 1);
        become(me);
        ChatActivity chat = chat(peer, "大伟");
        // The stranger's message goes first, so it has had its chance to arrive by the time the
        // peer's row appears.
        say(other, me, "别处的消息");
        say(peer, me, "在吗");
        until(() -> rows(chat).size() == 1);
        // An extra looper pass after the wanted row gives a late stray row a chance to show before
        // the negative check.
        until(() -> true);
        assertEquals("在吗", texts(chat).get(0));
        assertFalse(texts(chat).contains("别处的消息"));
    }

    @Test
    public void aManWithTooFewCoinsCannotSend() throws Exception {
        String[] he = user("穷小子", 1), she = user("小美", 0);
        become(he);
        ChatActivity chat = chat(she, "小美");
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("hi");
        chat.findViewById(R.id.send_btn).performClick();
        // A refusal leaves nothing to wait for, so the looper just runs for a while before the
        // toast is read.
        settle();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(chat).isEmpty());
    }


    @Test
    public void aSavedPhraseIsSentFromThePhraseDialog() throws Exception {
        String[] me = user("常用语", 0), peer = user("对面", 1);
        become(me);
        // A single-element array, so the proxy lambda can record which view callback the presenter
        // called.
        String[] added = {null};
        // Saves a phrase for the signed-in user through the presenter directly. The dynamic proxy
        // implements the view interface, records each callback's name and returns null.
        new CommonWordsPresenter((CommonWordView) Proxy.newProxyInstance(CommonWordView.class.getClassLoader(),
                new Class<?>[]{CommonWordView.class}, (proxy, method, args) -> {
                    added[0] = method.getName();
                    return null;
                })).addCommonWordsList("晚上一起吃饭吗", 0);
        until(() -> added[0] != null);
        assertEquals("addResult", added[0]);
        ChatActivity chat = chat(peer, "对面");
        // send_hi opens a dialog listing the saved phrases; the phrase just saved sits at position
        // 0.
        chat.findViewById(R.id.send_hi).performClick();
        RecyclerView phrases = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_commonword);
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null.
        phrases.measure(0, 0);
        phrases.layout(0, 0, 1080, 1000);
        phrases.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> rows(chat).size() == 1 && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(texts(chat).contains("晚上一起吃饭吗"));

        // the dialog's add button leads to the saved-phrases screen, which opens with the phrase
        chat.findViewById(R.id.send_hi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_add_commonword).performClick();
        // Robolectric records activity starts without launching them, so CommonWordsActivity is
        // built from the recorded intent.
        CommonWordsActivity words = Robolectric.buildActivity(CommonWordsActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        RecyclerView list = words.findViewById(R.id.rv_commonWordList);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The list holding its one phrase and the refresh layout having stopped show that the load
        // finished.
        assertFalse(((SmartRefreshLayout) words.findViewById(R.id.srl_refres)).isRefreshing());
    }

    @Test
    public void aPictureAndALocationAreSentAndShow() throws Exception {
        String[] me = user("发图", 0), peer = user("看图", 1);
        become(me);
        ChatActivity chat = chat(peer, "看图");
        // Granted up front, so the permission requests behind the image and location buttons pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RXPermissionsUtil.IMAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RXPermissionsUtil.LOCATION);
        // the selector refuses a second open within 600 ms, and Robolectric's clock starts again each test
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        // -1000 places the last open more than 600 ms before any clock time from 0 on, so the
        // click counts as a first open.
        lastOpen.setLong(null, -1000);
        chat.findViewById(R.id.send_image).performClick();
        settle();
        File picture = File.createTempFile("picked", ".png");
        // A few bytes opening like a PNG header give the picker's result a real, non-empty file to
        // upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = LocalMedia.create();
        media.setRealPath(picture.getPath());
        media.setPath(picture.getPath());
        // Calls the selector's result listener directly with one item, as the picture selector
        // would after a pick.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        until(() -> rows(chat).size() == 1 && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        // A remote uri on the stub server shows the picture was uploaded before the message was
        // sent.
        assertTrue(((ImageMessage) rows(chat).get(0).getContent()).getRemoteUri().toString().startsWith(server().url()));

        chat.findViewById(R.id.send_local).performClick();
        settle();
        // The location button only starts MapActivity, which is then built from that intent by
        // hand.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), pick.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        AMapLocation here = new AMapLocation("");
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        here.setProvince("广东省");
        here.setCity("深圳市");
        here.setPoiName("市民中心");
        // Feeds a fixed location to the map screen. The row text later joins province, city and
        // POI name: 广东省 + 深圳市 + 市民中心.
        map.onLocationChanged(here);
        map.onClicked(null, 3, null);
        // The location becomes the second row, index 1, after the picture.
        until(() -> rows(chat).size() == 2 && rows(chat).get(1).getSentStatus() == Message.SentStatus.SENT);
        assertTrue(texts(chat).contains("[位置] 广东省深圳市市民中心"));

        become(peer);
        ChatActivity theirs = chat(me, "发图");
        // Both the picture and the location arrive on the peer's side.
        until(() -> rows(theirs).size() == 2);
        assertTrue(texts(theirs).contains("[位置] 广东省深圳市市民中心"));
    }

    @Test
    public void theLongPressMenuCopiesRecallsAndDeletesAMessage() throws Exception {
        String[] me = user("长按", 0), peer = user("对方", 1);
        become(me);
        ChatActivity chat = chat(peer, "对方");
        for (String text : new String[]{"撤回我", "留着"}) {
            ((EditText) chat.findViewById(R.id.et_input_msg)).setText(text);
            chat.findViewById(R.id.send_btn).performClick();
        }
        until(() -> rows(chat).size() == 2 && rows(chat).get(1).getSentStatus() == Message.SentStatus.SENT);
        // Copy on the newer row puts its text on the clipboard.
        menu(chat, 1).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("留着", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Recalling the older row removes it from this side's list, leaving one row.
        menu(chat, 0).findViewById(R.id.tv_revoke).performClick();
        until(() -> rows(chat).size() == 1);
        // Delete removes the remaining row only on this side: the peer below still sees 留着.
        menu(chat, 0).findViewById(R.id.tv_delete).performClick();
        until(() -> rows(chat).isEmpty());

        become(peer);
        ChatActivity theirs = chat(me, "长按");
        until(() -> rows(theirs).size() == 2);
        // On the peer's side the recalled message shows as a recall notification row (RC:RcNtf),
        // and the kept text stays last.
        assertEquals("RC:RcNtf", rows(theirs).get(0).getObjectName());
        assertEquals("留着", texts(theirs).get(texts(theirs).size() - 1));
    }

    @Test
    public void aMessageSentTwoMinutesAgoIsNotRecalled() throws Exception {
        String[] me = user("超时", 0), peer = user("旁观", 1);
        become(me);
        ChatActivity chat = chat(peer, "旁观");
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("早就发了");
        chat.findViewById(R.id.send_btn).performClick();
        until(() -> rows(chat).size() == 1 && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        // Backdates the sent time by exactly 120000 ms, so the recall falls outside the two-minute
        // window.
        rows(chat).get(0).setSentTime(Calendar.getInstance().getTimeInMillis() - 2 * 60 * 1000);
        menu(chat, 0).findViewById(R.id.tv_revoke).performClick();
        settle();
        assertEquals("发送超2分钟，不能撤销", ShadowToast.getTextOfLatestToast());
        // The row keeps its text object name, so no recall notification replaced it.
        assertEquals("RC:TxtMsg", rows(chat).get(0).getObjectName());
    }

    @Test
    public void aVoiceClipIsRecordedSentAndPlayed() throws Exception {
        ChatActivity chat = holdToTalk("语音", "听众");
        View talk = chat.findViewById(R.id.tv_input_audio);
        // Advances the looper clock 3 s while the button is held, so the recorder's timer ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until(() -> AudioPlayer.getInstance().recordTime >= 1); // a second of the clip counted, or the release is "too short"
        // obtain takes down time, event time, action, x, y and meta state; the release at 3000 ms
        // matches the 3 s just idled.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 0, 0, 0));
        until(() -> rows(chat).size() == 1 && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        // A file URL on the stub server shows the clip was uploaded.
        String url = ((HQVoiceMessage) rows(chat).get(0).getContent()).getFileUrl().toString();
        assertTrue(url.startsWith(server().url()));

        // Registers a 3000 ms clip with no preparation delay for that URL, so the shadow media
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Called for its measure and layout, so the voice row's view holder exists to be clicked.
        texts(chat);
        RecyclerView list = chat.findViewById(R.id.chat_info_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_voice).performClick();
        until(() -> AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void aClipHeldPastTheMinuteIsSentOnce() throws Exception {
        ChatActivity chat = holdToTalk("话多", "耐心");
        View talk = chat.findViewById(R.id.tv_input_audio);
        // The recording stops at the 60 s cap; letting go later sends nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Released at 61 s, after the cap has already stopped and sent the clip.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 61000, MotionEvent.ACTION_UP, 0, 0, 0));
        // The wait asks for at least one row, not exactly one, so a duplicate send still ends the
        // wait and is caught by the count after settle.
        until(() -> rows(chat).size() >= 1 && rows(chat).get(0).getSentStatus() == Message.SentStatus.SENT);
        settle();
        assertEquals(1, rows(chat).size());
    }

    /** A woman opens a chat with a new man and holds the talk button; the microphone gives the recorder a clip. */
    private static ChatActivity holdToTalk(String name, String peerName) throws Exception {
        // The recording user has gender 0 and the peer gender 1.
        String[] me = user(name, 0), peer = user(peerName, 1);
        become(me);
        ChatActivity chat = chat(peer, peerName);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RXPermissionsUtil.AUDIO);
        // Switches the input from the text field to the talk button.
        chat.findViewById(R.id.iv_audio_input).performClick();
        chat.findViewById(R.id.tv_input_audio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The record path is read from the AudioPlayer singleton after the press and filled with
        // four bytes, so the upload has a file with content.
        Files.write(new File(AudioPlayer.getInstance().mAudioRecordPath).toPath(), new byte[]{1, 2, 3, 4});
        return chat;
    }

    /** Long-presses the row and answers the menu that opens. */
    private static View menu(ChatActivity chat, int row) {
        // Called for its layout of the list, so the row's view holder exists.
        texts(chat);
        RecyclerView list = chat.findViewById(R.id.chat_info_list);
        list.findViewHolderForAdapterPosition(row).itemView.performLongClick();
        // The menu opens as a popup window, so it is found through the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
