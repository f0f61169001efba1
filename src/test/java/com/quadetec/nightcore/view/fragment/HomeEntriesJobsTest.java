/*
 * Robolectric tests for the Home screen of MainActivity against the test server. They cover the
 * list's share of the screen, the new-message bubble, search with its gender filter and paging,
 * the today's-fate popup and the broadcast wall. Every sign-up takes a new phone number from a
 * static counter. Extra accounts come from TestServer.get().signUp, whose array these tests use as
 * token at index 0 and user id at index 2. Actions another user would take, or server-side
 * payments, are sent directly with HomeWait.post, and UI changes are awaited with HomeWait.until.
 */
package com.quadetec.nightcore.view.fragment;

import static com.quadetec.nightcore.HomeWait.post;
import static com.quadetec.nightcore.HomeWait.until;
import static com.quadetec.nightcore.view.fragment.HomeListJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager;
import com.quadetec.nightcore.view.Util.view.CommonTitleBar;
import com.quadetec.nightcore.view.activity.BroadcastWallActivity;
import com.quadetec.nightcore.view.activity.MainActivity;
import com.quadetec.nightcore.view.activity.SearchActivity;
import com.quadetec.nightcore.view.activity.user.UserInfoActivity;
import com.quadetec.nightcore.view.dialog.BroadcastWallDialog;
import com.quadetec.nightcore.view.dialog.TodayFatePopWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Home tab's entries: search, today's fate and the broadcast wall, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesJobsTest {
    /**
     * The counter is incremented before each use, so each sign-up in this class gets a different
     * number.
     */
    static long phone = 13910190000L;
    Application app;
    int me;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The connectivity broadcast is sticky, so the screens built later still receive it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // In a device run, androidx.startup's InitializationProvider is started from the manifest.
        // Here it is set up explicitly so its initializers run before MainActivity.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ++phone runs before the name is built. For example, 13910190001 gives the name "Entry1",
        // since % binds tighter than +.
        me = TestServer.logIn(String.valueOf(++phone), "Entry" + phone % 100, 1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theHomeListTakesMostOfTheScreenAndTheNewMessageBubbleShowsOnlyOnAMessage() throws Exception {
        String[] her = TestServer.get().signUp(String.valueOf(++phone), "Caller", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs the posted layout work, so the heights read below are real.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View screen = main.getWindow().getDecorView();
        assertTrue(main.findViewById(R.id.viewpager).getHeight() > screen.getHeight() / 2);
        View bubble = main.findViewById(R.id.ll_new_msg);
        assertEquals(View.GONE, bubble.getVisibility());
        // The second account accosts me directly on the server. The bubble must then appear with
        // her nickname, having been GONE before.
        post("/app/user/accost", "token", her[0], "{\"toUserId\":" + me + "}");
        until(() -> bubble.getVisibility() == View.VISIBLE);
        assertEquals("Caller", text(bubble, R.id.ll_new_msg_nick));
    }

    /** The search screen as Home's search button opens it, once its user grid has answered. */
    SearchActivity openSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The screen opens on data_list, which is distinct from the user_data_list that holds
        // search results.
        until(() -> ((RecyclerView) search.findViewById(R.id.data_list)).getAdapter().getItemCount() > 0);
        return search;
    }

    static void search(SearchActivity search, String keyword) {
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // This simulates the keyboard's search key, which is how a search starts here.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static int results(SearchActivity search) {
        return ((RecyclerView) search.findViewById(R.id.user_data_list)).getAdapter().getItemCount();
    }

    @Test
    public void searchFromTheHomeButtonFindsAWomanByNameAndOpensHerProfile() throws Exception {
        String her = TestServer.get().signUp(String.valueOf(++phone), "Sought", 0)[2];
        SearchActivity search = openSearch();
        // A single space is refused with a toast, so whitespace-only input counts as empty.
        search(search, " ");
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.select_user_female).performClick();
        // With the female filter set, the partial name "Sough" is expected to match exactly one
        // account.
        search(search, "Sough");
        until(() -> results(search) == 1);
        // Once results arrive, the home view is hidden and the refreshable results list is shown
        // in its place.
        assertEquals(View.GONE, search.findViewById(R.id.search_home_view).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.smart_refresh).getVisibility());
        row(search.findViewById(R.id.user_data_list), 0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened for her user id (index 2 of her sign-up array), under the key that
        // UserInfoActivity exposes.
        assertEquals(Integer.parseInt(her), profile.getIntExtra(UserInfoActivity.Companion.getUSER_ID(), -1));
    }

    @Test
    public void searchResultsArePagedByTenWithTheGenderFilterAppliedAndARefreshStartsOver() throws Exception {
        // There are twelve "Paged" accounts, but the female filter leaves the eleven women, which
        // is one more than a page of 10.
        for (int i = 0; i < 11; i++) TestServer.get().signUp(String.valueOf(++phone), "Paged woman " + i, 0);
        TestServer.get().signUp(String.valueOf(++phone), "Paged man", 1);
        SearchActivity search = openSearch();
        SmartRefreshLayout refresh = search.findViewById(R.id.smart_refresh);
        search.findViewById(R.id.select_user_female).performClick();
        search(search, "Paged");
        until(() -> results(search) == 10);
        search.onLoadMore(refresh);
        until(() -> results(search) == 11);
        // A second load finds nothing new, so the list stays at 11 and the page count is expected
        // to be 2.
        search.onLoadMore(refresh);
        until(() -> search.getPage() == 2);
        assertEquals(11, results(search));
        // A refresh drops the loaded pages, leaving the first 10 results and page 1.
        search.onRefresh(refresh);
        until(() -> results(search) == 10);
        assertEquals(1, search.getPage());
    }

    /** The user ids that today's fate offers the user now, all pages. */
    static List<Integer> candidates() throws Exception {
        // The token of the logged-in account is read from the local cache, so the list is the one
        // offered to the current user.
        String token = LocalCacheManager.Companion.getInstance().getTokeninfo().getToken();
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(post("/app/user/pageTodayFate", "token", token,
                "{\"currentPage\":1,\"pageSize\":1000}")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list")) {
            ids.add(e.getAsJsonObject().get("userId").getAsInt());
        }
        return ids;
    }

    @Test
    public void todaysFateOffersWomenNotYetAccostedAndAccostsThePickedOnesInOneGo() throws Exception {
        // The test needs at least three candidates, and expects the popup to list them in the same
        // order.
        List<Integer> offered = candidates().subList(0, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fade_today).performClick();
        until(() -> shadowOf(app).getLatestPopupWindow() instanceof TodayFatePopWindow);
        View fate = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("今日剩余20次机会", text(fate, R.id.pop_todayfate_count));
        RecyclerView grid = fate.findViewById(R.id.pop_todayfate_recyclerView);
        // shown is how many entries the popup lists, all of them picked at the start.
        int shown = grid.getAdapter().getItemCount();
        // all start picked: the first is unpicked
        row(grid, 0).findViewById(R.id.item_todayfate_select).performClick();
        fate.findViewById(R.id.pop_todayfate_sign).performClick();
        // One entry is unpicked, so shown − 1 are accosted, and 20 − (shown − 1) = 21 − shown
        // chances remain. For example, 6 shown leaves 15.
        until(() -> text(fate, R.id.pop_todayfate_count).equals("今日剩余" + (21 - shown) + "次机会"));
        List<Integer> left = candidates();
        // The unpicked first candidate is still offered, while the accosted second and third are
        // no longer offered.
        assertTrue(left.contains(offered.get(0)));
        assertFalse(left.contains(offered.get(1)));
        assertFalse(left.contains(offered.get(2)));
    }

    @Test
    public void theBroadcastWallPinsABigRechargeAndGiftAndTellsWhatItTakes() throws Exception {
        String[] rich = TestServer.get().signUp(String.valueOf(++phone), "Rich", 1);
        String muse = TestServer.get().signUp(String.valueOf(++phone), "Muse", 0)[2];
        // The recharge order is created and then marked paid on the server, so no payment screen
        // takes part.
        post("/app/trade/createTrade", "token", rich[0], "{\"type\":2,\"payType\":2,\"rechageId\":5}");
        TestServer.get().markPaid(TestServer.get().lastOrder(Integer.parseInt(rich[2])));
        post("/app/gift/send", "token", rich[0], "{\"receiveUserId\":" + muse + ",\"giftId\":4,\"sendType\":1}");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout home = main.findViewById(R.id.ll_broadcast);
        // The strip needs to be visible and hold at least one entry before its first child is
        // read.
        until(() -> home.getVisibility() == View.VISIBLE && home.getChildCount() > 0);
        assertEquals("Rich", text(home.getChildAt(0), R.id.layout_2_name1));
        assertEquals("钻戒", text(home.getChildAt(0), R.id.layout_2_giftname));
        home.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BroadcastWallActivity.class.getName(), intent.getComponent().getClassName());
        BroadcastWallActivity wall = Robolectric.buildActivity(BroadcastWallActivity.class, intent).setup().get();
        until(() -> wall.getHeadHroadcastAdapter().getItemCount() >= 2);
        RecyclerView pinned = wall.findViewById(R.id.data_list);
        // Row 0 is expected to be the gift, naming its recipient, and row 1 the recharge.
        assertEquals("Muse", text(row(pinned, 0), R.id.layout_name2));
        assertEquals("充值了328元", text(row(pinned, 1), R.id.layout_text));
        View box = row(pinned, 1).findViewById(R.id.item_broadcast_wall);
        assertNotNull(box.getBackground());
        assertNotNull(box.findViewById(R.id.layout_text));
        ((CommonTitleBar) wall.findViewById(R.id.titlebar)).getRightTextView().performClick();
        assertEquals("1.单次赠送和抽中价值超过50星币礼物和奖品或者充值超过30元可上墙。",
                text(BroadcastWallDialog.INSTANCE.getLayout(), R.id.dialog_broadcase_wall_tv1));
    }
}
