/*
 * Tests the profile screen, UserInfoActivity, for another user and for one's own account, and the
 * label picker that feeds it, in Robolectric against the shared stub server. setUp logs in a new
 * user of gender 1; other users are created with signUp and given content with HomeWait.post under
 * their own token, so the page loads that content over HTTP. Counters such as visits and fans are
 * then read back from the server with serverUser, and waits go through HomeWait.until.
 */
package com.quadetec.nightcore.view.activity.user;

import static com.quadetec.nightcore.HomeWait.post;
import static com.quadetec.nightcore.HomeWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.media.AudioPlayer;
import com.quadetec.nightcore.view.activity.DynamicActivity;
import com.quadetec.nightcore.view.activity.PublishActivity;
import com.quadetec.nightcore.view.activity.UserLabelActivity;
import com.quadetec.nightcore.view.activity.UserLifeActivity;
import com.quadetec.nightcore.view.activity.chat.CallAudioActivity;
import com.quadetec.nightcore.view.activity.chat.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The profile pages: mine with what I added, and another user's with what I can do there. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobsTest {
    /**
     * Each setUp pre-increments this counter, so the first login uses "13910070001" and the name
     * "Prof1", from phone % 100.
     */
    static long phone = 13910070000L;
    int me;

    @Before
    public void setUp() throws Exception {
        // Sends the connectivity broadcast as sticky, so receivers that register later still
        // receive it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        me = TestServer.logIn(String.valueOf(++phone), "Prof" + phone % 100, 1);
    }

    static JsonObject serverUser(int id) throws Exception {
        // Reads a user's record from the stub server directly, not over HTTP, so the checks do not
        // go through the app.
        return JsonParser.parseString(TestServer.get().userInfoJson(id)).getAsJsonObject();
    }

    /** Gives the user (by token) a life photo and a label, as their own screens do. */
    static void addLifeAndLabel(String token) throws Exception {
        // The life photo's URL points at the stub server's own static avatar.
        post("/app/user-life/addUserLife", "token", token, "{\"imgUrl\":\"" + TestServer.get().url() + "static/avatar/1.png\",\"type\":2}");
        // editStr is itself a JSON string, hence the escaped quotes inside the outer body; it sets
        // label id 3 under type 1.
        post("/app/user-label/editUserLabel", "token", token, "{\"type\":1,\"editStr\":\"[{\\\"type\\\":1,\\\"labelId\\\":3}]\"}");
    }

    static int rows(UserInfoActivity page, int id) {
        RecyclerView list = page.findViewById(id);
        // A list with no adapter yet counts as 0, so until can poll it before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void anotherUsersPageRecordsTheVisitFollowsAccostsAndOpensChatGiftAndCall() throws Exception {
        // signUp returns the new user's token as its first element and id as its third.
        String[] her = TestServer.get().signUp(String.valueOf(++phone), "Visited", 0);
        int id = Integer.parseInt(her[2]);
        addLifeAndLabel(her[0]);
        // The time is taken before and after the post, so the check holds even if the minute
        // changes in between: a post at 12:59:59 may show "12:59" or "13:00".
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        post("/app/post/add", "token", her[0], "{\"content\":\"晚霞\",\"longitude\":114.05,\"latitude\":22.54}");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
        TextView name = page.findViewById(R.id.user_name);
        until(() -> "Visited".equals(name.getText().toString()) && rows(page, R.id.rlv_user_lifeimage) == 1);
        assertEquals(1, rows(page, R.id.rlv_userlabel));
        // her latest post, at the hour and minute it was made
        String after = new SimpleDateFormat("HH:mm").format(new Date());
        assertEquals("晚霞", ((TextView) page.findViewById(R.id.tv_dy_conent)).getText().toString());
        assertTrue(List.of(before, after).contains(((TextView) page.findViewById(R.id.tv_dy_createTime)).getText().toString()));
        // Opening her page raised her visitor count to 1.
        assertEquals(1, serverUser(id).get("bevisitorCount").getAsInt());

        TextView follow = page.findViewById(R.id.tv_user_isfollows);
        follow.performClick();
        // Each tap flips the follow state, and the server's fans count follows 1 then 0.
        until(() -> serverFans(id) == 1);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        until(() -> serverFans(id) == 0);
        assertEquals("关注", follow.getText().toString());

        // The bottom button sends a greeting, which the toast confirms.
        page.findViewById(R.id.tv_user_bottom).performClick();
        until(() -> "搭讪成功".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.iv_user_bottom_hellow).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat extra is JSON that contains her id as a quoted string.
        assertTrue(chat.getStringExtra(ChatActivity.CHATUSER_INFO).contains("\"" + id + "\""));

        page.findViewById(R.id.iv_user_bottom_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts.isShowing());
        assertNotNull(gifts.findViewById(R.id.tv_user_earn));

        // The video button opens a call-type dialog, and its audio option starts CallAudioActivity
        // for her id.
        page.findViewById(R.id.iv_user_bottom_video).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        call.findViewById(R.id.ll_call_audio).performClick();
        Intent audio = shadowOf(page).getNextStartedActivity();
        assertEquals(CallAudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(id, audio.getIntExtra("toUserId", -1));

        page.findViewById(R.id.tv_todynamic).performClick();
        Intent posts = shadowOf(page).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), posts.getComponent().getClassName());
    }

    /**
     * Wraps checked exceptions so that until lambdas can call it.
     */
    static int serverFans(int id) {
        try {
            return serverUser(id).get("fansCount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void myPageShowsWhatIAddedPlaysMyVoiceSignatureAndOpensTheScreensToAddMore() throws Exception {
        String token = LocalCacheManager.Companion.getInstance().getTokeninfo().getToken();
        addLifeAndLabel(token);
        String voice = TestServer.get().url() + "files/sign.mp3";
        post("/app/user-profile/editUserProfile", "token", token, "{\"speechSign\":\"" + voice + "\"}");
        // Registers a 3000 ms clip with no preparation delay for this URL, so the shadow media
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        until(() -> rows(page, R.id.rlv_user_lifeimage) == 1 && rows(page, R.id.rlv_userlabel) == 1
                && page.findViewById(R.id.rl_voice_play).getVisibility() == View.VISIBLE
                && ((GridView) page.findViewById(R.id.gv_user_authentication)).getAdapter() != null);
        // the phone number's certification mark
        assertEquals(1, ((GridView) page.findViewById(R.id.gv_user_authentication)).getAdapter().getCount());
        page.findViewById(R.id.rl_voice_play).performClick();
        // Waits on the shared player's mPlayer field until playback has started.
        until(() -> AudioPlayer.getInstance().mPlayer.isPlaying());
        // Stopped so the shared player is not left playing.
        AudioPlayer.getInstance().stopPlay(true);
        page.findViewById(R.id.ll_add_dynamic).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Both edit entries are visible only on one's own page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.toEditUser).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_add_userLikeLable).getVisibility());

        page.findViewById(R.id.ll_add_userLikeLable).performClick();
        Intent likes = shadowOf(page).getNextStartedActivity();
        assertEquals(UserLabelActivity.class.getName(), likes.getComponent().getClassName());
        page.findViewById(R.id.tv_touser_life).performClick();
        assertEquals(UserLifeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.tv_user_bottom_edit).performClick();
        assertEquals(UserInfoUserinfoEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsChosenOnTheLabelScreenAreSavedOnTheServerAndShowOnMyPage() throws Exception {
        UserLabelActivity labels = Robolectric.buildActivity(UserLabelActivity.class,
                UserLabelActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), UserLabelActivity.Companion.getLIKE_LABLE())).setup().get();
        RecyclerView options = labels.findViewById(R.id.optionsLabel);
        // The label screen offers six options once the server has answered.
        until(() -> options.getAdapter().getItemCount() == 6);
        options.measure(0, 0);
        // Laid out 4000 pixels tall so holders for all six options are bound and can be found.
        options.layout(0, 0, 1080, 4000);
        // Picks the first two options.
        for (int i = 0; i < 2; i++) options.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.optionalItem).performClick();
        // Calls the screen's click callback directly with 3 as the second argument, which saves
        // the picks and shows the success toast.
        labels.onClicked(null, 3, null);
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class,
                UserInfoActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The two saved labels appear on the user's own page after it loads them from the server.
        until(() -> rows(page, R.id.rlv_favoriteLabel) == 2);
    }
}
