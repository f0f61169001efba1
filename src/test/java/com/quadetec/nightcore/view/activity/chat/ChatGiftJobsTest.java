/*
 * Exercises the chat's gift dialog against the stub server. Tests sign users up and in through
 * ChatJobs, open the dialog with open, choose a tab and a gift with pick, then poll the server's
 * per-user balance pair or the dialog until the change shows. grid reaches a tab's grid by laying
 * out the dialog and looking into ViewPager2's page RecyclerView, and find searches that page
 * depth first. The last test calls GiftPresenter.sendGift directly to check the server's refusals
 * without the dialog.
 */
package com.quadetec.nightcore.view.activity.chat;

import static com.quadetec.nightcore.view.activity.chat.ChatJobs.become;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.chat;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.server;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.settle;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.texts;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.until;
import static com.quadetec.nightcore.view.activity.chat.ChatJobs.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.db.GiftInfoDaoManager;
import com.quadetec.nightcore.mvp.Presenter.GiftPresenter;
import com.quadetec.nightcore.mvp.Interface.UserGiftView;
import com.quadetec.nightcore.network.bean.GiftBean;
import com.quadetec.nightcore.network.bean.UserGiftInfoBean;
import com.quadetec.nightcore.service.GiftDownloadWorker;
import com.quadetec.nightcore.view.activity.UserGiftShowActivity;
import com.quadetec.nightcore.view.activity.WalletActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CallsAccess;
import stubserver.StubServer;

/** Gifts from the chat's gift dialog: the three tabs, sending, the animation, the wallet when short. */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftJobsTest {

    @Test
    public void aShopGiftMovesCoinsToTheReceiversIncomeAndShowsWithItsAnimation() throws Exception {
        StubServer s = server();
        String[] he = user("送礼人", 1), she = user("收礼人", 0);
        // 100 coins is enough for the first shop gift; afterwards his pair is {90, 0} and her
        // second entry gains 10.
        CallsAccess.recharge(s, id(he), 100);
        become(he);
        // the gift animations MainActivity's periodic worker downloads
        new GiftDownloadWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                List.of(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        until(() -> GiftInfoDaoManager.getInstance().query(1) != null);
        ChatActivity chat = chat(she, "收礼人");
        Dialog gifts = open(chat);
        pick(gifts, 0, 0);
        // With enough coins the button offers to send; the too-few-coins test shows the recharge
        // label instead.
        assertEquals("赠送礼物", ((TextView) gifts.findViewById(R.id.tv_botton)).getText().toString());
        gifts.findViewById(R.id.tv_botton).performClick();
        until(() -> CallsAccess.balance(s, id(she))[1] == 10);
        assertArrayEquals(new int[]{90, 0}, CallsAccess.balance(s, id(he)));
        until(() -> texts(chat).contains("玫瑰"));
        // After the send, the latest dialog is the animation player, which holds the play view.
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play.isShowing() && play.findViewById(R.id.iv_play_gift) != null);

        // her gifts, as her profile's gift page lists them
        List<Object> shown = new ArrayList<>();
        // Every view callback adds its first argument; the first one recorded is expected to be
        // her gift list.
        new GiftPresenter((UserGiftView) Proxy.newProxyInstance(UserGiftView.class.getClassLoader(),
                new Class<?>[]{UserGiftView.class}, (proxy, method, args) -> shown.add(args[0]))).getOtherUserGift(id(she), 1, 20);
        until(() -> !shown.isEmpty());
        UserGiftInfoBean rose = (UserGiftInfoBean) ((List<?>) shown.get(0)).get(0);
        assertEquals("玫瑰 1", rose.getGiftName() + " " + rose.getNum());
        // his own gift page, a man's "sent gifts"
        UserGiftShowActivity his = Robolectric.buildActivity(UserGiftShowActivity.class).setup().get();
        // Built without extras, the screen lists the signed-in man's sent gifts: the one rose.
        until(() -> his.giftAdapter.getCount() == 1);
        assertEquals("玫瑰", his.giftAdapter.getDataList().get(0).getGiftName());
    }

    @Test
    public void theBackpackAndLimitedTabsListTheirGiftsAndABackpackGiftIsTakenFromIt() throws Exception {
        StubServer s = server();
        String[] he = user("背包", 1), she = user("小红", 0);
        // Gives him a backpack gift but no coins; the backpack tab shows exactly one entry below.
        CallsAccess.pack(s, id(he), 2, 1);
        become(he);
        Dialog gifts = open(chat(she, "小红"));
        GridView limited = grid(gifts, 2);
        // Every limited gift must have type 3; the count check that follows keeps this loop from
        // passing on an empty tab.
        for (int i = 0; i < limited.getCount(); i++) assertEquals(3, ((GiftBean) limited.getItemAtPosition(i)).getType());
        assertTrue(limited.getCount() > 0);
        GridView backpack = grid(gifts, 1);
        assertEquals(1, backpack.getCount());
        pick(gifts, 1, 0);
        gifts.findViewById(R.id.tv_botton).performClick();
        // The backpack gift costs him no coins (his first entry stays 0), yet her second entry
        // reaches 20.
        until(() -> CallsAccess.balance(s, id(she))[1] == 20);
        assertEquals(0, CallsAccess.balance(s, id(he))[0]);
        // Once its only item is used, the backpack page may be gone or just empty.
        until(() -> grid(gifts, 1) == null || grid(gifts, 1).getCount() == 0);
    }

    @Test
    public void tooFewCoinsOffersARechargeThatOpensTheWallet() throws Exception {
        String[] he = user("没钱", 1), she = user("小白", 0);
        become(he);
        ChatActivity chat = chat(she, "小白");
        Dialog gifts = open(chat);
        pick(gifts, 0, 0);
        TextView button = gifts.findViewById(R.id.tv_botton);
        // With no coins the button becomes a recharge offer, and clicking it starts the wallet
        // instead of sending.
        assertEquals("充值星币", button.getText().toString());
        button.performClick();
        assertEquals(WalletActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerRefusesAGiftWithoutTheCoinsOrTheBackpackItemOrToOneself() throws Exception {
        String[] he = user("规则", 1), she = user("小青", 0);
        become(he);
        String[] result = new String[1];
        GiftPresenter.onSendGiftListener listener = new GiftPresenter.onSendGiftListener() {
            @Override
            public void onSendSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onSendFail(String msg) {
                result[0] = msg;
            }
        };
        // Each pair is a target id and the second sendGift argument. The refusals expected in the
        // same order are: not enough coins, no backpack item, and a gift to oneself.
        int[][] cases = {{id(she), 1}, {id(she), 2}, {id(he), 1}};
        String[] refusals = {"金币不足，请先充值", "背包礼物数量不足", "不能给自己送礼物"};
        for (int i = 0; i < cases.length; i++) {
            // Reset before each call, so until waits for this call's answer.
            result[0] = null;
            new GiftPresenter().sendGift(1, cases[i][0], cases[i][1], listener);
            until(() -> result[0] != null);
            assertEquals(refusals[i], result[0]);
        }
    }

    private static int id(String[] login) {
        // Index 2 of the login array is the user id.
        return Integer.parseInt(login[2]);
    }

    /** Opens the gift dialog from the chat and waits for its three tabs. */
    private static Dialog open(ChatActivity chat) {
        chat.findViewById(R.id.send_gift).performClick();
        Dialog gifts = ShadowDialog.getLatestDialog();
        // The shop grid exists and has items only once the gift list has loaded.
        until(() -> grid(gifts, 0) != null && grid(gifts, 0).getCount() > 0);
        return gifts;
    }

    /** Taps the tab, then the gift at the index in it. */
    private static void pick(Dialog gifts, int tab, int index) {
        // Tab ids are indexed like grid: 0 shop, 1 backpack, 2 limited.
        gifts.findViewById(new int[]{R.id.tab_gift, R.id.tab_knapsack, R.id.tab_timeLimit}[tab]).performClick();
        GridView grid = grid(gifts, tab);
        // The clicked view is a fresh one from the adapter, not the one on screen.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        settle();
    }

    /** The first page of gifts of the tab (0 shop, 1 backpack, 2 limited). */
    private static GridView grid(Dialog gifts, int tab) {
        View root = gifts.getWindow().getDecorView();
        // An exact 1080×1920 pass lays the dialog out, so the ViewPager2 creates its pages.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child.
        RecyclerView pages = (RecyclerView) ((ViewPager2) gifts.findViewById(R.id.vp_gift)).getChildAt(0);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(tab);
        // null when that tab's page has not been bound.
        return page == null ? null : find(page.itemView);
    }

    private static GridView find(View v) {
        // Depth first, returning the first GridView found.
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = find(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}
