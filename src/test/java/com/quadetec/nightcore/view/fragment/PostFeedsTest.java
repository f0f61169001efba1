/*
 * Tests the Find tab's feeds against the test server. Each test logs in through TestServer,
 * publishes with PostsTesting, hosts a FindFragment in a bare AppCompatActivity and waits on the
 * adapters' data lists. A like, comment or delete is sent without the test waiting for it, so
 * refreshUntil pulls the square down again and again until its first post shows the server's
 * state. Rows are read through IndexDynamicAdapter's data list and row views through
 * PostsTesting.item, and chooseFromMenu picks a post-menu entry by its text.
 */
package com.quadetec.nightcore.view.fragment;

import static com.quadetec.nightcore.PostsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.network.bean.IndexDynamicBean;
import com.quadetec.nightcore.view.activity.PublishActivity;
import com.quadetec.nightcore.view.activity.ReportActivity;
import com.quadetec.nightcore.view.adapter.dynamic.IndexDynamicAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Find tab's feeds: follow and square, likes, comments, the post menu. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedsTest {
    /**
     * Both fields are set by openFind, which every test reaches before using the helpers that read
     * find.
     */
    AppCompatActivity host;
    FindFragment find;

    @Before
    public void setUp() throws Exception {
        PostsTesting.start();
    }

    @Test
    public void theFollowFeedAndTheSquareListRefreshAndPageOn() throws Exception {
        // Two fresh phones: the writer publishes 21 posts, and the reader follows the writer and
        // reads them.
        String writer = PostsTesting.phone(), reader = PostsTesting.phone();
        int author = TestServer.logIn(writer, "Writer", 1);
        // 21 posts, one more than a page of 20, so loading more brings in exactly one post, the
        // oldest.
        for (int i = 1; i <= 21; i++) PostsTesting.publish("post " + i);
        TestServer.logIn(reader, "Reader", 0);
        PostsTesting.follow(author);
        openFind();

        IndexSquareFragment square = find.getMIndexSquareFragment();
        // The first page holds 20 posts, newest first, so "post 21" is on top.
        until(() -> rows(square.getView(), R.id.dynamic_list).size() == 20);
        assertEquals("post 21", text(square.getView(), R.id.dynamic_list, 0, R.id.tv_dateNote));
        // Waits for the square's user list to load as well before asking for the next page.
        until(() -> ((RecyclerView) square.getView().findViewById(R.id.user_list)).getAdapter().getItemCount() > 0);
        // Called directly with the page's refresh layout, as a pull-up would trigger it.
        square.onLoadMore(refresher(square.getView()));
        until(() -> rows(square.getView(), R.id.dynamic_list).size() > 20);

        find.getView().findViewById(R.id.index_focus_txt).performClick();
        IndexFollFragment follow = find.getMIndexFollFragment();
        until(() -> rows(follow.getView(), R.id.data_list).size() == 20);
        assertEquals("post 21", text(follow.getView(), R.id.data_list, 0, R.id.tv_dateNote));
        follow.onLoadMore(refresher(follow.getView()));
        // After loading more, the follow feed holds all 21 posts, the 21st being "post 1".
        until(() -> rows(follow.getView(), R.id.data_list).size() == 21);
        assertEquals("post 1", rows(follow.getView(), R.id.data_list).get(20).getContent());

        // Logs in as the writer to publish one more post, then back as the reader; the refresh
        // must reset the feed to a first page of 20 with "post 22" on top.
        TestServer.logIn(writer, "Writer", 1);
        PostsTesting.publish("post 22");
        TestServer.logIn(reader, "Reader", 0);
        follow.onRefresh(refresher(follow.getView()));
        until(() -> rows(follow.getView(), R.id.data_list).size() == 20
                && rows(follow.getView(), R.id.data_list).get(0).getContent().equals("post 22"));

        // The publish button must start PublishActivity.
        find.getView().findViewById(R.id.publish_img).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLikeCountsOnTheServerAndASecondTapTakesItBack() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Liker", 1);
        PostsTesting.publish("like me");
        View square = openSquareWith("like me");
        // The count changes on screen at once; refreshUntil then waits for the server to report 1
        // like liked by me, and the second tap must undo both.
        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_like).performClick();
        assertEquals("1", text(square, R.id.dynamic_list, 0, R.id.tv_likeCount));
        refreshUntil(square, p -> p.getLikeCount() == 1 && p.isLike() == 1);
        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_like).performClick();
        assertEquals("0", text(square, R.id.dynamic_list, 0, R.id.tv_likeCount));
        refreshUntil(square, p -> p.getLikeCount() == 0 && p.isLike() == 0);
    }

    @Test
    public void aCommentAndAReplyToItShowInTheSheetAndCount() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Talker", 0);
        PostsTesting.publish("say something");
        View square = openSquareWith("say something");
        // The comment button opens a sheet dialog holding the comment list and the input.
        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_toComment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView comments = sheet.findViewById(R.id.rlv_comment);

        ((EditText) sheet.findViewById(R.id.et_comment)).setText("nice");
        sheet.findViewById(R.id.tv_send).performClick();
        // the sheet's first page may answer after the comment landed: the count follows the send's answer
        until(() -> comments.getAdapter().getItemCount() == 1 && "1".equals(text(square, R.id.dynamic_list, 0, R.id.tv_commentCount)));

        // Tapping a comment turns the next send into a reply; the hint names the author as
        // "回复@Talker".
        comments.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("回复@Talker", ((EditText) sheet.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("thanks");
        sheet.findViewById(R.id.tv_send).performClick();
        // The reply is added as a second comment with "回复@Talker：" before its text, and the server
        // counts it, giving 2.
        until(() -> comments.getAdapter().getItemCount() == 2);
        TextView reply = comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_comment);
        assertEquals("回复@Talker：thanks", reply.getText().toString());
        refreshUntil(square, p -> p.getCommentCount() == 2);
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Quiet", 0);
        PostsTesting.publish("no words");
        View square = openSquareWith("no words");
        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_toComment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("   ");
        sheet.findViewById(R.id.tv_send).performClick();
        assertEquals("说点什么吧...", ShadowToast.getTextOfLatestToast());
        refreshUntil(square, p -> p.getCommentCount() == 0);
    }

    @Test
    public void theMenuDeletesMyPostAndReportsAnotherUsers() throws Exception {
        // Other publishes first, then Owner, so Owner's post is newest and on top, with Other's
        // post below it.
        TestServer.logIn(PostsTesting.phone(), "Other", 1);
        PostsTesting.publish("theirs");
        TestServer.logIn(PostsTesting.phone(), "Owner", 0);
        PostsTesting.publish("mine");
        View square = openSquareWith("mine");

        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_toRepoet).performClick();
        // Deleting removes the row at once; refreshUntil then checks that the server's newest post
        // is the other user's.
        chooseFromMenu("删除");
        until(() -> !rows(square, R.id.dynamic_list).get(0).getContent().equals("mine"));
        refreshUntil(square, p -> p.getContent().equals("theirs"));

        // The other user's post id, which the report must carry.
        int theirs = rows(square, R.id.dynamic_list).get(0).getId();
        row(square, R.id.dynamic_list, 0).findViewById(R.id.iv_toRepoet).performClick();
        chooseFromMenu("举报");
        // Reporting starts ReportActivity with the post id as FROM_ID and REPORT_DYNAMIC as
        // FROM_TYPE.
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(theirs, report.getIntExtra(ReportActivity.Companion.getFROM_ID(), 0));
        assertEquals(ReportActivity.Companion.getREPORT_DYNAMIC(), report.getIntExtra(ReportActivity.Companion.getFROM_TYPE(), 0));
    }

    /** The Find tab's fragment, which opens on the square (hosted as MainActivity's tab 1 hosts it). */
    void openFind() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        find = new FindFragment();
        // Added under the content view with tag "1" and committed at once; the square child
        // fragment is created later, hence the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find, "1").commitNow();
        until(() -> find.getMIndexSquareFragment() != null && find.getMIndexSquareFragment().getView() != null);
    }

    /** The square's view once its newest post is the given one. */
    View openSquareWith(String content) {
        openFind();
        View square = find.getMIndexSquareFragment().getView();
        // Waits until the list is non-empty and its first post has the given content.
        until(() -> !rows(square, R.id.dynamic_list).isEmpty() && rows(square, R.id.dynamic_list).get(0).getContent().equals(content));
        return square;
    }

    /**
     * Pulls the square down, again each time the answer lands, until the server's first post passes
     * the check: the tap before sent its request without waiting for it.
     */
    void refreshUntil(View square, java.util.function.Predicate<IndexDynamicBean> check) {
        // At most 50 rounds. Each refresh waits until the first item is a new object, meaning a
        // refresh's answer has replaced the data, before the check is applied.
        for (int i = 0; i < 50; i++) {
            IndexDynamicBean shown = rows(square, R.id.dynamic_list).get(0);
            find.getMIndexSquareFragment().onRefresh(refresher(square));
            until(() -> rows(square, R.id.dynamic_list).get(0) != shown);
            if (check.test(rows(square, R.id.dynamic_list).get(0))) return;
        }
        // Reached only when 50 refreshes never showed the expected state.
        throw new AssertionError("the server never showed it");
    }

    void chooseFromMenu(String item) {
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lv_menuList);
        // Makes the ListView create its child rows so getChildAt can return them.
        shadowOf(menu).populateItems();
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_item_text)).getText().toString().equals(item)) {
                // Clicks the row whose text matches, passing its position as both position and id.
                menu.performItemClick(row, i, i);
                return;
            }
        }
        // No menu row had the wanted text.
        throw new AssertionError("no " + item);
    }

    static List<IndexDynamicBean> rows(View page, int list) {
        // Works only on lists whose adapter is an IndexDynamicAdapter.
        return ((IndexDynamicAdapter) ((RecyclerView) page.findViewById(list)).getAdapter()).getDataList();
    }

    static SmartRefreshLayout refresher(View page) {
        // Each feed page wraps its list in a SmartRefreshLayout with this id, which the refresh
        // and load-more calls need.
        return page.findViewById(R.id.smart_refresh);
    }

    static View row(View page, int listId, int position) {
        return PostsTesting.item(page.findViewById(listId), position);
    }

    static String text(View page, int list, int position, int id) {
        return ((TextView) row(page, list, position).findViewById(id)).getText().toString();
    }
}
