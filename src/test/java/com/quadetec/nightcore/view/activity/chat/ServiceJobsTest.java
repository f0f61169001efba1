/*
 * Exercises the service features in Robolectric against the stub server. These are the
 * customer-service chat and its canned answers, a remark set from a chat's menu, the behaviour
 * score and banned list, the invite sheet's copy and save actions, and the ban and mute notices
 * raised through UserStatusService. Each test logs in a fresh user with the ChatJobs helpers,
 * drives the screen through its views or listeners, and polls with until for answers that come
 * back asynchronously. status, rows and last read state back: the account status the server holds,
 * the customer-service adapter's rows, and the newest row.
 */
package com.quadetec.nightcore.view.activity.chat;

import static com.quadetec.nightcore.view.activity.chat.ChatJobs.become;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.chat;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.server;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.settle;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.until;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.network.bean.BehaviorUserBean;
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean;
import com.quadetec.nightcore.service.UserStatusService;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.activity.CustomerServiceActivity;
import com.quadetec.nightcore.view.activity.UserBehaviorActivity;
import com.quadetec.nightcore.view.activity.WebActivity;
import com.quadetec.nightcore.view.adapter.UserBehaviorAdapter;
import com.quadetec.nightcore.view.adapter.customerservice.CustomerServiceAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallsAccess;

/** The service jobs: customer service, a remark from the chat menu, behaviour, the invite sheet, ban notices. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * The session should end with three rows: my message, the problem list (type 4) and the answer
     * (type 2). A second activity must show all three again, with my message first.
     */
    @Test
    public void myMessageIsKeptAndTheAssistantsAnswersArriveThroughTheIm() throws Exception {
        become(user("求助", 1));
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        settle();
        ((EditText) service.findViewById(R.id.et_input_msg)).setText("充值没到账");
        service.findViewById(R.id.btn_send).performClick();
        // The sent message must appear as a row before the problem list is asked for.
        until(() -> rows(service).size() == 1);
        service.findViewById(R.id.iv_problem).performClick();
        until(() -> last(service).getType() == 4);
        RecyclerView list = service.findViewById(R.id.rlv_customerService);
        // A height of 20000 pixels lets every row, the newest included, be laid out so its view
        // holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The grid of problems sits in the last row, the type-4 entry just added.
        GridView problems = list.findViewHolderForAdapterPosition(rows(service).size() - 1).itemView.findViewById(R.id.gv_list);
        // Clicks the grid item at position 1 with no view; the answer text expected below belongs
        // to that entry.
        problems.performItemClick(null, 1, 1);
        until(() -> last(service).getType() == 2);
        assertEquals("在“我的-钱包-收益”中绑定账户后申请提现。", last(service).getContent());

        // A new activity for the same user loads the history again, so three rows here mean the
        // exchange was stored and not only held in the first activity's adapter.
        CustomerServiceActivity again = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        until(() -> rows(again).size() == 3);
        assertEquals("充值没到账", rows(again).get(0).getContent());
    }

    /**
     * Opens a chat with user "1", picks the second entry of its menu to set a remark, then checks
     * on the server that a date record carries the remark.
     */
    @Test
    public void aRemarkFromTheChatMenuComesBackOnThatUsersDates() throws Exception {
        String[] me = user("记性差", 1);
        become(me);
        ChatActivity chat = chat(new String[]{"", "", "1"}, "安静的月亮");
        // The handler is called directly with 4 and null views; the test expects it to show the
        // dialog read on the next line.
        chat.onClicked(null, 4, null);
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, and the layout call below gives the
        // menu 1080 by 2000 so its rows get view holders.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 2000);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remarks)).setText("饭搭子");
        remark.findViewById(R.id.tv_true).performClick();
        // The condition passed to until is not declared to throw, so a checked exception from the
        // server call is rethrown as an AssertionError. It polls until the date page's JSON
        // contains the remark.
        until(() -> {
            try {
                return CallsAccess.post(server(), me, "/app/date/getDatePage", "currentPage", 1, "pageSize", 100)
                        .toString().contains("\"remark\":\"饭搭子\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Status type 1 set to true mutes the user for the given reason. The test expects a score of
     * 80, which with the 20 points named in the tip means a start of 100, and one banned record
     * that carries the reason.
     */
    @Test
    public void aMuteCostsTwentyBehaviourPointsAndHeadsTheBannedList() throws Exception {
        String[] me = user("守规矩", 1);
        become(me);
        server().setStatus(Integer.parseInt(me[2]), 1, true, "骚扰他人");
        UserBehaviorActivity screen = Robolectric.buildActivity(UserBehaviorActivity.class).setup().get();
        TextView score = screen.findViewById(R.id.tv_userbehavior_sum);
        TextView banned = screen.findViewById(R.id.tv_user_behavior_tips);
        // The score and the banned list come in answers of their own.
        until(() -> "80".equals(score.getText().toString()) && banned.getText().length() > 0);
        List<BehaviorUserBean> records = ((UserBehaviorAdapter) ((RecyclerView) screen.findViewById(R.id.rlv_banUser))
                .getAdapter()).getDatalist();
        assertEquals(1, records.size());
        assertEquals("骚扰他人", records.get(0).getRemark());
        String tips = banned.getText().toString();
        // The tip names the user as 100000 plus the account id, so account 7 appears as 用户100007.
        assertTrue(tips, tips.startsWith("用户" + (100000 + Integer.parseInt(me[2])) + "因违规被扣行为20分"));
    }

    /**
     * A custom-scheme link fed to the page's WebViewClient opens the share sheet. Copying must put
     * the share link on the clipboard, and saving must send a media-scanner broadcast.
     */
    @Test
    public void theInviteSheetCopiesMyLinkAndSavesAPoster() throws Exception {
        String[] me = user("邀请人", 1);
        become(me);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, WebActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), "https://www.share-host.example/share.html", "邀请赚钱", 33)).setup().get();
        // The page holds a wrapper WebView; getView returns the platform WebView, whose shadow
        // holds the client the app installed.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_view)).getView();
        // Feeds the link to the client as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jalvetix://android?type=sharelink");
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView posters = sheet.findViewById(R.id.rlv_poster);
        until(() -> posters.getAdapter().getItemCount() == 2);
        sheet.findViewById(R.id.tv_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The share code uses the same 100000 offset as the behaviour tip, so account 7 gives
        // shareCode=100007, appended to the server's base URL.
        assertEquals(server().url() + "share?shareCode=" + (100000 + Integer.parseInt(me[2])),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        sheet.findViewById(R.id.tv_save_poster).performClick();
        // Any broadcast with ACTION_MEDIA_SCANNER_SCAN_FILE counts as the poster being saved.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));
    }

    /**
     * The service is created and settled before the status changes, so it is already running when
     * they happen. Status type 2 is a ban here: the server's status should become 3, and lifting
     * the ban returns it to 1.
     */
    @Test
    public void aBanAndItsLiftAreToldToTheUserAndTheServerReportsTheStatus() throws Exception {
        String[] me = user("越界", 1);
        become(me);
        int id = Integer.parseInt(me[2]);
        Robolectric.buildService(UserStatusService.class).create();
        settle();
        server().setStatus(id, 2, true, "发布违规内容");
        until(() -> "您已被系统封禁".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the status from the server's JSON, not from the app's cache.
        assertEquals(3, status(id));
        server().setStatus(id, 2, false, null);
        until(() -> "系统已解除您的封禁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(id));
    }

    /**
     * A mute already in place when the service starts should update the cached status to 2 without
     * a ban toast.
     */
    @Test
    public void aMuteFoundAtStartIsNotToldAsABan() throws Exception {
        String[] me = user("多嘴", 1);
        become(me);
        server().setStatus(Integer.parseInt(me[2]), 1, true, "刷屏");
        Robolectric.buildService(UserStatusService.class).create();
        until(() -> LocalCacheManager.Companion.getInstance().getUserinfo().getStatus() == 2);
        assertNotEquals("您的账号被封禁", ShadowToast.getTextOfLatestToast());
    }

    private static int status(int id) throws Exception {
        // Parses the server's user-info JSON and reads its integer status field.
        return JsonParser.parseString(server().userInfoJson(id)).getAsJsonObject().get("status").getAsInt();
    }

    private static List<CustomerServiceMessageBean> rows(CustomerServiceActivity service) {
        return ((CustomerServiceAdapter) ((RecyclerView) service.findViewById(R.id.rlv_customerService)).getAdapter()).getData();
    }

    private static CustomerServiceMessageBean last(CustomerServiceActivity service) {
        List<CustomerServiceMessageBean> rows = rows(service);
        // An empty list yields a type-0 placeholder bean, so the getType checks inside until read
        // false instead of failing on index -1.
        return rows.isEmpty() ? new CustomerServiceMessageBean(0, "", 0, "", "") : rows.get(rows.size() - 1);
    }
}
