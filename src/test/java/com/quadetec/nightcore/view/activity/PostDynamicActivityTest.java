/*
 * Tests DynamicActivity against the stub server. Built without extras it lists the logged-in
 * user's own posts; built from createIntent it lists the given user's posts. Each test logs in,
 * publishes through PostsTesting and waits until the adapter holds the expected rows. It then taps
 * a row's control and checks both the screen and the server, whose state it reads back through
 * mine and hers. The remaining helpers reach the title bar, the adapter's data, a bound row view
 * and a text in a row.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.PostsTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.PostsTesting;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Manager.DynamicMannager;
import com.quadetec.nightcore.network.bean.DynamicInfo;
import com.quadetec.nightcore.view.Util.view.CommonTitleBar;
import com.quadetec.nightcore.view.adapter.dynamic.DynamicAdapter;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** DynamicActivity: my posts (delete, publish from the title) and another user's (like, comment, report). */
@RunWith(RobolectricTestRunner.class)
public class PostDynamicActivityTest {
    DynamicActivity screen;

    @Before
    public void setUp() throws Exception {
        PostsTesting.start();
    }

    @Test
    public void myPostsDeleteOnTheServerAndTheTitlePublishes() throws Exception {
        TestServer.logIn(PostsTesting.phone(), "Me", 1);
        PostsTesting.publish("older");
        // The two posts are published in order, so the list below is expected newest first, with
        // "newer" at row 0.
        PostsTesting.publish("newer");
        screen = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        assertEquals("我的动态", title().getCenterTextView().getText().toString());
        until(() -> rows().size() == 2);
        assertEquals("newer", text(0, R.id.tv_dynamic_content));

        // The adapter drops the row at once, before the server confirms, which is why the local
        // list is checked before the wait on the server.
        row(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("older", rows().get(0).getContent());
        until(() -> mine().size() == 1);
        assertEquals("older", mine().get(0).getContent());

        // On the user's own list, the title's right text opens PublishActivity.
        title().getRightTextView().performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void herPostsTakeLikesCommentsAndReports() throws Exception {
        int her = TestServer.logIn(PostsTesting.phone(), "Her", 0);
        PostsTesting.publish("her post");
        TestServer.logIn(PostsTesting.phone(), "Him", 1);
        screen = Robolectric.buildActivity(DynamicActivity.class, DynamicActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), her, 0)).setup().get();
        assertEquals("她的动态", title().getCenterTextView().getText().toString());
        until(() -> rows().size() == 1);

        row(0).findViewById(R.id.iv_ispraise).performClick();
        // The like count updates on the row right away; the server's count is awaited separately.
        assertEquals("1", text(0, R.id.tv_praise_sum));
        until(() -> hers(her).get(0).getLikeCount() == 1);

        row(0).findViewById(R.id.btn_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("hello");
        sheet.findViewById(R.id.tv_send).performClick();
        // The count is read from the row only once the send's answer has arrived, so both the
        // sheet's list and the row must show one comment.
        until(() -> ((RecyclerView) sheet.findViewById(R.id.rlv_comment)).getAdapter().getItemCount() == 1
                && "1".equals(text(0, R.id.tv_comment_sum))); // the count follows the send's answer
        assertEquals(1, hers(her).get(0).getCommentCount());

        row(0).findViewById(R.id.iv_menu).performClick();
        // The menu opens ReportActivity, with the post's id as its FROM_ID extra.
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(rows().get(0).getId(), report.getIntExtra(ReportActivity.Companion.getFROM_ID(), 0));
        // On another user's list, the title's right text must not be visible.
        assertTrue(title().getRightTextView().getVisibility() != View.VISIBLE);
    }

    @Test
    public void theOwnerMayDeleteACommentOnHerPost() throws Exception {
        String owner = PostsTesting.phone();
        TestServer.logIn(owner, "Owner", 0);
        PostsTesting.publish("typo inside");
        // The post's id is read while still logged in as the owner, whose own list holds only this
        // post.
        int post = mine().get(0).getId();
        TestServer.logIn(PostsTesting.phone(), "Fan", 1);
        // The comment is sent directly through DynamicMannager as the second user, without a
        // screen.
        PostsTesting.<String>fetch(o -> DynamicMannager.Companion.getInstance().sendComment(post, "nice", null, null, o));
        TestServer.logIn(owner, "Owner", 0);
        screen = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        until(() -> rows().size() == 1);
        row(0).findViewById(R.id.btn_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView comments = sheet.findViewById(R.id.rlv_comment);
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("oops");
        sheet.findViewById(R.id.tv_send).performClick();
        // Two comments are expected: the one sent directly by the other user, then the owner's
        // own.
        until(() -> comments.getAdapter().getItemCount() == 2);
        // only her own comment is marked as the author's
        assertEquals("Fan", ((TextView) PostsTesting.item(comments, 0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Owner(作者)", ((TextView) PostsTesting.item(comments, 1).findViewById(R.id.tv_user_name)).getText().toString());

        // Only the owner's comment, row 1, is deleted; the server's count must drop to 1.
        PostsTesting.item(comments, 1).findViewById(R.id.tv_delete).performClick();
        until(() -> comments.getAdapter().getItemCount() == 1);
        assertEquals(1, mine().get(0).getCommentCount());
    }

    CommonTitleBar title() {
        return screen.findViewById(R.id.dynamic_titlebar);
    }

    List<DynamicInfo> rows() {
        // The cast to DynamicAdapter reaches getDataList, the list the adapter shows.
        return ((DynamicAdapter) ((RecyclerView) screen.findViewById(R.id.rlv_dynamic)).getAdapter()).getDataList();
    }

    View row(int position) {
        // PostsTesting.item returns the row view bound at the given position.
        return PostsTesting.item(screen.findViewById(R.id.rlv_dynamic), position);
    }

    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    static List<DynamicInfo> mine() {
        return PostsTesting.fetch(o -> DynamicMannager.Companion.getInstance().myDynamic(1, 10, o));
    }

    static List<DynamicInfo> hers(int userId) {
        return PostsTesting.fetch(o -> DynamicMannager.Companion.getInstance().otherDynamic(userId, 1, 10, o));
    }
}
