/*
 * Checks the Me tab against the test server, with a fresh user logged in for each test. The first
 * test drives MainActivity's Me card: the counts and id it shows, the activity each entry starts,
 * and the sign-in popup. The second test calls MePresenter directly through a proxy view that
 * records each callback. Results are checked both on screen and in the server's own user record,
 * read with userInfoJson.
 */
package com.quadetec.nightcore.view.fragment;

import static com.quadetec.nightcore.HomeWait.post;
import static com.quadetec.nightcore.HomeWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Interface.MeView;
import com.quadetec.nightcore.mvp.Presenter.MePresenter;
import com.quadetec.nightcore.view.activity.CustomerServiceActivity;
import com.quadetec.nightcore.view.activity.LikeMeActivity;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.TaskActivity;
import com.quadetec.nightcore.view.activity.UserBehaviorActivity;
import com.quadetec.nightcore.view.activity.UserFlollowActivity;
import com.quadetec.nightcore.view.activity.UserFootprintActivity;
import com.quadetec.nightcore.view.activity.WalletActivity;
import com.quadetec.nightcore.view.activity.WebActivity;
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity;
import com.quadetec.nightcore.view.activity.setting.SettingActivity;
import com.quadetec.nightcore.view.activity.user.UserInfoActivity;
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity;
import com.quadetec.nightcore.view.activity.vip.NoblemanActivity;
import com.quadetec.nightcore.view.dialog.SignInPopWindow;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab: the card from the server, its entries, and the daily sign-in and gift bag it offers. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Pre-incremented before each registration, so every sign-up and login in this class gets a
     * phone number not used before in the run.
     */
    static long phone = 13910060000L;
    Application app;
    int me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sent as a sticky broadcast, so receivers that register later still get the connectivity
        // action.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Logs in a new user for each test; the returned id is the one the card must show and the
        // fan follows.
        me = TestServer.logIn(String.valueOf(++phone), "Me" + phone % 100, 1);
    }

    @Test
    public void theCardShowsTheServersCountsEveryEntryOpensItsScreenAndTheCardSignsIn() throws Exception {
        // Index 0 of signUp's array is the fan's token; sent as the token header, it makes the fan
        // follow me, so my favourite count must read 1.
        String fan = TestServer.get().signUp(String.valueOf(++phone), "Fan", 0)[0];
        post("/app/user-flollow/follow", "token", fan, "{\"toUserId\":" + me + "}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me).performClick();
        // The Me page inflates lazily, so the view can be null at first; it is checked before its
        // text is read.
        until(() -> main.findViewById(R.id.user_favourite) != null
                && "1".equals(((TextView) main.findViewById(R.id.user_favourite)).getText().toString()));
        // The card shows the id plus 100000: id 7 would show "星号: 100007".
        assertEquals("星号: " + (100000 + me), ((TextView) main.findViewById(R.id.user_id)).getText().toString());
        until(() -> main.findViewById(R.id.item_banner).getVisibility() == View.VISIBLE);

        // The linked map keeps the clicks in a fixed order, each view paired with the activity it
        // must start; MemberCentreActivity and SettingActivity are each expected from two entries.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.ll_wallet, WalletActivity.class);
        entries.put(R.id.btn_openvip, MemberCentreActivity.class);
        entries.put(R.id.ll_user_info, UserInfoActivity.class);
        entries.put(R.id.ll_realname, AuthenticationActivity.class);
        entries.put(R.id.ll_user_favourite, LikeMeActivity.class);
        entries.put(R.id.ll_user_follow, UserFlollowActivity.class);
        entries.put(R.id.ll_user_footprint, UserFootprintActivity.class);
        entries.put(R.id.item_behavior, UserBehaviorActivity.class);
        entries.put(R.id.item_cservice, CustomerServiceActivity.class);
        entries.put(R.id.item_setting, SettingActivity.class);
        entries.put(R.id.item_earn, WebActivity.class);
        entries.put(R.id.item_vipcentre, MemberCentreActivity.class);
        entries.put(R.id.item_noble, NoblemanActivity.class);
        entries.put(R.id.item_taskcentre, TaskActivity.class);
        entries.put(R.id.item_suggest, SettingActivity.class);
        // Drains the activities started so far, so each click below is matched with the start it
        // caused and not an earlier one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what started before
        }
        for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
            main.findViewById(e.getKey()).performClick();
            // If an entry starts nothing, the next started activity is null and the test fails
            // here.
            assertEquals(e.getValue().getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        TextView signIn = main.findViewById(R.id.tv_me_sign_in);
        // Signing in from the card must show SignInPopWindow titled for day 1, change the button
        // to 已签到 (signed in), and leave the server with 1 sign day and 5 coins.
        signIn.performClick();
        until(() -> shadowOf(app).getLatestPopupWindow() instanceof SignInPopWindow);
        PopupWindow reward = shadowOf(app).getLatestPopupWindow();
        assertEquals("恭喜第1天签到成功", ((TextView) reward.getContentView().findViewById(R.id.pop_signin_title)).getText().toString());
        assertEquals("已签到", signIn.getText().toString());
        JsonObject user = JsonParser.parseString(TestServer.get().userInfoJson(me)).getAsJsonObject();
        assertEquals(1, user.get("signDays").getAsInt());
        assertEquals(5, user.get("userCoin").getAsInt());
    }

    @Test
    public void signingInTwiceADayAndClaimingTheGiftBagTwiceAreRefused() throws Exception {
        List<String> answers = new ArrayList<>();
        // A dynamic proxy implements MeView and records each call as its method name plus its
        // first argument, returning null.
        MePresenter presenter = new MePresenter((MeView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MeView.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        // Each call waits for its answer before the next, so the second sign-in reaches the server
        // after the first is stored and must be refused as already signed in today.
        presenter.userSign();
        until(() -> answers.size() == 1);
        presenter.userSign();
        until(() -> answers.size() == 2);
        assertEquals(List.of("userSign", "onFail 今天已经签到过了"), answers);
        answers.clear();
        // The gift bag is claimed twice in the same way; the second claim must be refused as
        // already received.
        presenter.receiveNewUserGift();
        until(() -> answers.size() == 1);
        presenter.receiveNewUserGift();
        until(() -> answers.size() == 2);
        assertEquals("onFail 您已领取新用户礼包", answers.get(1));
        JsonObject user = JsonParser.parseString(TestServer.get().userInfoJson(me)).getAsJsonObject();
        // 5 coins from the sign-in plus 50 from the gift bag; the refused calls add nothing.
        assertEquals(5 + 50, user.get("userCoin").getAsInt());
    }
}
