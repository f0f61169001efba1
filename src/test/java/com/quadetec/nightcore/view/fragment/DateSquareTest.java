/*
 * Robolectric tests that run the dating list inside FindFragment against the test server. One
 * account publishes dates through PublishDatingPresenter, answered through a dynamic proxy of
 * PublishDatingInterface. A second login then opens the list and acts on its rows. openDating
 * fills the host, find and page fields, and rows and row read them, so it has to run before either
 * is used. Each asynchronous step is awaited by polling adapter data or view state with until,
 * with no fixed delays.
 */
package com.quadetec.nightcore.view.fragment;

import static com.quadetec.nightcore.PostsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Interface.PublishDatingInterface;
import com.quadetec.nightcore.mvp.Presenter.PublishDatingPresenter;
import com.quadetec.nightcore.network.bean.DateCreateNv;
import com.quadetec.nightcore.network.bean.DatingListBeanDataListBean;
import com.quadetec.nightcore.network.bean.SmsCode;
import com.quadetec.nightcore.view.activity.PublishDatingActivity;
import com.quadetec.nightcore.view.adapter.DatingAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Proxy;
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

/** The Find tab's dating page: a published date shows first, and takes enrolments, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class DateSquareTest {
    /**
     * These fields are set only by openDating and stay null until it runs; row() and the button
     * clicks on page depend on them.
     */
    AppCompatActivity host;
    FindFragment find;
    View page;

    @Before
    public void setUp() throws Exception {
        PostsTesting.start();
    }

    @Test
    public void aPublishedDateIsListedAndTakesAnEnrolmentALikeAndAComment() throws Exception {
        // The host publishes an unpaid date. The 200 is the status of the SmsCode that the
        // presenter passes back to the proxied view.
        TestServer.logIn(PostsTesting.phone(), "Host", 0);
        assertEquals(200, publishDate(false, "dinner tonight").getStatus());

        // Logging in again moves the session to a second account, so the enrolment, like and
        // comment below come from someone other than the publisher.
        TestServer.logIn(PostsTesting.phone(), "Guest", 1);
        IndexDatingFragment dating = openDating();
        // The assertion expects the date just published at index 0 of the first page.
        assertEquals("dinner tonight", rows(page).get(0).getDateNote());

        // Each click sends a request, so the test waits until the bound bean reflects it before it
        // checks the views that derive from it.
        row(0).findViewById(R.id.item_dating_list_baoming).performClick();
        until(() -> rows(page).get(0).isBaoMing());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.item_dating_list_yibaoming).getVisibility());
        row(0).findViewById(R.id.item_dating_list_like).performClick();
        // isLike() returns a number here, while isBaoMing() is a boolean.
        until(() -> rows(page).get(0).isLike() == 1);
        assertEquals("1", ((TextView) row(0).findViewById(R.id.item_dating_list_likecount)).getText().toString());

        row(0).findViewById(R.id.item_dating_list_comment).performClick();
        // getLatestDialog returns the most recently shown dialog, so no other dialog may open
        // between the click and this call.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("count me in");
        sheet.findViewById(R.id.tv_send).performClick();
        // A fresh date has no comments, so a count of 1 means the sent comment has come back in
        // the list.
        until(() -> ((RecyclerView) sheet.findViewById(R.id.rlv_comment)).getAdapter().getItemCount() == 1);

        // A refresh replaces the row objects. A different instance at index 0, compared by
        // reference, shows that the reload has landed, so the checks below read the server's
        // counts and not the bean updated locally.
        DatingListBeanDataListBean shown = rows(page).get(0);
        dating.onRefresh((SmartRefreshLayout) page.findViewById(R.id.smart_refresh));
        until(() -> rows(page).get(0) != shown);
        DatingListBeanDataListBean kept = rows(page).get(0);
        assertEquals(1, kept.getCommentCount());
        assertTrue(kept.isBaoMing());
        assertEquals(1, kept.getLikeCount());
        assertEquals("Guest", kept.getEnrolls().get(0).getNickname());

        find.getView().findViewById(R.id.publish_img).performClick();
        // getNextStartedActivity hands back the intent that Robolectric recorded for the publish
        // button's startActivity.
        assertEquals(PublishDatingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDatingPagePagesOn() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Busy", 0);
        // Eleven dates are one more than the first page holds. Page 1 shows 10, and the eleventh
        // appears only after loading more.
        for (int i = 0; i < 11; i++) publishDate(false, "date " + i);
        TestServer.logIn(PostsTesting.phone(), "Browser", 1);
        IndexDatingFragment dating = openDating();
        assertEquals(10, rows(page).size());
        dating.onLoadMore((SmartRefreshLayout) page.findViewById(R.id.smart_refresh));
        until(() -> rows(page).size() > 10);
        // Index 10 is the first row of page 2. Expecting "date 0" there means the earliest
        // publication is expected to come last.
        assertEquals("date 0", rows(page).get(10).getDateNote());
    }

    @Test
    public void myCommentOnADateCanBeTakenBack() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Regret", 1);
        IndexDatingFragment dating = openDating();
        // Nothing is published here, so the test works on whatever date heads the list and
        // measures change against its existing comment count.
        int before = rows(page).get(0).getCommentCount();
        row(0).findViewById(R.id.item_dating_list_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView comments = sheet.findViewById(R.id.rlv_comment);
        // The test waits for the existing comments to load before sending, so the later count
        // cannot be confused with the initial fill.
        until(() -> comments.getAdapter().getItemCount() == before);
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("too hasty");
        sheet.findViewById(R.id.tv_send).performClick();
        until(() -> comments.getAdapter().getItemCount() == before + 1);
        // The new comment is expected at position before, just after the existing ones, and its
        // delete button takes it back.
        PostsTesting.item(comments, before).findViewById(R.id.tv_delete).performClick();
        until(() -> comments.getAdapter().getItemCount() == before);

        DatingListBeanDataListBean shown = rows(page).get(0);
        dating.onRefresh((SmartRefreshLayout) page.findViewById(R.id.smart_refresh));
        until(() -> rows(page).get(0) != shown);
        assertEquals(before, rows(page).get(0).getCommentCount());
    }

    @Test
    public void aDateWhoseGiftIsPaidUpFrontIsRefusedWithoutTheCoins() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Broke", 1);
        // paid = true takes the createDateWithPay path. This fresh account has no coins, so a 400
        // with the server's message is expected.
        SmsCode answer = publishDate(true, "no coins");
        assertEquals(400, answer.getStatus());
        assertEquals("金币不足，请先充值", answer.getMsg());
    }

    /** The Find tab's dating page, once it lists the dates. */
    IndexDatingFragment openDating() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        find = new FindFragment();
        // The fragment goes into the activity's content view under tag "1". commitNow makes its
        // view exist before the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find, "1").commitNow();
        find.getView().findViewById(R.id.index_dating_txt).performClick();
        // Index 2 of getMList is taken to be the dating fragment that the dating tab shows.
        IndexDatingFragment dating = (IndexDatingFragment) find.getMList().get(2);
        // The method returns only once the list shows at least one row.
        until(() -> dating.getView() != null && !rows(dating.getView()).isEmpty());
        PostsTesting.settle(); // initViews and onResume each ask for page 1
        page = dating.getView();
        return dating;
    }

    /** Publishes a date (gift 1, for a day) as PublishDatingActivity sends it: paid, or with the gift expected. */
    SmsCode publishDate(boolean paid, String note) {
        // A one-element array lets the proxy's lambda hand the result out.
        SmsCode[] answer = {null};
        PublishDatingInterface view = (PublishDatingInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PublishDatingInterface.class}, (p, m, a) -> {
                    // Only PublishDatingResult is recorded, from its first argument; the proxy
                    // returns null for every call.
                    if (m.getName().equals("PublishDatingResult")) answer[0] = (SmsCode) a[0];
                    return null;
                });
        // 86_400_000 ms is 24 hours, so the date ends one day after now, formatted in the default
        // time zone.
        String until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86_400_000));
        RequestBody body = RequestBody.create(new Gson().toJson(new DateCreateNv("深圳市南山区", 1, 1, until, note)),
                MediaType.parse("application/json"));
        // Both paths send the same JSON body and differ only in the presenter method.
        if (paid) new PublishDatingPresenter(view).createDateWithPay(body);
        else new PublishDatingPresenter(view).dateCreate(body);
        // The method blocks until the presenter has called back into the proxy.
        until(() -> answer[0] != null);
        return answer[0];
    }

    static List<DatingListBeanDataListBean> rows(View page) {
        // This reads the adapter's data list directly, so it reflects the bound beans whether or
        // not a row has been laid out.
        return ((DatingAdapter) ((RecyclerView) page.findViewById(R.id.rlv_find)).getAdapter()).getDataList();
    }

    View row(int position) {
        return PostsTesting.item(page.findViewById(R.id.rlv_find), position);
    }
}
