/*
 * Tests MainActivity for a new user logged in by setUp before each test. One test drains the
 * started-service intents until two have arrived and checks their order, then switches tabs by
 * their fragment tags. The other walks the start popups in order: teen-mode dialog, daily sign-in,
 * sign-in reward, then the new-user gift bag. After the sign-in and after the bag, it reads the
 * user back from the server as JSON to check the stored coins, days and VIP fields.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.HomeWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.service.CallService;
import com.quadetec.nightcore.service.UserStatusService;
import com.quadetec.nightcore.view.dialog.SignInPopWindow;
import com.quadetec.nightcore.view.fragment.IndexFragment;
import com.quadetec.nightcore.view.fragment.MeFragment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: tabs, IM and its services, and the start popups in their order. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * The number is static and bumped in each setUp, so every test logs in as a new user. The name
     * takes the last two digits; the first setUp logs in as Main1.
     */
    static long phone = 13910080000L;
    Application app;
    int me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Android creates the manifest's providers at start (WorkManager's among them); Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // logIn returns the user's id, which serverUser uses to fetch that user's record.
        me = TestServer.logIn(String.valueOf(++phone), "Main" + phone % 100, 1);
    }

    /**
     * This is the server's own view of the user, so the assertions check what was stored rather
     * than what the screen shows.
     */
    JsonObject serverUser() throws Exception {
        return JsonParser.parseString(TestServer.get().userInfoJson(me)).getAsJsonObject();
    }

    @Test
    public void theTabsSwitchAndTheImConnectionStartsTheCallAndStatusServices() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> services = new ArrayList<>();
        // Each started-service intent is returned only once. The list therefore accumulates across
        // polls until both services have started.
        until(() -> {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) services.add(started.getComponent().getClassName());
            return services.size() >= 2;
        });
        // The order is part of the check: CallService must start before UserStatusService.
        assertEquals(List.of(CallService.class.getName(), UserStatusService.class.getName()), services);
        main.findViewById(R.id.main_me).performClick();
        // The me tab is tagged "4" and the index tab "0". The tab's fragment may be added after
        // the click, hence the wait.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("4") != null);
        Fragment meTab = main.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(meTab instanceof MeFragment && !meTab.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        main.findViewById(R.id.main_index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof IndexFragment);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        assertTrue(meTab.isHidden());
    }

    @Test
    public void teenModeThenDailySignInThenTheNewUserGiftBagEachLandOnTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The teen-mode dialog must be the first thing shown; the popups only follow after it is
        // acknowledged.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog teenMode = ShadowDialog.getLatestDialog();
        teenMode.findViewById(R.id.tv_know).performClick();
        until(() -> popup() != null && popup().isShowing());
        PopupWindow daily = popup();
        daily.getContentView().findViewById(R.id.pop_dailysignin_sign).performClick();
        // Signing in replaces the daily popup with a SignInPopWindow that shows the reward.
        until(() -> popup() instanceof SignInPopWindow);
        PopupWindow reward = popup();
        // The first sign-in of a new user must report day 1 and 5 coins.
        assertEquals("恭喜第1天签到成功", ((TextView) reward.getContentView().findViewById(R.id.pop_signin_title)).getText().toString());
        assertEquals("星币+5", ((TextView) reward.getContentView().findViewById(R.id.pop_signin_coin_count)).getText().toString());
        assertFalse(daily.isShowing());
        JsonObject user = serverUser();
        assertEquals(1, user.get("todayIsSign").getAsInt());
        assertEquals(1, user.get("signDays").getAsInt());
        assertEquals(5, user.get("userCoin").getAsInt());

        reward.getContentView().findViewById(R.id.pop_signin_close_tv).performClick();
        // The wait is for a popup other than the reward one, which closing the reward brings up.
        until(() -> popup() != reward && popup().isShowing());
        PopupWindow bag = popup();
        bag.getContentView().findViewById(R.id.pop_dailysignin_sign).performClick();
        until(() -> !bag.isShowing());
        user = serverUser();
        assertEquals(1, user.get("isReceiveNewUserGiftBag").getAsInt());
        // The balance goes from the 5 sign-in coins to 55, so the bag added 50.
        assertEquals(55, user.get("userCoin").getAsInt());
        // the bag's "3 天 会员体验"
        assertEquals(1, user.get("isVip").getAsInt());
        // The expiry is compared as an ISO date three days after today's local date.
        assertEquals(LocalDate.now().plusDays(3).toString(), user.get("vipExpireTime").getAsString());
    }

    /**
     * getLatestPopupWindow returns the most recently shown popup, which may already be dismissed;
     * callers check isShowing where that matters.
     */
    PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }
}
