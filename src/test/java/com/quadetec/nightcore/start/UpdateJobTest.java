/*
 * Checks the update offer that StartActivity gets from the stub server. setUp marks the policy
 * agreed and removes any stored download record, so every test starts before a download.
 * startAndAwaitTheUpdateDialog builds the activity and polls until a showing dialog holds
 * tv_update. One test taps update and waits for an ACTION_VIEW install intent, then compares the
 * saved file byte for byte with what the server serves. The other turns on a forced update and
 * expects cancelling to finish the activity and start nothing. The class-level hooks save and
 * restore the nightcore.server property.
 */
package com.quadetec.nightcore.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.activity.StartActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The update the server offers at the start: download and install, or a forced update's exit. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: APPFilePath's download folder and WorkManager are set once per process,
// as on Android, but a shared sandbox keeps them from an earlier test's app. Its own TestServer
// moves nightcore.server, which the other sandboxes get back afterwards.
@Config(instrumentedPackages = "com.quadetec.nightcore.base")
public class UpdateJobTest {
    /**
     * The property's value before this class ran. If it was unset, this is null and giveItBack
     * leaves the property alone.
     */
    static String otherServer;
    StubServer server;
    Application app;
    StartActivity start;

    @BeforeClass
    public static void keepTheOtherServer() {
        otherServer = System.getProperty("nightcore.server");
    }

    @AfterClass
    public static void giveItBack() {
        if (otherServer != null) System.setProperty("nightcore.server", otherServer);
    }

    @Before
    public void setUp() throws Exception {
        // The server is kept so tearDown can reset it and the tests can read from it and switch
        // its mode.
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        LocalCacheManager.Companion.getInstance().savePolicy(true);
        LocalCacheManager.Companion.getInstance().removeDownloadAPPInfo();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        // forceUpdate is reset after each test, so a forced offer set by one test does not reach a
        // later test that uses the same server.
        server.forceUpdate(false);
    }

    @Test
    public void updatingDownloadsTheServersPackageAndHandsItToTheInstaller() throws Exception {
        // Makes PackageManager.canRequestPackageInstalls return true in this sandbox.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Android creates the manifest's providers before the app, and the startup one starts
        // WorkManager; Robolectric creates none by itself.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.jalvetix.sistars.androidx-startup");
        Dialog update = startAndAwaitTheUpdateDialog();
        // The offered version must match the package file that is fetched from the server further
        // down.
        assertEquals("1.0.1", ((TextView) update.findViewById(R.id.tv_viseion)).getText().toString());
        update.findViewById(R.id.tv_update).performClick();
        Intent install = null;
        // The loop runs up to 200 rounds of 50 ms sleep plus 100 ms of looper time: about 10 s of
        // real time and 20 s of looper time.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // All queued started activities are drained on each round and the first ACTION_VIEW is
            // kept; any other starts are discarded.
            for (Intent next; install == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) install = next;
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.jalvetix.sistars.fileProvider", install.getData().getAuthority());
        // The install intent must carry FLAG_GRANT_READ_URI_PERMISSION so the installer can read
        // the provider's content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] served;
        // The path is appended directly, so server.url() must end with a slash for this URL to be
        // right.
        try (InputStream in = new URL(server.url() + "files/nightcore-1.0.1.apk").openStream()) {
            served = in.readAllBytes();
        }
        // The path comes from the app's own download record. Equal bytes show that the whole file
        // arrived, not only that a file exists there.
        String saved = LocalCacheManager.Companion.getInstance().getDownloadAPPInfo().getLocalPath();
        assertArrayEquals(served, Files.readAllBytes(Paths.get(saved)));
    }

    @Test
    public void cancellingAForcedUpdateClosesTheApp() throws Exception {
        server.forceUpdate(true);
        Dialog update = startAndAwaitTheUpdateDialog();
        TextView cancel = update.findViewById(R.id.tv_cancel);
        // On a forced offer, the cancel button must carry exactly this text.
        assertEquals("退出", cancel.getText().toString());
        cancel.performClick();
        // idle runs the work posted by the click before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    Dialog startAndAwaitTheUpdateDialog() throws InterruptedException {
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // tv_update is what marks the dialog as the update offer; any other showing dialog is
            // skipped.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_update) != null) return dialog;
        }
        // An AssertionError makes JUnit report a missing dialog as a test failure rather than as
        // an error.
        throw new AssertionError("no update dialog");
    }
}
