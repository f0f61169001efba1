/*
 * Runs SMS-code sign-in through the real presenters against the run-wide stub server. The screens
 * are replaced by proxies that record each callback's name and first argument in calls. Each step
 * calls a presenter, and await then pumps the main looper until the named callback appears. The
 * first test goes from code to login, saves the token, adds a profile and reads it back. The
 * second test shows a wrong code ending in onFail with the server's message.
 */
package com.quadetec.nightcore.mvp.Presenter;

import com.quadetec.nightcore.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadetec.nightcore.mvp.Interface.AddUsdrInfoView;
import com.quadetec.nightcore.mvp.Interface.MeView;
import com.quadetec.nightcore.mvp.Interface.PhoneCodeLoginView;
import com.quadetec.nightcore.network.bean.Login;
import com.quadetec.nightcore.network.bean.UserInfoBean;
import com.quadetec.nightcore.network.pojo.UserTokenPOJO;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Sign-in by SMS code as the screens run it: presenter, manager, RetrofitSource, the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Set once for the class. TestServer.get hands back the same server every time in a run, so
     * its state carries between tests.
     */
    static StubServer server;
    /**
     * An instance field, so JUnit's new instance per test starts each test with an empty list.
     */
    final List<Object[]> calls = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void loginWithACodeCreatesAUserWhoseTokenTheNextCallCarries() {
        LoginPresenter login = new LoginPresenter(view(PhoneCodeLoginView.class));
        // Each test uses its own phone number because the server outlives the test.
        login.getSmsCode("13900000001");
        await("onGetSmsCodeSuccess");
        // sentCode reads back the code the server issued for this number, so the login uses the
        // right one.
        login.phoneCodeLogin("13900000001", server.sentCode("13900000001"), null);
        Login data = (Login) await("onLoginSuccess");
        // The number is new to the server, and the login reports isRegister.
        assertTrue(data.isRegister());
        // as PhoneCodeLoginActivity.onLoginSuccess does
        LocalCacheManager.Companion.getInstance().saveTokeninfo(new UserTokenPOJO(data.getRyToken(), data.getToken()));

        // This runs only after the token is saved above, so the request goes out as the new user.
        // The new presenter's view records into the same calls list.
        new LoginPresenter(view(AddUsdrInfoView.class)).addUserInfo("Lily", 1, "1995-05-05");
        await("onAddUserInfoSuccess");
        new MePresenter(view(MeView.class)).getUserInfo();
        // Getting back the nickname just set shows the profile was stored for the token's user.
        assertEquals("Lily", ((UserInfoBean) await("onUserInfo")).getNickname());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMsg() {
        LoginPresenter login = new LoginPresenter(view(PhoneCodeLoginView.class));
        login.getSmsCode("13900000002");
        await("onGetSmsCodeSuccess");
        // The code picked always differs from the issued one: if the server sent 000000, the test
        // uses 111111, otherwise it uses 000000.
        String wrong = server.sentCode("13900000002").equals("000000") ? "111111" : "000000";
        login.phoneCodeLogin("13900000002", wrong, null);
        // onFail's first argument is the message, so await returns the server's text.
        assertEquals("验证码错误", await("onFail"));
    }

    /** A screen of the given view interface that records each callback with its first argument. */
    <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
            return null;
        }));
    }

    /** Runs the main looper until the screen got the callback; another onFail first fails the test. */
    Object await(String callback) {
        // The deadline is 10 seconds of wall time, since the server answers on its own threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idle runs what has been posted to the main looper, letting queued callbacks reach
            // the proxies.
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] call : calls) {
                if (call[0].equals(callback)) {
                    // The call is removed so a later await for the same name needs a new callback.
                    // Returning at once stops the loop before the removal could disturb the
                    // iteration.
                    calls.remove(call);
                    return call[1];
                }
                // An onFail listed before the wanted callback fails the test. When onFail is
                // itself the awaited name, the check above matches first and returns it.
                if (call[0].equals("onFail")) fail("onFail " + call[1]);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached when the callback never arrived within the deadline.
        throw new AssertionError("no " + callback);
    }
}
