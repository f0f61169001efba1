package com.quadetec.nightcore.view.activity.auth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvetix.sistars.R;
import com.luck.picture.lib.PictureOnlyCameraFragment;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the verification and star-face tests share: the device as a user has it, the picker's answer, waiting. */
public final class VerifyScreens {
    private VerifyScreens() {
    }

    /** Connectivity (BaseActivity waits for it) and the camera, microphone and storage granted. */
    public static void device() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the picture selector takes an opening within 600 ms of the last (the clock restarts each test) for a double click
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A small file the user picks or records. */
    public static String file(String name, byte[] content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), content);
        return f.getPath();
    }

    /**
     * The picture selector hands the picked or recorded file to the listener the app gave it and
     * closes (the camera is a fragment on the screen's back stack).
     */
    public static void pick(FragmentActivity screen, String path) {
        shadowOf(Looper.getMainLooper()).idle();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        if (screen.getSupportFragmentManager().findFragmentByTag(PictureOnlyCameraFragment.TAG) != null) {
            screen.getSupportFragmentManager().popBackStack();
        }
        // the selector refuses a second opening within 600 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper (the server answers on its own threads) until the value is there. */
    public static <T> T until(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Whether the image view shows the drawable resource. */
    public static boolean shows(ImageView image, int drawable) {
        return image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) image.getContext().getDrawable(drawable)).getBitmap());
    }

    /** The showing dialog whose title (tv_title) reads the text. */
    public static Dialog dialog(String title) {
        return until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View t = d == null || !d.isShowing() ? null : d.findViewById(R.id.tv_title);
            return t instanceof TextView && ((TextView) t).getText().toString().equals(title) ? d : null;
        });
    }
}
