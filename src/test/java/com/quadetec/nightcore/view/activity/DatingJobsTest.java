/*
 * Drives the dating screens against the stub server, logged in as fresh users. The first test
 * fills PublishDatingActivity one field at a time and checks each validation toast. It then
 * publishes and checks the server's record and the gift's charge. The second test has a host
 * publish through PublishDatingManager and a guest enroll. It checks both users' MyDatingActivity
 * tabs, then cancels and deletes the date as the host while watching the balance. mine, list and
 * phone read the user's dates from the server, reach a tab's list and hand out unused phone
 * numbers.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.PostsTesting.until;
import static com.quadetec.nightcore.view.activity.login.LoginJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Manager.PublishDatingManager;
import com.quadetec.nightcore.network.bean.DateCreateNv;
import com.quadetec.nightcore.network.bean.DatingListBeanDataListBean;
import com.quadetec.nightcore.network.bean.DatingListBodyBean;
import com.quadetec.nightcore.network.http.SourceFactory;
import com.quadetec.nightcore.view.dialog.PublishDatingDialog;
import com.quadetec.nightcore.view.fragment.mydating.MyApplyFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** Publishing a date through its screen, and my dates: those I enrolled in, those I published, cancel and delete. */
@RunWith(RobolectricTestRunner.class)
public class DatingJobsTest {
    /**
     * The counter is static so that numbers stay distinct across every test in the class loader.
     */
    private static int nextPhone = 0;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        PostsTesting.start();
        server = TestServer.get();
    }

    @Test
    public void aManPublishesADateThroughItsScreenAndItsGiftIsPaid() throws Exception {
        int me = TestServer.logIn(phone(), "Giver", 1);
        // The user gets 100 coins before publishing; the balance check later shows what the gift
        // took.
        CallsAccess.recharge(server, me, 100);
        PublishDatingActivity screen = Robolectric.buildActivity(PublishDatingActivity.class).setup().get();
        // find, shared from LoginJobsTest, locates a view by its visible text. This keeps one
        // reference to the publish button for all three attempts.
        View publish = find(screen.getWindow().getDecorView(), "发布");
        publish.performClick();
        // With no field filled, the first attempt must stop at the date-type check.
        assertEquals("请选择约会类型", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_datetype).performClick();
        // The picker's layout is reached through the PublishDatingDialog singleton, not through
        // ShadowDialog.
        PublishDatingDialog.INSTANCE.getLayout().findViewById(R.id.dialog_datetype_2).performClick();
        screen.findViewById(R.id.tv_datetime).performClick();
        PublishDatingDialog.INSTANCE.getLayout().findViewById(R.id.dialog_datetime_24).performClick();
        screen.findViewById(R.id.tv_dateaddress).performClick();
        // The address dialog is confirmed with whatever it shows. The resulting text is later
        // compared with the server's copy.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        screen.findViewById(R.id.tv_giftname).performClick();
        // The gift list loads asynchronously, so the wait is needed before row 0 exists.
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_datinggift_listview) != null);
        Dialog gifts = ShadowDialog.getLatestDialog();
        // Choosing row 0 must give a stored giftId of 2, as checked below.
        PostsTesting.item(gifts.findViewById(R.id.dialog_datinggift_listview), 0).findViewById(R.id.item_datinggift_layout2).performClick();
        gifts.findViewById(R.id.dialog_datinggift_submit).performClick();
        assertEquals("棒棒糖", ((TextView) screen.findViewById(R.id.tv_giftname)).getText().toString());
        publish.performClick();
        assertEquals("请输入约会正文", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_dateNote)).setText("唱完歌吃夜宵");
        publish.performClick();
        until(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The balance goes from 100 to 80, so publishing with this gift took 20 coins.
        assertEquals(80, CallsAccess.balance(server, me)[0]);
        // The user is fresh from phone(), so the first date listed is the one just published.
        DatingListBeanDataListBean kept = mine().get(0);
        assertEquals("唱完歌吃夜宵", kept.getDateNote());
        assertEquals(2, kept.getType());
        assertEquals(2, kept.getGiftId());
        assertEquals(((TextView) screen.findViewById(R.id.tv_dateaddress)).getText().toString(), kept.getDateAddress());
    }

    @Test
    public void myDatesListWhatIEnrolledInAndWhatIPublishedWhichICanCancelAndDelete() throws Exception {
        String host = phone(), guest = phone();
        int hostId = TestServer.logIn(host, "Host", 1);
        CallsAccess.recharge(server, hostId, 10);
        // The end time is 86,400,000 ms, one day, ahead of now, in local time and in this pattern.
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000));
        // blockingFirst waits for the create call, so mine() below already sees the date.
        new PublishDatingManager().dateCreateDateWithPay(RequestBody.create(
                new Gson().toJson(new DateCreateNv("深圳市", 1, 1, until, "一起吃饭")), MediaType.parse("application/json"))).blockingFirst();
        // The session is still the host's here, so mine() returns the host's date.
        int dateId = mine().get(0).getId();
        // Logging in switches the session, so the enroll call below is made as the guest.
        TestServer.logIn(guest, "Guest", 0);
        PostsTesting.<String>fetch(o -> SourceFactory.INSTANCE.create().enroll(dateId, o));

        MyDatingActivity guestDates = Robolectric.buildActivity(MyDatingActivity.class).setup().get();
        assertTrue(guestDates.getMList().get(0) instanceof MyApplyFragment);
        RecyclerView applied = list(guestDates, 0);
        until(() -> applied.getAdapter().getItemCount() == 1);
        View row = PostsTesting.item(applied, 0);
        assertEquals("一起吃饭", ((TextView) row.findViewById(R.id.item_dating_list_dateNote)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_dating_list_yibaoming).getVisibility());
        // settle lets the second tab finish loading; without it, a count of 0 could be read before
        // the load even starts.
        PostsTesting.settle();
        assertEquals(0, list(guestDates, 1).getAdapter().getItemCount());

        TestServer.logIn(host, "Host", 1);
        // Publishing with 10 coins left the host at 0.
        assertEquals(0, CallsAccess.balance(server, hostId)[0]);
        MyDatingActivity hostDates = Robolectric.buildActivity(MyDatingActivity.class).setup().get();
        RecyclerView published = list(hostDates, 1);
        until(() -> published.getAdapter().getItemCount() == 1);
        assertEquals("已有1人报名", ((TextView) PostsTesting.item(published, 0).findViewById(R.id.item_dating_list_baomingcount)).getText().toString());
        // Tapping the status view cancels the date; the delete button only shows once the cancel
        // has been applied.
        PostsTesting.item(published, 0).findViewById(R.id.item_dating_list_status).performClick();
        until(() -> PostsTesting.item(published, 0).findViewById(R.id.item_dating_list_delete).getVisibility() == View.VISIBLE);
        assertEquals("已取消", ((TextView) PostsTesting.item(published, 0).findViewById(R.id.item_dating_list_status_grey)).getText().toString());
        // After the cancel the host's balance is back at 10, the amount charged by the publish.
        assertEquals(10, CallsAccess.balance(server, hostId)[0]);
        PostsTesting.item(published, 0).findViewById(R.id.item_dating_list_delete).performClick();
        until(() -> published.getAdapter().getItemCount() == 0);
        assertTrue(mine().isEmpty());
    }

    /** The logged-in user's published dates, as the server keeps them. */
    static List<DatingListBeanDataListBean> mine() {
        return PostsTesting.<DatingListBodyBean>fetch(
                o -> SourceFactory.INSTANCE.create().getMyDatePage(1, 10, o)).getList();
    }

    /**
     * requireView throws IllegalStateException if the tab's fragment has no view yet.
     */
    static RecyclerView list(MyDatingActivity screen, int tab) {
        return screen.getMList().get(tab).requireView().findViewById(R.id.data_list);
    }

    /**
     * With pre-increment the first call gets the suffix 0001. String.format pads to four digits,
     * and a suffix past 9999 grows to five.
     */
    static String phone() {
        return "1376620" + String.format("%04d", ++nextPhone);
    }
}
