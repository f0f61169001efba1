/*
 * Drives the settings screens in Robolectric against a stub HTTP server, and checks both what each
 * screen shows and what the server reports afterwards. Each test logs in a new user through open,
 * which builds SettingActivity and stores that user's token. call and data then send JSON POSTs as
 * that user, so a test can seed state or check it directly without the UI. Any step that triggers
 * network work is followed by until, which sleeps and advances the main looper until a condition
 * holds or ten seconds pass; click also adds a short fixed wait. shown reads the fragment in the
 * setting container, so navigation is asserted by fragment class.
 */
package com.quadetec.nightcore.view.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.mvp.Interface.VoiceView;
import com.quadetec.nightcore.mvp.Presenter.AccostPresenter;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.view.CommonTitleBar;
import com.quadetec.nightcore.view.activity.AboutActivity;
import com.quadetec.nightcore.view.activity.CallPriceSettingActivity;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.WebActivity;
import com.quadetec.nightcore.view.activity.login.StartLoginActivity;
import com.quadetec.nightcore.view.fragment.setting.AccountSecurityFragment;
import com.quadetec.nightcore.view.fragment.setting.BlackUserFragment;
import com.quadetec.nightcore.view.fragment.setting.CancellationAccountFragment;
import com.quadetec.nightcore.view.fragment.setting.ChargeSettingFragment;
import com.quadetec.nightcore.view.fragment.setting.FeedBackFragment;
import com.quadetec.nightcore.view.fragment.setting.PrivacySettingFragment;
import com.quadetec.nightcore.view.fragment.setting.SettingFragment;
import com.quadetec.nightcore.view.fragment.setting.TeenModFragment;
import com.quadetec.nightcore.view.fragment.setting.accost.AccostAlbumFragment;
import com.quadetec.nightcore.view.fragment.setting.accost.AccostAudioFragment;
import com.quadetec.nightcore.view.fragment.setting.accost.AccostFragment;
import com.quadetec.nightcore.view.fragment.setting.accost.AlbumImageResultListener;
import com.quadetec.nightcore.view.fragment.setting.teenmodel.CloseTeenModelFragment;
import com.quadetec.nightcore.view.fragment.setting.teenmodel.InputConfidentialityFragment;
import com.quadetec.nightcore.view.fragment.setting.teenmodel.InputConfirmPasswordFragment;
import com.quadetec.nightcore.view.fragment.setting.teenmodel.InputPasswordFragment;
import com.quadetec.nightcore.view.fragment.setting.teenmodel.TeenModifyPassWordFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings, privacy, the blacklist, charges, greetings, teen mode and the account, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * Static, so the count carries across all tests in the run and each phone() call yields a
     * number the server has not yet seen. Starting at 1000 keeps the suffix at four digits:
     * "1360000" plus "1000" gives the eleven-digit "13600001000".
     */
    static int nextPhone = 1000;
    /**
     * Stub server shared through TestServer.get(); call builds request URLs from its url().
     */
    StubServer server;
    /**
     * Activity under test. open and teenScreen replace it, and shown, click, text, type and
     * nextStarted all read it, so they always act on the most recently built screen.
     */
    SettingActivity settings;
    /**
     * Set by open from the local cache right after login, so call and data act as whichever user
     * open last logged in.
     */
    String token;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Logs the cached user out first, so the session a test uses is the one its own open call
        // creates.
        LocalCacheManager.Companion.getInstance().logOut();
        // A sticky broadcast is also delivered to receivers that register later, so screens built
        // during the test receive a connectivity event as soon as they register.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        // Gender 0 is used because the charge and greeting rows are hidden for gender 1, as
        // menSeeNoChargeOrGreetingRows shows, and both rows are in the list below.
        open(0);
        // Each pair is a settings row id and the fragment class its click should place in the
        // setting container.
        Object[][] rows = {{R.id.item_teenmode, TeenModFragment.class}, {R.id.item_privacysetting, PrivacySettingFragment.class},
            {R.id.item_chargeSetting, ChargeSettingFragment.class}, {R.id.item_accountSecurity, AccountSecurityFragment.class},
            {R.id.item_feedback, FeedBackFragment.class}, {R.id.item_strike_up, AccostFragment.class}};
        for (Object[] row : rows) {
            click((int) row[0]);
            assertEquals(row[1], shown().getClass());
            // Back pops the fragment, and idle runs the transaction, so every loop pass starts
            // again from SettingFragment.
            settings.onBackPressed();
            idle();
            assertEquals(SettingFragment.class, shown().getClass());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        Object[][] pages = {{R.id.item_about_me, AboutActivity.class}, {R.id.item_beautysetting, SetBdBeautyActivity.class},
            {R.id.item_userAgreement, WebActivity.class}, {R.id.item_privacyPolicy, WebActivity.class}, {R.id.item_tripartite_share, WebActivity.class}};
        for (Object[] page : pages) {
            click((int) page[0]);
            // getNextStartedActivity hands over the earliest unread started intent and removes it,
            // so each check pairs with the click just before it, provided that click started
            // exactly one activity.
            assertEquals(((Class<?>) page[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheVersionTheUpdateCheckAnswersAndContactUsShowsTheQrCode() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The displayed version 1.0.0 is the one the update check below compares with the seed's
        // release.
        assertEquals("当前版本：V1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        open(1);
        click(R.id.update_app);
        // the seed's release (1.0.1) is newer than the app's 1.0.0
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update) != null);
        // Dismissed before the contact-us click, so the next latest dialog is the contact-us one.
        ShadowDialog.getLatestDialog().dismiss();
        click(R.id.item_contact_us);
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr);
        // The QR image counts as shown only once the dialog has given it a drawable.
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void menSeeNoChargeOrGreetingRows() throws Exception {
        open(1);
        // With gender 1 both rows are GONE rather than merely disabled.
        assertEquals(View.GONE, settings.findViewById(R.id.item_chargeSetting).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.item_strike_up).getVisibility());
    }

    @Test
    public void loggingOutEndsTheSessionAndGoesBackThroughMain() throws Exception {
        open(1);
        click(R.id.tv_login_out);
        // dialog_action is the confirming button of the dialog the logout row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        // Waited for with until rather than read at once, because the start may only come after
        // the server has answered.
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The "sign" extra tells MainActivity why it was started; cancelling the account sends
        // "delete_ID" instead.
        assertEquals("logout", next.getStringExtra("sign"));
        assertTrue(settings.isFinishing());
        // call still sends the token open stored, so this status proves the server ended that
        // session and not merely that the local cache was cleared.
        assertEquals(StubServer.NOT_LOGGED_IN, call("/app/user/getUserInfo", "{}").get("status").getAsInt());
    }

    @Test
    public void aPrivacyToggleIsSavedAndShownBack() throws Exception {
        open(1);
        click(R.id.item_privacysetting);
        click(R.id.iv_hide_guard);
        // The toast is awaited first so the save has reached the server before guard is read back.
        until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, data("/app/privacy/getData", "{}").getAsJsonObject().get("guard").getAsInt());
        settings.onBackPressed();
        idle();
        // Reopening builds the privacy screen again, so the selected toggle has to come from saved
        // state and not from the earlier view.
        click(R.id.item_privacysetting);
        until(() -> settings.findViewById(R.id.iv_hide_guard).isSelected());
    }

    @Test
    public void theBlacklistListsWhomIBlockedAndUnblocksOne() throws Exception {
        open(1);
        // signUp returns an array whose third element is the new user's id, which is what
        // blackUserId takes.
        String other = server.signUp(phone(), "Blocked", 0)[2], later = server.signUp(phone(), "Later", 0)[2];
        // Both users are blocked through the API rather than the UI, so the list screen is the
        // only UI step under test.
        call("/app/user-black/addUserBlack", "{\"blackUserId\":" + other + "}");
        call("/app/user-black/addUserBlack", "{\"blackUserId\":" + later + "}");
        click(R.id.item_privacysetting);
        click(R.id.item_blackuser);
        assertEquals(BlackUserFragment.class, shown().getClass());
        RecyclerView list = settings.findViewById(R.id.rv_blackUserlist);
        until(() -> list.getAdapter().getItemCount() == 2);
        // row forces a layout and reads the holder at position 1; it would throw if the second row
        // were not bound, and its result is not otherwise needed.
        row(list, 1);
        // one is unblocked elsewhere: the next pull shows only the other
        call("/app/user-black/removeBlack", "{\"blackUserId\":" + later + "}");
        ((SmartRefreshLayout) shown().requireView().findViewById(R.id.smart_refresh)).autoRefresh();
        // autoRefresh makes the list pull again after the server-side removal, so the count has to
        // fall from 2 to 1.
        until(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        // The laid-out child count confirms the removed row is gone from the screen, not only from
        // the adapter.
        assertEquals(1, list.getChildCount());
        assertEquals("Blocked", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        row.findViewById(R.id.tv_remove_btn).performClick();
        until(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // The server's first page of blocked users is empty too, so the remove button reached the
        // server.
        assertEquals(0, data("/app/user-black/pageUserBlack", "{\"currentPage\":1,\"pageSize\":10}").getAsJsonArray().size());
    }

    @Test
    public void aWomanPicksHerVoicePriceFromTheServersLevels() throws Exception {
        open(0);
        click(R.id.item_chargeSetting);
        TextView voice = settings.findViewById(R.id.tv_select_voip);
        // The voice row first shows the level the server currently has selected.
        until(() -> "10星币/分钟".equals(voice.getText().toString()));
        // Wheel index 0 is the free level, and the server stores it as code 1, as selected
        // confirms below.
        pick(voice, 0);
        until(() -> "语音通话收费设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("免费", voice.getText().toString());
        assertEquals(1, selected("voice"));
    }

    @Test
    public void aLevelAboveTheUsersCharmIsRefused() throws Exception {
        open(0);
        click(R.id.item_chargeSetting);
        TextView video = settings.findViewById(R.id.tv_select_video);
        until(() -> "30星币/分钟".equals(video.getText().toString()));
        // Index 2 is a level above this user's charm: the app refuses it with a toast and never
        // changes the stored choice.
        pick(video, 2);
        assertEquals("当前不可选", ShadowToast.getTextOfLatestToast());
        // The selected video code stays 2, the level shown before the pick.
        assertEquals(2, selected("video"));
        // A direct save of code 3 returns status 400, so the server refuses that level as well,
        // independent of the app's check.
        assertEquals(400, call("/app/user-price/saveUserPrice", "{\"type\":2,\"code\":3}").get("status").getAsInt());
    }

    @Test
    public void callPriceSettingOpensOnAnEmptyListAndBackCloses() {
        // Built with no user logged in, since setUp logged the cache out and open is not called,
        // so the list has no rows.
        CallPriceSettingActivity prices = Robolectric.buildActivity(CallPriceSettingActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) prices.findViewById(R.id.item_list)).getAdapter().getItemCount());
        ((CommonTitleBar) prices.findViewById(R.id.titlebar)).getLeftImageButton().performClick();
        // The title bar's left button finishes the activity.
        assertTrue(prices.isFinishing());
    }

    @Test
    public void greetingPhotosAndVoicesAreAddedAndDeleted() throws Exception {
        open(0);
        click(R.id.item_strike_up);
        // Both tips must show their empty-state text before anything is uploaded.
        until(() -> "未上传".equals(text(R.id.tv_album_tips)) && "未录制".equals(text(R.id.tv_audio_tips)));
        click(R.id.item_album);
        AccostAlbumFragment album = (AccostAlbumFragment) shown();
        // Feeds the temp PNG path to the album screen as the picker's result, which starts the
        // upload.
        new AlbumImageResultListener(album).onResult(Collections.singletonList(picture()));
        RecyclerView photos = settings.findViewById(R.id.rlv_accost_album);
        // One uploaded photo gives two adapter items, while the server holds one type-3 greeting;
        // row 0 carries the photo's delete button.
        until(() -> photos.getAdapter().getItemCount() == 2);
        assertEquals(1, accosts(3));
        row(photos, 0).findViewById(R.id.del_item).performClick();
        // Deleting the photo clears it on the server, which accosts(3) checks.
        until(() -> accosts(3) == 0);
        settings.onBackPressed();
        idle();
        // as VoiceActivity uploads a recorded greeting
        new AccostPresenter(noOp(VoiceView.class)).addAccostVoice(picture());
        // Type 2 is the voice kind on the server, as type 3 is the photo kind.
        until(() -> accosts(2) == 1);
        click(R.id.item_audio);
        assertEquals(AccostAudioFragment.class, shown().getClass());
        RecyclerView voices = settings.findViewById(R.id.rv_audio);
        until(() -> voices.getAdapter().getItemCount() == 1);
        row(voices, 0).findViewById(R.id.tv_audio_remove).performClick();
        // Removing the voice must clear both the adapter and the server's type-2 list.
        until(() -> voices.getAdapter().getItemCount() == 0 && accosts(2) == 0);
    }

    @Test
    public void teenModeOpensWithAConfirmedPasswordAndAQuestionAndClosesWithThePassword() throws Exception {
        open(1);
        click(R.id.item_teenmode);
        click(R.id.tv_openOrClose);
        // type waits for each step's fragment before entering the text; the same password in both
        // steps leads to the question screen.
        type(InputPasswordFragment.class, R.id.et_input, "1234");
        type(InputConfirmPasswordFragment.class, R.id.et_input, "1234");
        until(() -> shown() instanceof InputConfidentialityFragment);
        ((Spinner) settings.findViewById(R.id.sp_confidentiality)).setSelection(1);
        idle();
        ((EditText) settings.findViewById(R.id.et_confidentiality)).setText("深圳");
        ((CommonTitleBar) settings.findViewById(R.id.confind_commbar)).getRightTextView().performClick();
        // The activity finishing is the sign that opening teen mode succeeded.
        until(() -> settings.isFinishing());
        assertTrue(LocalCacheManager.Companion.getInstance().getTeenModeInfo().isOpen());
        assertEquals(1, data("/app/user/getUserInfo", "{}").getAsJsonObject().get("isTeenagers").getAsInt());

        // Reopens settings straight on the teen-mode fragment, as the app does while teen mode is
        // on.
        teenScreen();
        assertEquals("关闭青少年模式", text(R.id.tv_openOrClose));
        click(R.id.tv_openOrClose);
        // The close screen takes the same password that was set, and settings finishes again once
        // it is accepted.
        type(CloseTeenModelFragment.class, R.id.et_input_password, "1234");
        until(() -> settings.isFinishing());
        assertFalse(LocalCacheManager.Companion.getInstance().getTeenModeInfo().isOpen());
        assertEquals(0, data("/app/user/getUserInfo", "{}").getAsJsonObject().get("isTeenagers").getAsInt());
    }

    @Test
    public void whileTeenModeIsOnTheAppReturnsToTheTeenScreenAndTheReminderLeadsThere() throws Exception {
        // Sets up the androidx startup provider before MainActivity is built, as the cancellation
        // test does too.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        TestServer.logIn(phone(), "Teen", 1);
        // Teen mode is opened only in the local cache, yet MainActivity must redirect to the teen
        // screen on the strength of that alone.
        LocalCacheManager.Companion.getInstance().openTeenMode("1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        // The "TO" extra selects which settings fragment opens; -1 would mean the extra is
        // missing.
        assertEquals(SettingActivity.Companion.getFRAGMENT_TEENMODEL(), next.getIntExtra("TO", -1));
        // The reminder dialog appears after setup, so it is polled for.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_toTeenMode).performClick();
        // The reminder's button starts settings on the same teen fragment as the automatic
        // redirect.
        assertEquals(SettingActivity.Companion.getFRAGMENT_TEENMODEL(), shadowOf(main).getNextStartedActivity().getIntExtra("TO", -1));
    }

    @Test
    public void aMismatchedConfirmationIsNotSaved() throws Exception {
        open(1);
        click(R.id.item_teenmode);
        click(R.id.tv_openOrClose);
        type(InputPasswordFragment.class, R.id.et_input, "1234");
        type(InputConfirmPasswordFragment.class, R.id.et_input, "4321");
        // A confirmation that differs from the first entry stays on the confirm screen and stores
        // no teen-mode info, which is null after setUp logged out.
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(InputConfirmPasswordFragment.class, shown().getClass());
        assertEquals(null, LocalCacheManager.Companion.getInstance().getTeenModeInfo());
    }

    @Test
    public void theWrongPasswordIsRefusedAndAChangedOneReplacesTheOld() throws Exception {
        open(1);
        // The password is set on the server and mirrored in the local cache, so the close screen's
        // check runs against a known value.
        call("/app/user/saveAlonePwd", "{\"pwd\":\"1234\"}");
        LocalCacheManager.Companion.getInstance().openTeenMode("1234");
        teenScreen();
        click(R.id.tv_openOrClose);
        type(CloseTeenModelFragment.class, R.id.et_input_password, "9999");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves settings open.
        assertFalse(settings.isFinishing());
        // change it: the old password first, then the new one
        click(R.id.tv_modify_password);
        // The modify row asks for the old password on the close screen before the new-password
        // screen appears.
        type(CloseTeenModelFragment.class, R.id.et_input_password, "1234");
        type(TeenModifyPassWordFragment.class, R.id.et_input_password, "5678");
        // After the new password is saved, the flow returns to the close screen while teen mode
        // stays on.
        until(() -> shown() instanceof CloseTeenModelFragment);
        assertEquals(1, data("/app/user/getUserInfo", "{}").getAsJsonObject().get("isTeenagers").getAsInt());
        assertEquals(400, call("/app/user/switchTeenagers", "{\"type\":2,\"pwd\":\"1234\"}").get("status").getAsInt());
        // Switching off (type 2) now fails with the old password and succeeds with the new one.
        assertEquals(200, call("/app/user/switchTeenagers", "{\"type\":2,\"pwd\":\"5678\"}").get("status").getAsInt());
    }

    @Test
    public void accountSecurityShowsTheAccountAndTheMaskedPhone() throws Exception {
        // the hidden digits also stand at the end: only the middle ones are masked
        String phone = open(1, "13612341234");
        String account = data("/app/user/getUserInfo", "{}").getAsJsonObject().get("accountId").getAsString();
        click(R.id.item_accountSecurity);
        until(() -> text(R.id.tv_account).equals(account));
        // For "13612341234" this expects "136" + "****" + "1234", that is "136****1234".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(R.id.tv_phone));
    }

    @Test
    public void cancellingTheAccountNeedsAReasonSendsItsTextAndReturnsToLogin() throws Exception {
        open(1);
        click(R.id.item_accountSecurity);
        // Waiting for the account text makes sure the security screen has loaded before going
        // deeper.
        until(() -> !text(R.id.tv_account).isEmpty());
        click(R.id.item_cancellation);
        CancellationAccountFragment cancel = (CancellationAccountFragment) shown();
        // Before any reason is chosen, tapping iv_setetor only shows a toast and leaves tv_agree
        // disabled.
        click(R.id.iv_setetor);
        assertEquals("请选择注销理由", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.findViewById(R.id.tv_agree).isEnabled());
        GridView reasons = settings.findViewById(R.id.gv_reason);
        // getView with no recycled view builds a new item view for position 1, and clicking it
        // selects that reason; position 3 is added the same way.
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.tv_reason).performClick();
        reasons.getAdapter().getView(3, null, reasons).findViewById(R.id.tv_reason).performClick();
        assertEquals("用户不真实、低俗色情", cancel.getCancelReason());
        // With a reason chosen, the same tap now enables tv_agree.
        click(R.id.iv_setetor);
        click(R.id.tv_agree);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        Intent next = nextStarted();
        assertEquals("delete_ID", next.getStringExtra("sign"));
        // The server session has ended by the time the main screen is started.
        assertEquals(StubServer.NOT_LOGGED_IN, call("/app/user/getUserInfo", "{}").get("status").getAsInt());
        // the main screen, already open below (singleTask), takes the intent and goes to login
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the intent to the already created MainActivity, as a singleTask
        // activity receives it.
        main.newIntent(next);
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent, since the login screen need not be the first one the main
        // screen starts.
        for (Intent i; (i = shadowOf(main.get()).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.contains(StartLoginActivity.class.getName()));
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void aCancellationTheServerRefusesIsToldAndTheScreenStays() throws Exception {
        open(1);
        click(R.id.item_accountSecurity);
        until(() -> !text(R.id.tv_account).isEmpty());
        click(R.id.item_cancellation);
        GridView reasons = settings.findViewById(R.id.gv_reason);
        reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.tv_reason).performClick();
        click(R.id.iv_setetor);
        click(R.id.tv_agree);
        call("/app/auth/appLogout", "{}"); // the session has ended on the server
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        // A refused cancellation only shows the expired-login toast.
        until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown() instanceof CancellationAccountFragment);
        // Nothing is started, so the user stays on the cancellation screen.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void feedbackNeedsMoreThanFiveCharactersAndIsSentWithItsPicture() throws Exception {
        open(1);
        click(R.id.item_feedback);
        FeedBackFragment feedback = (FeedBackFragment) shown();
        EditText content = settings.findViewById(R.id.et_feedBack_content);
        TextView submit = ((CommonTitleBar) settings.findViewById(R.id.feedback_commbar)).getRightTextView();
        // " 12345 " is seven characters, but the two spaces are not counted, so it is refused like
        // five characters.
        content.setText(" 12345 ");
        submit.performClick();
        assertEquals("内容需大于5个字符", ShadowToast.getTextOfLatestToast());
        content.setText("聊天页面偶尔卡顿");
        // Attaches the temp PNG as the feedback picture through the fragment's image adapter.
        feedback.getSelectorImageAdapter().addData(picture());
        submit.performClick();
        // An emptied text field shows the feedback was sent.
        until(() -> content.getText().length() == 0);
        // After sending, the adapter's data is back to the single "index" entry and the picture is
        // gone.
        assertEquals(Collections.singletonList("index"), feedback.getSelectorImageAdapter().getDataList());
    }

    // ---- helpers

    String open(int gender) throws Exception {
        // Logs in with a new phone number from phone().
        return open(gender, phone());
    }

    String open(int gender, String phone) throws Exception {
        // The name takes the number's last four digits, so "13600001000" becomes "Me1000".
        TestServer.logIn(phone, "Me" + phone.substring(7), gender);
        token = LocalCacheManager.Companion.getInstance().getTokeninfo().getToken();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // idle runs the work the activity posted while being created, before the test acts on it.
        idle();
        return phone;
    }

    void teenScreen() {
        // Builds a new SettingActivity aimed at the teen-mode fragment and replaces settings, so
        // the helpers act on it from now on.
        settings = Robolectric.buildActivity(SettingActivity.class,
            SettingActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), SettingActivity.Companion.getFRAGMENT_TEENMODEL()))
            .setup().get();
        idle();
    }

    static String phone() {
        // Post-increment hands out the current count and then advances it.
        return "1360000" + (nextPhone++);
    }

    Fragment shown() {
        // Reads whatever fragment sits in fl_setting, the container every settings screen is
        // placed in.
        return settings.getSupportFragmentManager().findFragmentById(R.id.fl_setting);
    }

    void click(int id) {
        settings.findViewById(id).performClick();
        // settle gives the requests a click starts time to answer before the next step.
        settle();
    }

    String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    void type(Class<? extends Fragment> screen, int field, String text) {
        // Waits for the given screen first, then looks the field up in that fragment's own view,
        // since consecutive steps reuse the same field id.
        until(() -> screen.isInstance(shown()));
        ((EditText) shown().requireView().findViewById(field)).setText(text);
        idle();
    }

    /** Opens the label's picker, turns its wheel to the index and confirms. */
    void pick(TextView label, int index) {
        label.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Reaches the picker's wheel and confirm button by position in the dialog's view tree, so
        // a changed dialog layout breaks this helper.
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).setValue(index);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        idle();
    }

    int selected(String kind) throws Exception {
        // priceList holds one array per kind; this returns the code of the entry marked select 1,
        // or 0 if none is marked.
        for (com.google.gson.JsonElement e : data("/app/user-price/priceList", "{}").getAsJsonObject().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("select").getAsInt() == 1) return e.getAsJsonObject().get("code").getAsInt();
        }
        return 0;
    }

    int accosts(int type) {
        try {
            // One page of at most nine entries is counted. Checked exceptions are wrapped so that
            // until lambdas, whose BooleanSupplier cannot throw them, can call this.
            return data("/app/user-match/pageUserMatch", "{\"type\":" + type + ",\"currentPage\":1,\"pageSize\":9}").getAsJsonArray().size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
        // measured and laid out at 1080 by 1920 first; a row that is still missing makes the
        // itemView read throw.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small PNG file, as the picture picker hands over. */
    static String picture() throws Exception {
        File file = File.createTempFile("pick", ".png");
        // An 8 by 8 bitmap filled with blue is written as PNG to a temp file, and its path is what
        // the upload code receives.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static <T> T noOp(Class<T> type) {
        // Every call on the proxy returns null, so it serves only for interfaces whose calls the
        // test ignores; a method returning a primitive would throw when that null is unboxed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null));
    }

    Intent nextStarted() {
        // A one-element array lets the lambda store the intent it took, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The server's envelope for a call as the logged-in user. */
    JsonObject call(String path, String json) throws Exception {
        // The path's leading slash is dropped because it is appended directly to server.url(), so
        // "/app/user/getUserInfo" becomes "app/user/getUserInfo".
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path.substring(1)).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The stored token goes in the "token" header, which is how the server tells which user is
        // calling.
        http.setRequestProperty("token", token);
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            // The whole reply is parsed as one JSON object, the envelope with status and data.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    com.google.gson.JsonElement data(String path, String json) throws Exception {
        JsonObject envelope = call(path, json);
        // The whole envelope is the failure message, so a refused call shows the server's reply.
        assertEquals(envelope.toString(), 200, envelope.get("status").getAsInt());
        return envelope.get("data");
    }

    /** Lets the screen's own requests come back before the next step, as a user reads it first. */
    static void settle() {
        // A fixed 300 ms of wall-clock time, while until keeps advancing the main looper.
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    static void idle() {
        // Runs only the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the server answers, until the condition holds. */
    static void until(BooleanSupplier condition) {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // otherwise each pass sleeps 20 ms so server threads can answer, then advances the
        // looper's clock by 200 ms so delayed tasks run, until ten seconds of wall time pass.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }
}
