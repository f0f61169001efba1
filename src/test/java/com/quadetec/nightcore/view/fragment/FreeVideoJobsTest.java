/*
 * Robolectric tests that host FreeVideoFragment in a bare AppCompatActivity against the stub
 * server. A man with coins sees the discount hosts and starts a call. A woman joins and quits the
 * programme, and each change is checked by querying the server as a second account. setUp grants
 * the media permissions and sends a sticky connectivity broadcast before any screen is built. The
 * file's own until alternates advancing the paused main looper with short sleeps, so both posted
 * UI work and background threads make progress.
 */
package com.quadetec.nightcore.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.activity.VideoRuleActivity;
import com.quadetec.nightcore.view.activity.chat.CallVideoActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** The Video tab: men call the discount hosts, women join or leave the programme and read its rules. */
@RunWith(RobolectricTestRunner.class)
public class FreeVideoJobsTest {
    StubServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted through the application's shadow before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The broadcast is sticky, so receivers registered later by the screens still get it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aManSeesTheDiscountHostsAtTheirDiscountAndStartsAVideoCall() throws Exception {
        int me = TestServer.logIn("13920000001", "Leo", 1);
        // The account gets 100 coins, enough for the 15-per-minute price shown below.
        CallsAccess.coins(server, me, 100);
        AppCompatActivity host = videoTab();
        RecyclerView list = host.findViewById(R.id.data_list);
        until(() -> list.getAdapter().getItemCount() >= 2);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) would be null. A 1000×4000 frame leaves room for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        View row = list.getChildAt(0);
        assertEquals("安静的月亮", ((TextView) row.findViewById(R.id.item_nickname)).getText().toString());
        assertEquals("15星币/分钟", ((TextView) row.findViewById(R.id.item_videoPrice)).getText().toString());

        row.findViewById(R.id.item_video_start).performClick();
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so the result is kept from inside
        // the polling condition.
        until(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(CallVideoActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(1, started[0].getIntExtra("toUserId", -1));

        // no discount host has a face photo: the beauty tab's empty first page empties the list
        host.findViewById(R.id.tv_video_beauty).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aWomanJoinsAndLeavesTheProgrammeAndOpensItsRules() throws Exception {
        TestServer.logIn("13920000002", "Mia", 0);
        String[] man = server.signUp("13920000003", "Ken", 1);
        AppCompatActivity host = videoTab();
        View join = host.findViewById(R.id.iv_video_join), quit = host.findViewById(R.id.iv_video_quit);
        // Hiding the join button first means the wait below cannot pass on the layout's initial
        // state, only once the first page's answer resets the buttons.
        join.setVisibility(View.GONE);
        until(() -> join.getVisibility() == View.VISIBLE); // the first page (no hosts for her) has answered; it resets the buttons

        join.performClick();
        until(() -> quit.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
        // The second account lists discount hosts with type 1, page 1 and 16 per page. The check
        // only looks for "Mia" anywhere in the response text.
        assertTrue(CallsAccess.post(server, man, "/app/video-discount/pageVideoDiscount", "type", 1, "currentPage", 1,
                "pageSize", 16).toString().contains("Mia"));

        quit.performClick();
        // Quitting asks for confirmation in a dialog, and only its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_videoquit_confirm).performClick();
        until(() -> join.getVisibility() == View.VISIBLE);
        assertFalse(CallsAccess.post(server, man, "/app/video-discount/pageVideoDiscount", "type", 1, "currentPage", 1,
                "pageSize", 16).toString().contains("Mia"));

        host.findViewById(R.id.iv_video_question).performClick();
        Intent rules = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoRuleActivity.class.getName(), rules.getComponent().getClassName());
        // The rules screen is built from the captured intent, and a shown title bar confirms that
        // it laid out.
        assertTrue(Robolectric.buildActivity(VideoRuleActivity.class, rules).setup().get().findViewById(R.id.titlebar).isShown());
    }

    /** The Video tab's fragment in a screen of the app's theme. */
    AppCompatActivity videoTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FreeVideoFragment()).commitNow();
        return host;
    }

    static void until(BooleanSupplier condition) {
        // The deadline is 10 s. The failure message carries the latest toast text, which may be
        // null, to show what the screen last reported.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            // idleFor moves the paused main looper's clock 50 ms ahead and runs the tasks that
            // fall due. The sleep gives other threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure, not swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
