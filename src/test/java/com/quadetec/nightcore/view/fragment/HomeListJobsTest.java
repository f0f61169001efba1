/*
 * Drives the Home tab's user lists in Robolectric against the test server. Each test logs in a
 * fresh phone number, builds MainActivity, switches to a sub-page and uses until to wait for that
 * page's list to fill before tapping rows. The page helper searches IndexFragment's child
 * fragments for the wanted page, list finds that page's RecyclerView, and row lays the list out
 * tall enough to reach a position. An accost is checked three ways: the row's button text, the
 * local database's accost table and the greeted user's chat history read through post. The quota
 * test skips the UI and records HomePresenter's callbacks through a proxy view.
 */
package com.quadetec.nightcore.view.fragment;

import static com.quadetec.nightcore.HomeWait.post;
import static com.quadetec.nightcore.HomeWait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.MyApplication;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.db.DaoManager;
import com.quadetec.nightcore.mvp.Interface.NewUserView;
import com.quadetec.nightcore.mvp.Presenter.HomePresenter;
import com.quadetec.nightcore.network.bean.UserList;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.user.UserInfoActivity;
import com.quadetec.nightcore.view.Util.media.AudioPlayer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home lists as the Home tab shows them: users from the server, a profile on tap, accost, voice intros. */
@RunWith(RobolectricTestRunner.class)
public class HomeListJobsTest {
    /**
     * Shared by all tests and pre-incremented before every registration, so each sign-up or login
     * in this class uses a phone number not used before in the run: the first login gets
     * 13910090001.
     */
    static long phone = 13910090000L;
    Application app;
    /**
     * The logged-in user's id as TestServer.logIn returns it; it is the target id when the greeted
     * user's chat history is read.
     */
    int me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Sent as a sticky broadcast, so receivers that register later, while the activity starts,
        // still get the connectivity action.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs androidx.startup's provider so the app's registered initializers run, as they would
        // when an installed app starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The nickname ends in the phone's last two digits: 13910090001 % 100 = 1 gives "Home1".
        me = TestServer.logIn(String.valueOf(++phone), "Home" + phone % 100, 1);
    }

    /** The Home tab's page of the given class, once its list has rows. */
    <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Filled from inside the polling lambda, since until only takes a condition; the first
        // match is returned.
        List<T> found = new ArrayList<>();
        // Keeps polling until a page of the type sits under IndexFragment, has its view, and its
        // adapter holds at least one row; a page whose list stays empty is never returned.
        until(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (!(tab instanceof IndexFragment)) continue;
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f) && f.getView() != null && list(f).getAdapter().getItemCount() > 0) found.add(type.cast(f));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /**
     * Every Home page's list uses the same id, data_list, so the fragment's view must already
     * exist.
     */
    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.data_list);
    }

    /** The list's row at the position, laid out as on a tall screen. */
    static View row(RecyclerView rows, int position) {
        // Zero measure specs and a 1080 by 40000 layout make RecyclerView bind far down the list;
        // findViewHolderForAdapterPosition gives null for a row that was not laid out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 40000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aNewUserIsListedAccostedWithAnImGreetingAndOpensTheirProfile() throws Exception {
        // The returned array is used as [token, IM token, id]: her[1] reads her chat history and
        // her[2] is her id.
        String[] her = TestServer.get().signUp(String.valueOf(++phone), "Newcomer", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_newpeople_txt).performClick();
        NewFragment page = page(main, NewFragment.class);
        // The newest sign-up is expected first, and every listed user must have gender 0, the
        // value she signed up with.
        UserList first = page.mAdapter.getDataList().get(0);
        assertEquals(Integer.parseInt(her[2]), first.getId());
        for (UserList u : page.mAdapter.getDataList()) assertEquals(0, u.getGender());
        RecyclerView rows = list(page);
        TextView sayHi = row(rows, 0).findViewById(R.id.user_sayHi);
        // Before the accost the button reads 搭讪 (accost); after the server's answer it must read
        // 私聊 (private chat).
        assertEquals("搭讪", sayHi.getText().toString());
        sayHi.performClick();
        // The accost is asynchronous; first is the adapter's own object, so its flag changes when
        // the answer lands.
        until(() -> first.isAccosted());
        // Runs pending main-looper work so the changed row is rebound before its button is read
        // again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("私聊", ((TextView) row(rows, 0).findViewById(R.id.user_sayHi)).getText().toString());
        // The accost must also be stored in the local database's accost table under the user's id.
        assertTrue(DaoManager.getInstance().getDaoSession().getAccostUserDao().loadAll().stream().anyMatch(a -> a.getUserid() == first.getId()));
        // Reads her private conversation with me using her IM token; without a saved greeting the
        // default text 很高兴认识你 must be in it.
        String history = post("/im/history", "rc-token", her[1],
                "{\"conversationType\":\"PRIVATE\",\"targetId\":\"" + me + "\",\"count\":20}");
        assertTrue(history, history.contains("很高兴认识你"));

        // Tapping the row itself must open the profile with the user's id in the USER_ID extra.
        row(rows, 0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(first.getId(), profile.getIntExtra(UserInfoActivity.Companion.getUSER_ID(), -1));
    }

    @Test
    public void anAccostSendsTheGreetingPhotoTheSenderSavedInsteadOfTheFixedText() throws Exception {
        // Logs in again as a new user registered with 0, while the greeted user below signs up
        // with 1, the reverse of the previous test's pairing.
        me = TestServer.logIn(String.valueOf(++phone), "Greeter", 0);
        String photo = TestServer.get().url() + "files/greeting.png";
        // Saves a type 3 greeting holding the photo URL under the current token; the accost must
        // then send an image message carrying that URL in place of the default text.
        post("/app/user-match/save", "token", LocalCacheManager.Companion.getInstance().getTokeninfo().getToken(),
                "{\"type\":3,\"content\":\"" + photo + "\"}");
        String[] him = TestServer.get().signUp(String.valueOf(++phone), "Greeted", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_newpeople_txt).performClick();
        NewFragment page = page(main, NewFragment.class);
        UserList first = page.mAdapter.getDataList().get(0);
        assertEquals(Integer.parseInt(him[2]), first.getId());
        row(list(page), 0).findViewById(R.id.user_sayHi).performClick();
        until(first::isAccosted);
        String history = post("/im/history", "rc-token", him[1],
                "{\"conversationType\":\"PRIVATE\",\"targetId\":\"" + me + "\",\"count\":20}");
        assertTrue(history, history.contains("RC:ImgMsg") && history.contains(photo));
        assertFalse(history, history.contains("很高兴认识你"));
    }

    @Test
    public void theSameCityPageListsOnlyNearbyUsersAndItsAccostButtonAccosts() {
        // the app located in Shenzhen, as the location SDK would leave it
        MyApplication.getInstance().lng = "114.06";
        MyApplication.getInstance().lat = "22.55";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_city_txt).performClick();
        SameCityFragment page = page(main, SameCityFragment.class);
        // Cleared once the list has loaded, so nothing that runs after this point reads these
        // coordinates.
        MyApplication.getInstance().lng = "";
        MyApplication.getInstance().lat = "";
        List<String> names = new ArrayList<>();
        for (UserList u : page.mAdapter.getDataList()) names.add(u.getNickname());
        // the nearest first; Guangzhou's and Beijing's are left out
        assertEquals(List.of("安静的月亮", "爱笑的橘子"), names);
        // two taps before either answer: each answer marks its own user
        row(list(page), 0).findViewById(R.id.user_sayHi).performClick();
        row(list(page), 1).findViewById(R.id.user_sayHi).performClick();
        UserList first = page.mAdapter.getDataList().get(0), second = page.mAdapter.getDataList().get(1);
        // Waits on both flags together, since the two answers may land in either order.
        until(() -> first.isAccosted() && second.isAccosted());
    }

    @Test
    public void aRecommendedUsersVoiceIntroPlaysFromTheList() throws Exception {
        // Logs in over HTTP as an account the server already holds, only to get its token for the
        // profile edit below.
        String token = JsonParser.parseString(post("/app/auth/pwdLogin", "token", "",
                "{\"phone\":\"13800000001\",\"password\":\"nightcore1\"}")).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString();
        String voice = TestServer.get().url() + "files/intro.mp3";
        // Gives that user a voice sign pointing at the intro file on the test server.
        post("/app/user-profile/editUserProfile", "token", token, "{\"speechSign\":\"" + voice + "\"}");
        // Robolectric's media player only plays sources it has been told about; this one lasts
        // 3000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Home tab opens on the recommend page, so no tab click is needed.
        RecommendFragment page = page(main, RecommendFragment.class);
        int i = 0;
        while (!"安静的月亮".equals(page.mAdapter.getDataList().get(i).getNickname())) i++;
        View row = row(list(page), i);
        row.findViewById(R.id.rl_voice).performClick();
        // Playback starts asynchronously; once it is playing, the row's animation drawable must be
        // running.
        until(() -> AudioPlayer.getInstance().mPlayer.isPlaying());
        assertTrue(((AnimationDrawable) ((ImageView) row.findViewById(R.id.iv_voice_anim)).getDrawable()).isRunning());
    }

    @Test
    public void accostsPastTheDailyQuotaAreRefused() throws Exception {
        int her = Integer.parseInt(TestServer.get().signUp(String.valueOf(++phone), "Quota", 0)[2]);
        List<String> answers = new ArrayList<>();
        // A dynamic proxy implements NewUserView and records each call as its method name plus its
        // first argument, e.g. "userAccostSuccess 42", returning null.
        HomePresenter presenter = new HomePresenter((NewUserView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NewUserView.class}, (proxy, method, args) -> {
                    answers.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return null;
                }));
        // Accosts the same user 21 times, waiting for each answer before the next so the answers
        // stay in call order: the 20th (index 19) must succeed and the 21st must be refused with
        // the daily quota message.
        for (int n = 1; n <= 21; n++) {
            presenter.userAccost(her);
            int expected = n;
            until(() -> answers.size() == expected);
        }
        assertEquals("userAccostSuccess " + her, answers.get(19));
        assertEquals("onFail 今日搭讪次数已用完", answers.get(20));
    }
}
