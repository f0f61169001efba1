/*
 * Drives the app screen by screen under Robolectric. run builds the launcher activity with its
 * intent, calls settle so queued and delayed work can land, and then calls shoot on the screen. It
 * then takes the next activity the app started from the application's shadow, and repeats until
 * nothing was started or the screen cap is reached. shoot draws the window's decor view into a
 * bitmap and lays any showing dialog over it, centred on a dimmed backdrop. It prints the visible
 * texts through texts and writes one PNG per screen.
 */
package com.quadetec.nightcore.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as Android would: the Application, then the launcher activity, following each
 * activity that the app starts by itself. Run from AppStart.main (not a test of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun {
    /**
     * Only the first intent uses this name; each later class name comes from the intent that the
     * previous screen started.
     */
    static final String LAUNCHER = "com.quadetec.nightcore.view.activity.StartActivity";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android sends the sticky connectivity broadcast to every receiver registered for it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Building a ComponentName lets the loop read the class back through getComponent in the
        // same way for the launcher and for every activity started afterwards.
        Intent next = new Intent().setComponent(new ComponentName(app, LAUNCHER));
        int screen = 0;
        // The cap is read from the system property start.screens on each pass and defaults to 4.
        // With the default, at most four screens are shot even if the app keeps starting
        // activities.
        while (next != null && screen < Integer.getInteger("start.screens", 4)) {
            // asSubclass throws ClassCastException if the started component is not an Activity,
            // which ends the run with a failure.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, postCreate, resume and visible, so the decor view is
            // attached and laid out before shoot draws it.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            settle();
            shoot(c.get(), ++screen);
            // Each call removes and returns the oldest queued start. Null ends the loop; extra
            // starts stay queued for the passes that follow.
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the app's timers, threads and network answers run for a while. */
    static void settle() throws InterruptedException {
        // Thirty rounds advance the looper clock by 6 seconds in total and sleep about 3 seconds
        // of real time. Delays posted up to 6 s fire, and real background threads get time to post
        // their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    static void shoot(Activity a, int n) throws Exception {
        View root = a.getWindow().getDecorView();
        // createBitmap rejects a width or height of zero, which a view that was never laid out
        // reports, so each side is at least 1 pixel.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        System.out.println("== screen " + n + ": " + a.getClass().getSimpleName());
        texts(root);
        // The latest dialog may belong to an earlier screen; the isShowing check skips one that
        // was already dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            // The offsets centre the dialog. For example, the 720x1280 pixels of w360dp-h640dp at
            // xhdpi and a 600x400 dialog give a translation of (60, 440).
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
            System.out.println("-- dialog");
            texts(dv);
        }
        // This produces names such as target/start/screen1-StartActivity.png. mkdirs creates the
        // folder on the first write and is a no-op after that.
        File out = new File("target/start/screen" + n + "-" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality argument of 100 for it.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("-> " + out.getPath());
    }

    /**
     * Walks the tree depth first and prints each non-empty TextView text. A view that is not
     * VISIBLE prunes its whole subtree, even if its children are marked visible.
     */
    static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i));
        }
    }
}
