package com.quadetec.nightcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.quadetec.nightcore.mvp.Interface.PayView;
import com.quadetec.nightcore.mvp.Presenter.PayPresenter;

import stubserver.StubServer;

/** How the wallet, pay, task and blind-box tests drive the app's screens while the server answers. */
public final class WalletScreens {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private WalletScreens() {
    }

    /** What each of these tests does around itself: the server and the connection, then its screens closed. */
    public abstract static class Base {
        protected StubServer server;

        @Before
        public void setUp() throws Exception {
            server = TestServer.get();
            online();
        }

        @After
        public void tearDown() {
            closeAll();
        }
    }

    /** Android's sticky connectivity broadcast, which BaseActivity waits for before initData. */
    public static void online() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        pump();
        return screen.get();
    }

    /**
     * Destroys the screens a test opened: the app's LiveDataBus outlives a test, and a screen left
     * alive would still take the next test's results.
     */
    public static void closeAll() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** The user leaves the screen and comes back to it, as after a payment in another app. */
    public static void comeBack(Activity screen) {
        for (ActivityController<?> opened : WalletScreens.opened) {
            if (opened.get() == screen) opened.pause().stop().restart().start().resume();
        }
        pump();
    }

    /** Runs the main looper a little, its clock included (frames, delayed posts). */
    public static void pump() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Pumps the main looper until the condition holds, the server answering on its own threads. */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pump();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast says the text. */
    public static void toast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row at the position, laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        until("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Orders a coin package (type 2) or a VIP plan (type 1) through the pay screen's presenter, by
     * WeChat, and has the test's own call pay it.
     */
    public static void buy(StubServer server, int userId, int id, int type) {
        Recorder pay = new Recorder();
        new PayPresenter(pay.view(PayView.class)).payment(id, 1, type);
        pay.await("wechatPay");
        server.markPaid(server.lastOrder(userId));
    }

    /** A presenter's view that records each callback with its first argument. */
    public static final class Recorder {
        public final List<Object[]> calls = new ArrayList<>();

        public <T> T view(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                synchronized (calls) {
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                }
                return null;
            }));
        }

        /** Waits for the callback and returns its first argument. */
        public Object await(String callback) {
            Object[][] found = new Object[1][];
            until(callback, () -> {
                synchronized (calls) {
                    for (Object[] call : calls) {
                        if (call[0].equals(callback)) {
                            calls.remove(call);
                            found[0] = call;
                            return true;
                        }
                    }
                    return false;
                }
            });
            return found[0][1];
        }
    }
}
