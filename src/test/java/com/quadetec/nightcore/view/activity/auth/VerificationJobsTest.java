/*
 * Drives the verification centre under Robolectric against the stub server. setUp clears the
 * cached verification list and the process-wide token, so each test's waits see only its own
 * state. realPerson records and submits the check video, waits for the cached list to fill and
 * returns the centre once its rows are laid out. certificate opens an entry, uploads a picked
 * image, submits and acknowledges. row and badge find a centre row by title and test its status
 * icon.
 */
package com.quadetec.nightcore.view.activity.auth;

import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.dialog;
import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.file;
import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.pick;
import static com.quadetec.nightcore.view.activity.auth.VerifyScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.fragment.authentication.RealPeopleAuthenticationFragment;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The verification centre: the real-person check first, then real name, education, profession and face photo. */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {
    /**
     * The shared stub server, used to read a user's info JSON.
     */
    StubServer server;

    @Before
    public void setUp() throws IOException {
        server = TestServer.get();
        VerifyScreens.device();
        // An empty cached list keeps a list left by an earlier test from meeting the size() == 1
        // wait in realPerson.
        LocalCacheManager.Companion.getInstance().saveAuthenticationInfo(new ArrayList<>());
        // the token is kept for every screen of the process: a new user's check waits for their own
        AuthenticationActivity.Companion.setBaiduToken("");
    }

    @Test
    public void aRecordedVideoPassesTheLivenessCheckAndTheUserBecomesARealPerson() throws IOException {
        int me = TestServer.logIn("13500000101", "Mia", 0);
        AuthenticationActivity centre = realPerson();
        // The server must mark the user as a real person once the check passes.
        assertTrue(server.userInfoJson(me).contains("\"isPerson\":1"));
        until(() -> badge(centre, "真人认证", R.mipmap.ic_auth_ok));
        // Real-name verification has not been tried, so its status icon is hidden.
        assertFalse(row(centre, "实名认证").findViewById(R.id.item_authentication_center_status).isShown());

        // After a logout, the next user on this phone starts at the real-person check.
        LocalCacheManager.Companion.getInstance().logOut();
        TestServer.logIn("13500000109", "Zoe", 0);
        AuthenticationActivity next = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Idling the main looper runs the pending fragment transaction before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.fl_anthentication) instanceof RealPeopleAuthenticationFragment);
    }

    @Test
    public void theCentreKeepsRealNameEducationProfessionAndFacePhotoWithTheirReviewStatus() throws IOException {
        int me = TestServer.logIn("13500000102", "Nora", 0);
        AuthenticationActivity centre = realPerson();

        open(centre, "实名认证");
        // until returns the view once it exists; the cast picks the overload that yields a value.
        // The front side of the card is picked first.
        until(() -> (View) centre.findViewById(R.id.real_positive)).performClick();
        pick(centre, file("front.png", new byte[]{1, 2}));
        centre.findViewById(R.id.real_back).performClick();
        pick(centre, file("back.png", new byte[]{3, 4}));
        centre.findViewById(R.id.btn_submit).performClick();
        // dialog finds the dialog that shows the given text, and its know button acknowledges it.
        dialog("实名认证成功").findViewById(R.id.tv_know).performClick();
        assertTrue(server.userInfoJson(me).contains("\"isRealId\":1"));

        // The face-photo entry uses a different image view from the two certificate entries.
        certificate(centre, "学历认证", R.id.rlv_image, "学历认证");
        certificate(centre, "职业认证", R.id.rlv_image, "职业认证成功");
        certificate(centre, "高颜认证", R.id.rv_user_image, "高颜认证");
        // the face page stays to show its result until the user goes back
        centre.onBackPressed();

        // Real name is approved at once, while the other three stay under review.
        until(() -> badge(centre, "实名认证", R.mipmap.ic_auth_ok));
        for (String title : new String[]{"学历认证", "职业认证", "高颜认证"}) {
            until(() -> badge(centre, title, R.mipmap.ic_auth_auditing));
        }
    }

    @Test
    public void anEmptyRecordingFailsTheCheckAndMayBeRecordedAgain() throws IOException {
        int me = TestServer.logIn("13500000103", "Olga", 0);
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // Recording starts only after the token has been fetched.
        until(() -> !AuthenticationActivity.Companion.getBaiduToken().isEmpty());
        TextView start = a.findViewById(R.id.btn_start);
        start.performClick();
        // A zero-byte recording is picked and submitted with the second click.
        pick(a, file("empty.mp4", new byte[0]));
        start.performClick();
        dialog("真人认证失败").findViewById(R.id.tv_reStart).performClick();
        // Restarting sets the button back to its record label, ready for a new recording, and the
        // server never marks the user.
        assertEquals("录制认证视频", start.getText().toString());
        assertFalse(server.userInfoJson(me).contains("\"isPerson\":1"));
    }

    @Test
    public void realNameNeedsBothSidesOfTheCard() throws IOException {
        TestServer.logIn("13500000104", "Pia", 0);
        AuthenticationActivity centre = realPerson();
        open(centre, "实名认证");
        until(() -> (View) centre.findViewById(R.id.real_positive)).performClick();
        pick(centre, file("front.png", new byte[]{1, 2}));
        centre.findViewById(R.id.btn_submit).performClick();
        // Only the front side is picked, so the submit is refused with a toast.
        assertEquals("请选择正反面身份证图片", ShadowToast.getTextOfLatestToast());
    }

    /** Records the check's video, submits it and acknowledges: the centre opens. */
    static AuthenticationActivity realPerson() throws IOException {
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        until(() -> !AuthenticationActivity.Companion.getBaiduToken().isEmpty());
        TextView start = a.findViewById(R.id.btn_start);
        start.performClick();
        // A non-empty video file, unlike the zero-byte one that fails the check.
        pick(a, file("face.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        // After a pick, the same button becomes the submit button.
        assertEquals("提交认证", start.getText().toString());
        start.performClick();
        Dialog done = dialog("真人认证成功");
        // the centre lists what the server answers once it has marked the real person
        until(() -> LocalCacheManager.Companion.getInstance().getAuthenticationInfo().size() == 1);
        done.findViewById(R.id.tv_know).performClick();
        until(() -> row(a, "实名认证"));
        return a;
    }

    /** Opens the entry, picks the certificate, uploads and submits it, acknowledges the outcome. */
    static void certificate(AuthenticationActivity centre, String entry, int image, String outcome) throws IOException {
        open(centre, entry);
        until(() -> (View) centre.findViewById(image)).performClick();
        // The file name comes from the entry title's hash code.
        pick(centre, file(entry.hashCode() + ".png", new byte[]{5, 6}));
        View submit = centre.findViewById(R.id.tv_submit);
        // Submit is shown only once the image is ready, so the click waits for it.
        until(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        dialog(outcome).findViewById(R.id.tv_know).performClick();
    }

    static void open(AuthenticationActivity centre, String entry) {
        until(() -> row(centre, entry)).findViewById(R.id.item_authentication_center_ll).performClick();
    }

    /** The centre's row of the entry, laid out; null while the centre is not showing. */
    static View row(AuthenticationActivity a, String title) {
        RecyclerView list = a.findViewById(com.quadetec.nightcore.R.id.authenticationCenter_recycler);
        // null while the list is missing or not attached, so until keeps waiting.
        if (list == null || !list.isAttachedToWindow()) return null;
        // A fixed 1080x1920 measure and layout makes the RecyclerView create its child views.
        // Without it, getChildCount can be 0 and no row is found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Rows are matched by their name text, so only laid-out rows can match.
            if (((TextView) item.findViewById(R.id.item_authentication_center_name)).getText().toString().equals(title)) {
                return item;
            }
        }
        return null;
    }

    static boolean badge(AuthenticationActivity a, String title, int drawable) {
        View row = row(a, title);
        // False when the row is missing, otherwise whether the status view shows the given
        // drawable.
        return row != null && VerifyScreens.shows(row.findViewById(R.id.item_authentication_center_status), drawable);
    }
}
