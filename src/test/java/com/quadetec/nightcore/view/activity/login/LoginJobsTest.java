/*
 * Walks a signed-out user through the login screens in Robolectric against the shared stub server.
 * It covers the agreement gate on the start screen, phone-code login and sign-up, the sign-up
 * form's checks, password login and one-click login. setUp logs out of the local cache and sends a
 * sticky connectivity broadcast before each test; tearDown clears the one-click phone property and
 * destroys any phone-code screen. Server answers come on their own threads, so await alternates
 * idling the main looper and sleeping until a supplier yields a value. myInfoOnTheServer then asks
 * the server which user the saved token belongs to, the final check of most tests.
 */
package com.quadetec.nightcore.view.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.network.pojo.UserTokenPOJO;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.WebActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The login screens as a new user meets them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Set from TestServer.get in setUp.
     */
    StubServer server;
    /**
     * Set only by openPhoneScreen, so tearDown can shut down a phone-code screen built with
     * setup().
     */
    ActivityController<?> phoneScreen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        LocalCacheManager.Companion.getInstance().logOut();
        // A sticky broadcast stays with the application, so receivers the screens register later
        // still get this connectivity event.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        System.clearProperty("nightcore.shanyan.phone");
        // JUnit makes a new instance for each test, so this is null unless the test opened the
        // phone screen; teardown then runs pause, stop and destroy in lifecycle order.
        if (phoneScreen != null) phoneScreen.pause().stop().destroy();
    }

    /**
     * With the box unticked, the phone-login button only toasts and starts nothing. The two links
     * start WebActivity with URL extras ending in the policy pages, and after ticking, the same
     * button opens PhoneCodeLoginActivity.
     */
    @Test
    public void theAgreementMustBeTickedFirstAndItsLinksOpenTheirPages() {
        StartLoginActivity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        start.findViewById(R.id.login_phone_code).performClick();
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started and pops the intent when
        // something was, so later checks see only later starts.
        assertNull(shadowOf(start).getNextStartedActivity());
        start.findViewById(R.id.tv_user_agreement).performClick();
        Intent agreement = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("URL").endsWith("/user_policy.html"));
        start.findViewById(R.id.tv_privacy_policy).performClick();
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("URL").endsWith("/privacy_policy.html"));
        // Building the privacy page checks that it accepts that intent and does not finish at
        // once.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        assertFalse(page.isFinishing());

        start.findViewById(R.id.select_user_agreement).performClick();
        start.findViewById(R.id.login_phone_code).performClick();
        assertEquals(PhoneCodeLoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in a number that has no account. After the code is sent, the screen should lead to the
     * sign-up form, and the filled fields must reach the server as the new user's profile.
     */
    @Test
    public void aNewPhoneLogsInWithItsSmsCodeAndSignsUp() throws Exception {
        PhoneCodeLoginActivity login = openPhoneScreen("13700000001");
        TextView send = login.findViewById(R.id.send_code);
        send.performClick();
        // The supplier returns null until the button shows its countdown text, because await waits
        // for a non-null value.
        await(() -> send.getText().toString().endsWith("秒后重新获取") ? true : null);
        ((EditText) login.findViewById(R.id.input_code)).setText(server.sentCode("13700000001"));
        login.findViewById(R.id.login_btn).performClick();
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(AddUserInfoActivity.class.getName(), next.getComponent().getClassName());

        AddUserInfoActivity signUp = Robolectric.buildActivity(AddUserInfoActivity.class, next).setup().get();
        EditText name = signUp.findViewById(R.id.user_name);
        // Waits for the name field to be prefilled before overwriting it, so a late default cannot
        // replace the typed name.
        await(() -> name.getText().length() > 0 ? true : null);
        name.setText("Mia");
        signUp.findViewById(R.id.select_user_female).performClick();
        signUp.findViewById(R.id.tv_birthday).performClick();
        // Confirms the date picker by its button text, keeping whatever date it opens on.
        click(ShadowDialog.getLatestDialog(), "确定");
        signUp.findViewById(R.id.next_btn).performClick();
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(signUp).getNextStartedActivity()).getComponent().getClassName());
        String me = myInfoOnTheServer();
        // Picking female is expected to be stored as gender 0 in the server's JSON.
        assertTrue(me, me.contains("\"nickname\":\"Mia\"") && me.contains("\"gender\":0") && me.contains("\"mobile\":\"13700000001\""));
    }

    /**
     * The form checks in order: an empty nickname, then a missing birthday, then a missing gender,
     * each with its own toast. Each click fixes one field and exposes the next check.
     */
    @Test
    public void signUpAsksForANicknameThenABirthdayThenAGender() throws Exception {
        AddUserInfoActivity signUp = Robolectric.buildActivity(AddUserInfoActivity.class).setup().get();
        EditText name = signUp.findViewById(R.id.user_name);
        await(() -> name.getText().length() > 0 ? true : null);
        // Clears the prefilled name so the first check fails.
        name.setText("");
        signUp.findViewById(R.id.next_btn).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        name.setText("Mia");
        signUp.findViewById(R.id.next_btn).performClick();
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // The arrow beside the birthday field opens the same picker as the field does in the other
        // test.
        signUp.findViewById(R.id.iv_birthday_next).performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        signUp.findViewById(R.id.next_btn).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKnownPhoneGoesToTheMainScreen() throws Exception {
        // Registers the number beforehand, so the code login should skip sign-up and reach
        // MainActivity.
        server.signUp("13700000002", "Ann", 0);
        PhoneCodeLoginActivity login = openPhoneScreen("13700000002");
        login.findViewById(R.id.send_code).performClick();
        // sentCode is null until the send request reaches the server, so await polls for it.
        String code = await(() -> server.sentCode("13700000002"));
        ((EditText) login.findViewById(R.id.input_code)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(login).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(myInfoOnTheServer().contains("\"nickname\":\"Ann\""));
    }

    /**
     * "1370000000" has ten digits, one short of a mobile number, so both buttons stop at the phone
     * check. With a valid number, a three-digit code stops login at the code check.
     */
    @Test
    public void theScreenChecksThePhoneAndTheCodesLengthBeforeAsking() throws Exception {
        PhoneCodeLoginActivity login = openPhoneScreen("1370000000");
        login.findViewById(R.id.send_code).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.input_phone)).setText("13700000003");
        ((EditText) login.findViewById(R.id.input_code)).setText("123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // Gives any request that got through 200 ms to reach the server, then checks that no code
        // was issued and nothing was started.
        Thread.sleep(200);
        assertNull(server.sentCode("1370000000"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * The toast for the wrong password must be the server's own message. The test expects
     * 13800000001 to exist on the stub server with the second password, which logs it in.
     */
    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndTheRightOneLogsIn() throws Exception {
        PassWordLoginActivity login = Robolectric.buildActivity(PassWordLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_id)).setText("13800000001");
        ((EditText) login.findViewById(R.id.input_password)).setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        // await returns as soon as any toast exists, so the equality check runs on the first toast
        // shown.
        assertEquals("账号或密码错误", await(ShadowToast::getTextOfLatestToast));
        ((EditText) login.findViewById(R.id.input_password)).setText("nightcore1");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(login).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(myInfoOnTheServer().contains("\"mobile\":\"13800000001\""));
    }

    @Test
    public void oneKeyLoginLogsInAsThePhonesOwnNumber() throws Exception {
        server.signUp("13700000004", "Yun", 1);
        // Sets the number the one-click login is expected to report; tearDown clears it so later
        // tests are unaffected.
        System.setProperty("nightcore.shanyan.phone", "13700000004");
        StartLoginActivity start = Robolectric.buildActivity(StartLoginActivity.class).setup().get();
        // The agreement box is ticked first, because the first test shows that it gates login.
        start.findViewById(R.id.select_user_agreement).performClick();
        start.findViewById(R.id.one_click_login).performClick();
        assertEquals(MainActivity.class.getName(), await(() -> shadowOf(start).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(myInfoOnTheServer().contains("\"mobile\":\"13700000004\""));
    }

    PhoneCodeLoginActivity openPhoneScreen(String phone) {
        // setup() runs create, start and resume; the controller is kept in the field for tearDown.
        phoneScreen = Robolectric.buildActivity(PhoneCodeLoginActivity.class).setup();
        PhoneCodeLoginActivity login = (PhoneCodeLoginActivity) phoneScreen.get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        return login;
    }

    /** The user that the app's saved token names, as the server answers /app/user/getUserInfo. */
    String myInfoOnTheServer() throws Exception {
        UserTokenPOJO token = LocalCacheManager.Companion.getInstance().getTokeninfo();
        // Posts to the server over a plain HttpURLConnection, so this check does not go through
        // the app's own network code; the saved token rides in a token header.
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "app/user/getUserInfo").openConnection();
        http.setRequestMethod("POST");
        http.setRequestProperty("token", token.getToken());
        // setDoOutput must be set before getOutputStream, or the connection refuses to give a
        // stream for the request body.
        http.setDoOutput(true);
        http.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        // Returns the raw JSON text; callers check it with contains.
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void click(Dialog dialog, String text) {
        // Searches the dialog's whole window. If no view shows the text, find returns null and the
        // click throws a NullPointerException.
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
    }

    public static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches. The search is
        // depth-first, checks a view before its children and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper, while the server answers on its own threads, until the value is there. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Runs up to 200 rounds, each advancing the looper clock 50 ms and sleeping 25 ms of real
        // time. It gives up after 10 s of looper time and at least 5 s of real sleep.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T got = value.get();
            // Any non-null value ends the wait, which is why boolean conditions elsewhere return
            // true or null.
            if (got != null) return got;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
