/*
 * Drives the star-face screens against the shared stub server. Each test signs up the users to be
 * shown, logs the app in as one more, builds the screens with Robolectric and waits with until for
 * the server's answers to reach the views. Cards are read through name. Lists are read through
 * item and text, which lay a RecyclerView out so that its first row exists. The like state comes
 * from heart and like, which report the mipmap the row's heart was made from. The challenge video
 * comes in through VerifyScreens.pick, which answers the picture selector's listener directly.
 */
package com.quadetec.nightcore.view.activity.beauty_face;

import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.file;
import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.pick;
import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.activity.LikeMeActivity;
import com.quadetec.nightcore.view.activity.RankActivity;
import com.quadetec.nightcore.view.activity.auth.VerifyScreens;
import com.quadetec.nightcore.view.activity.user.UserInfoActivity;
import com.quadetec.nightcore.view.fragment.StarFaceFragment;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Star face: the cards, rules, face challenge and ranking; rating faces; my beauties; who liked me. */
@RunWith(RobolectricTestRunner.class)
public class StarFaceJobsTest {
    StubServer server;

    @Before
    public void setUp() throws IOException {
        // device() has to run before any activity is built. It supplies the connectivity broadcast
        // and the permissions the screens check.
        server = TestServer.get();
        VerifyScreens.device();
    }

    @Test
    public void cardsRulesFaceChallengeAndRanking() throws IOException {
        // Two gender-1 users sign up and the app logs in as Rita with gender 0. The cards then
        // show those two: Tom on show_layout_1 and Sam on show_layout_2.
        server.signUp("13500000201", "Sam", 1);
        server.signUp("13500000202", "Tom", 1);
        TestServer.logIn("13500000203", "Rita", 0);
        StarfaceAppraiseActivity cards = Robolectric.buildActivity(StarfaceAppraiseActivity.class).setup().get();
        View first = cards.findViewById(com.quadetec.nightcore.R.id.show_layout_1);
        until(() -> name(first).equals("Tom"));
        assertEquals("Sam", name(cards.findViewById(com.quadetec.nightcore.R.id.show_layout_2)));
        // The drag goes from x 900 to x 100 at y 500. The wait below accepts either another name
        // on the first card or a hidden card.
        swipe(first);
        // Sam's card is on top now, the first one moved on to the next face
        until(() -> !name(first).equals("Tom") || first.getVisibility() != View.VISIBLE);

        // The rules link opens a popup window, which the shadow application records as its latest
        // one.
        cards.findViewById(com.quadetec.nightcore.R.id.tv_wanfaguize).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        cards.findViewById(com.quadetec.nightcore.R.id.tv_faceChallenge).performClick();
        // The challenge screen is built from the intent the face-challenge button started, so it
        // gets the same extras.
        UploadFaceVideoActivity challenge = Robolectric.buildActivity(UploadFaceVideoActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        challenge.findViewById(R.id.rv_video_image).performClick();
        // Tapping the tile opens the picker. pick then hands it a small file named challenge.mp4
        // and pops the camera fragment if that fragment is on the back stack.
        pick(challenge, file("challenge.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        challenge.findViewById(R.id.btn_uploadVideo).performClick();
        // This dialog is taken straight after the tap, before the server answers, so it is the
        // loading dialog. Its closing ends the wait.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing()); // uploaded and submitted
        // the star-face grid on Home now shows my face video
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts StarFaceFragment. commitNow attaches it at once, so
        // rlv_startface can be found on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, StarFaceFragment.Companion.newInstance()).commitNow();
        RecyclerView grid = home.findViewById(com.quadetec.nightcore.R.id.rlv_startface);
        // The first grid row must carry Rita's name, the user who just uploaded.
        until(() -> grid.getAdapter().getItemCount() > 0 && text(grid, R.id.item_index_starface_name).equals("Rita"));

        cards.findViewById(com.quadetec.nightcore.R.id.tv_rank).performClick();
        Intent rank = shadowOf(cards).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        // The rank screen is built from the started intent. Its first place getting any text marks
        // the ranking as loaded.
        RankActivity ranking = Robolectric.buildActivity(RankActivity.class, rank).setup().get();
        TextView top = ranking.findViewById(R.id.tv_rank_one_name);
        until(() -> top.getText().length() > 0);
    }

    @Test
    public void aSkippedFaceIsNotKeptALikedOneIsMineAndLikesMe() throws IOException {
        // Two gender-0 users sign up and the app logs in as Walt. una keeps Una's login for the
        // token switch further down.
        String[] una = server.signUp("13500000211", "Una", 0);
        server.signUp("13500000212", "Vera", 0);
        TestServer.logIn("13500000213", "Walt", 1);
        StarfaceAppraiseSelectActivity rate = Robolectric.buildActivity(StarfaceAppraiseSelectActivity.class).setup().get();
        View first = rate.findViewById(com.quadetec.nightcore.R.id.show_layout_1);
        until(() -> name(first).equals("Vera"));
        // Vera is skipped. Each wait round below also advances the main looper half a second,
        // letting posts delayed beyond until's own idle run.
        first.findViewById(R.id.show_nolike).performClick();
        View second = rate.findViewById(com.quadetec.nightcore.R.id.show_layout_2);
        until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return name(second).equals("Una"); });
        second.findViewById(R.id.show_like).performClick();
        // && binds tighter than ||. So this holds when the top card shows a non-empty name other
        // than Vera, or when that card is gone.
        until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return name(first).length() > 0 && !name(first).equals("Vera") || first.getVisibility() == View.GONE; });

        // my beauties hold Una only
        rate.findViewById(com.quadetec.nightcore.R.id.tv_myBeauty).performClick();
        // Exactly one row, and that row Una's, means the skipped face was not kept.
        StarfaceMyBeautyActivity mine = Robolectric.buildActivity(StarfaceMyBeautyActivity.class,
                shadowOf(rate).getNextStartedActivity()).setup().get();
        RecyclerView list = mine.findViewById(com.quadetec.nightcore.R.id.data_list);
        until(() -> list.getAdapter().getItemCount() == 1 && text(list, R.id.user_name).equals("Una"));

        // and Una sees me among who liked her
        com.quadetec.nightcore.view.Util.Cache.LocalCacheManager.Companion.getInstance().saveTokeninfo(
                new com.quadetec.nightcore.network.pojo.UserTokenPOJO(una[1], una[0]));
        // The token cache now holds Una's tokens, so this screen loads her fans. One row means
        // Walt's like reached her.
        LikeMeActivity likedMe = Robolectric.buildActivity(LikeMeActivity.class).setup().get();
        RecyclerView fans = likedMe.findViewById(com.quadetec.nightcore.R.id.data_list);
        until(() -> fans.getAdapter().getItemCount() == 1);
    }

    @Test
    public void myBeautiesUnlikeLikeAgainAndOpenAProfile() throws IOException {
        // xena[2] is the user id the profile intent must carry at the end.
        String[] xena = server.signUp("13500000221", "Xena", 0);
        TestServer.logIn("13500000222", "Yves", 1);
        StarfaceAppraiseSelectActivity rate = Robolectric.buildActivity(StarfaceAppraiseSelectActivity.class).setup().get();
        View first = rate.findViewById(com.quadetec.nightcore.R.id.show_layout_1);
        until(() -> name(first).equals("Xena"));
        // Liking Xena puts her in my beauties. The wait lets the card move on, the same way the
        // previous test's does.
        first.findViewById(R.id.show_like).performClick();
        until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); return !name(first).equals("Xena") || first.getVisibility() == View.GONE; });

        StarfaceMyBeautyActivity mine = Robolectric.buildActivity(StarfaceMyBeautyActivity.class).setup().get();
        RecyclerView list = mine.findViewById(com.quadetec.nightcore.R.id.data_list);
        until(() -> list.getAdapter().getItemCount() == 1);
        com.quadetec.nightcore.PostsTesting.settle(); // init and initData each ask for page 1
        // heart waits for a laid-out first row and returns its iv_like. Tapping it unlikes Xena,
        // which the icon shows as icon_collect_no.
        heart(list).performClick();
        until(() -> like(list) == R.mipmap.icon_collect_no);
        // unliked on the server: a fresh list is empty
        StarfaceMyBeautyActivity again = Robolectric.buildActivity(StarfaceMyBeautyActivity.class).setup().get();
        // A second screen gets a second of looper time to load from the server. No rows means the
        // unlike reached the server, not only the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) again.findViewById(com.quadetec.nightcore.R.id.data_list)).getAdapter().getItemCount());
        // The first screen still shows Xena's row, so its heart likes her again and turns back to
        // icon_collect.
        heart(list).performClick();
        until(() -> like(list) == R.mipmap.icon_collect);

        // The row must open UserInfoActivity with Xena's id under USER_ID. The default 0 would
        // fail the compare.
        item(list).findViewById(R.id.item_mybeauty_layout).performClick();
        Intent profile = shadowOf(mine).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Integer.parseInt(xena[2]), profile.getIntExtra(UserInfoActivity.Companion.getUSER_ID(), 0));
    }

    @Test
    public void theFaceChallengeUploadsOnlyAPickedVideo() throws IOException {
        TestServer.logIn("13500000231", "Zoe", 0);
        UploadFaceVideoActivity challenge = Robolectric.buildActivity(UploadFaceVideoActivity.class).setup().get();
        View upload = challenge.findViewById(R.id.btn_uploadVideo);
        // No video has been picked yet, so the upload button starts hidden.
        assertEquals(View.GONE, upload.getVisibility());
        challenge.findViewById(R.id.rv_video_image).performClick();
        // With an empty path the screen shows the error toast below, and the upload button stays
        // hidden.
        pick(challenge, "");
        assertEquals("文件损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, upload.getVisibility());
    }

    static String name(View card) {
        return ((TextView) card.findViewById(R.id.user_name)).getText().toString();
    }

    /** A finger moved across the card from right to left. */
    static void swipe(View card) {
        // All three events share down time t and come 100 ms apart, making a leftward drag of 800
        // px. The second of looper time lets whatever the card posts afterwards run.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, 500, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 500, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 500, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View item(RecyclerView list) {
        // Measuring exactly at 1080 by 1920 and laying out makes the list create views for its
        // rows. While the adapter is empty, there is no child and null comes back.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** The text of the view id in the list's first row ("" while it has none). */
    static String text(RecyclerView list, int id) {
        View item = item(list);
        return item == null ? "" : ((TextView) item.findViewById(id)).getText().toString();
    }

    static View heart(RecyclerView list) {
        // until keeps calling item until it returns a row, so this waits for the first row before
        // looking up iv_like.
        return until(() -> item(list)).findViewById(R.id.iv_like);
    }

    static int like(RecyclerView list) {
        ImageView heart = (ImageView) heart(list);
        // Returns the resource id the shadow records for the heart's drawable, or 0 when there is
        // none. The tests compare it with icon_collect and icon_collect_no.
        return heart.getDrawable() == null ? 0 : shadowOf(heart.getDrawable()).getCreatedFromResId();
    }
}
