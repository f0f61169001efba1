/*
 * Checks, under Robolectric, two face screens that are started with token and face id extras.
 * result() builds the intent, runs the activity through setup and drains the main looper. It then
 * asserts RESULT_OK and reads the Response serialized under KEY_RESP_RESPONSE. The tests compare
 * errorcode, pass and errormsg for a started check and for missing inputs.
 */
package com.qiniu.dora.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qiniu.dora.QNDoraFlashLive;
import com.qiniu.dora.QNDoraHDPhotoAuth;
import com.quadetec.nightcore.view.activity.auth.VerifyScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The Qiniu face screens, opened with their token extras: each returns its response with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class DoraScreensTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any screen being built.
        VerifyScreens.device();
    }

    @Test
    public void aStartedCheckReturnsTheDetectorsResponse() {
        QNDoraFlashLive.Response live = (QNDoraFlashLive.Response) result(QNDoraFlashLiveActivity.class, "token-1", null);
        // the camera stand-in yields no frames, so the detector's failure comes back
        assertEquals(10001, live.errorcode);
        assertFalse(live.pass);
        // The photo check, given both a token and a face id, ends the same way as the live check,
        // with 10001 and pass false.
        QNDoraHDPhotoAuth.Response photo = (QNDoraHDPhotoAuth.Response) result(QNDoraHDPhotoAuthActivity.class, "token-1", "face-1");
        assertEquals(10001, photo.errorcode);
        assertFalse(photo.pass);
    }

    @Test
    public void aMissingTokenOrFaceIdEndsTheScreenWith10004() {
        // A null token and an empty token, on the two screens, get the same message.
        assertEquals("token 不能为空", ((QNDoraFlashLive.Response) result(QNDoraFlashLiveActivity.class, null, null)).errormsg);
        assertEquals("token 不能为空", ((QNDoraHDPhotoAuth.Response) result(QNDoraHDPhotoAuthActivity.class, "", "face-1")).errormsg);
        // The token is present but the face id is null, which only the photo screen is checked
        // for.
        QNDoraHDPhotoAuth.Response noFace = (QNDoraHDPhotoAuth.Response) result(QNDoraHDPhotoAuthActivity.class, "token-1", null);
        assertEquals(10004, noFace.errorcode);
        assertEquals("face id 不能为空", noFace.errormsg);
    }

    /** Opens the screen with the extras and returns the response it finished with. */
    static Object result(Class<? extends Activity> screen, String token, String faceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("KEY_REQ_QN_DORA_TOKEN", token).putExtra("KEY_REQ_QN_DORA_FACE_ID", faceId);
        // setup() drives the activity through create, start, post-create, resume and becoming
        // visible.
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // Draining the main looper lets work the screen posted, including its finish, run before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(a);
        // Every case asserts RESULT_OK, failures included, so the outcome is carried in the
        // response rather than in the result code.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getSerializableExtra("KEY_RESP_RESPONSE");
    }
}
