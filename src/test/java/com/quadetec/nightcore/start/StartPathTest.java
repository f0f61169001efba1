/*
 * Runs StartActivity from a first launch against the shared stub server. setUp clears the stored
 * policy choice and sends the connectivity broadcast before each case. Each case then builds the
 * activity and idles the main looper, so the policy dialog is the latest dialog. Declining must
 * finish the activity with nothing saved. Agreeing must save the choice and, after polling through
 * any update offer, start GuideActivity.
 */
package com.quadetec.nightcore.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.activity.GuideActivity;
import com.quadetec.nightcore.view.activity.StartActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the policy dialog, then the update check against the server, then the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept; the activity reaches it on its own.
        TestServer.get();
        // The cache is a process-wide singleton: start each case as a first launch.
        LocalCacheManager.Companion.getInstance().savePolicy(false);
        // Android sends the sticky connectivity broadcast that BaseActivity waits for.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void aFirstLaunchShowsThePolicyDialogAndDecliningClosesTheApp() {
        ActivityController<StartActivity> run = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = run.get();
        // idle runs everything already queued on the main looper without moving its clock, so work
        // posted during setup has run before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Leaving the screen and coming back goes nowhere while the policy is unanswered.
        run.pause().stop().restart().start().resume();
        // Three seconds of looper time let any delayed start fire; none may happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(LocalCacheManager.Companion.getInstance().isPolicyAgree());
    }

    @Test
    public void agreeingSavesTheChoiceChecksForAnUpdateAndGoesToTheGuide() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // dialog_action is the agree button here: the assertion below requires the saved choice to
        // be true after the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        assertTrue(LocalCacheManager.Companion.getInstance().isPolicyAgree());
        Intent next = null;
        // Each poll sleeps 50 ms of real time and advances the looper by 100 ms. The 100 polls
        // give up after about 5 s of real time, or 10 s of looper time, and then the null
        // assertion fails.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The server offers a newer version: cancelling the update goes on.
            Dialog update = ShadowDialog.getLatestDialog();
            // The latest dialog may still be the dismissed policy dialog. The isShowing and
            // tv_cancel checks confine the click to a showing dialog that has that button.
            if (update.isShowing() && update.findViewById(R.id.tv_cancel) != null) update.findViewById(R.id.tv_cancel).performClick();
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
