package com.quadetec.nightcore.view.activity.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.network.pojo.UserTokenPOJO;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;

import io.rong.imlib.RongIMClient;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** The call tests' user, the other side's client and the main looper, as CallJobsTest and CallGiftJobTest share them. */
public abstract class CallJobsBase {
    StubServer server;
    Application app;
    final Map<String, Long> seen = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the device's ringtone, which an incoming call plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Logs the app in as a new user and connects its IM, as MainActivity does; {token, ryToken, id}. */
    String[] appUser(String phone, String nickname, int gender) throws Exception {
        int id = TestServer.logIn(phone, nickname, gender);
        UserTokenPOJO tokens = LocalCacheManager.Companion.getInstance().tokeninfo();
        boolean[] connected = {false};
        RongIMClient.connect(tokens.getRytoken(), 0, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        until(() -> connected[0]);
        return new String[]{tokens.getToken(), tokens.getRytoken(), String.valueOf(id)};
    }

    static int id(String[] login) {
        return Integer.parseInt(login[2]);
    }

    /** The next call signal of the action to the other user's client (it polls as the SDK does). */
    JsonObject event(String[] login, String action) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonElement events = CallsAccess.post(server, login, "im/poll", "after", seen.getOrDefault(login[1], 0L));
            for (JsonElement e : events.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                seen.put(login[1], o.get("seq").getAsLong());
                if ("call".equals(o.get("kind").getAsString()) && action.equals(o.get("action").getAsString())) return o;
            }
        }
        return null;
    }

    /** Runs the main looper (the server answers on its own threads) until the condition holds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
