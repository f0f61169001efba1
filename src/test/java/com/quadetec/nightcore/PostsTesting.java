package com.quadetec.nightcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.quadetec.nightcore.mvp.Manager.DynamicMannager;
import com.quadetec.nightcore.mvp.Manager.UserInfoManager;
import com.quadetec.nightcore.network.bean.DynamicBody;
import com.quadetec.nightcore.network.http.RequestObserver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/** What the post tests share: the app's start state, waiting on the server, the picture picker's answer. */
public final class PostsTesting {
    private static int nextPhone = 0;

    /**
     * The sticky connectivity broadcast BaseActivity waits for, the picture permissions granted, and
     * the selector's guard against a second open within 600 ms forgotten: Robolectric sets the
     * clock back for each test, the guard's last time stays.
     */
    public static void start() throws Exception {
        Field lastOpen = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastOpen.setAccessible(true);
        lastOpen.setLong(null, -1000);
        TestServer.get();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A phone number no other test of the run uses. */
    public static String phone() {
        return "1376601" + String.format("%04d", ++nextPhone);
    }

    /** Runs the main looper (the server answers on its own threads) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets answers still on their way come in: a screen that asks for its first page twice gets both. */
    public static void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Hands n pictures back to the open picture selector, as its result listener reads them. */
    public static void pick(int n) throws IOException {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("picked", ".png");
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            LocalMedia media = LocalMedia.create();
            media.setRealPath(f.getPath());
            media.setPath(f.getPath());
            result.add(media);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The logged-in user publishes a text post through the app's manager. */
    public static void publish(String content) {
        String[] answer = {null};
        DynamicMannager.Companion.getInstance().publishContent(
                new DynamicBody(content, 1, null, null, "深圳市", 114.05798, 22.542775), observer(answer));
        until(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** The logged-in user follows the other through the app's manager. */
    public static void follow(int userId) {
        String[] answer = {null};
        UserInfoManager.Companion.getInstance().flollowUser(userId, observer(answer));
        until(() -> answer[0] != null);
        assertEquals("ok", answer[0]);
    }

    /** What the server answers to the app's call (as the logged-in user); its failure fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T fetch(Consumer<RequestObserver<T>> call) {
        Object[] answer = {null};
        call.accept(new RequestObserver<T>() {
            @Override
            public void onSuccess(T result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = new AssertionError(msg);
            }

            @Override
            public void onError(String msg) {
                answer[0] = new AssertionError(msg);
            }
        });
        until(() -> answer[0] != null);
        if (answer[0] instanceof AssertionError) throw (AssertionError) answer[0];
        return (T) answer[0];
    }

    /** The list's row at the position, laid out. */
    public static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Keeps "ok", or the failure's msg, in answer[0]. */
    private static RequestObserver<String> observer(String[] answer) {
        return new RequestObserver<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }

            @Override
            public void onError(String msg) {
                answer[0] = msg;
            }
        };
    }
}
