/*
 * Checks the task centre against the stub server, using the server field and helpers from
 * WalletScreens.Base. The first test drives TaskActivity: it waits for six task rows, claims a
 * finished task's reward and follows an open task to its screen. The second calls TaskPresenter
 * directly with a recording view, to check that a reward is refused for an unfinished task and
 * paid only once. The third signs in through the daily popup and reads the streak from the screen
 * and the server.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.WalletScreens.open;
import static com.quadetec.nightcore.WalletScreens.row;
import static com.quadetec.nightcore.WalletScreens.text;
import static com.quadetec.nightcore.WalletScreens.toast;
import static com.quadetec.nightcore.WalletScreens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.WalletScreens;
import com.quadetec.nightcore.mvp.Interface.NewUserTaskView;
import com.quadetec.nightcore.mvp.Presenter.TaskPresenter;
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task centre: the tasks' states from the server, "go" to a task's screen, "claim" pays. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends WalletScreens.Base {
    @Test
    public void aDoneTaskIsClaimedForItsCoinsAndAnOpenOneGoesToItsScreen() throws Exception {
        // logIn returns the user's id, which the purchase and the server lookups use.
        int id = TestServer.logIn("13700000301", "任务男", 1);
        WalletScreens.buy(server, id, 1, 1); // a month of VIP: the task "首次购买会员" is done
        TaskActivity tasks = open(TaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.data_list);
        // The wait lasts until the adapter reports all six tasks, so row indexes below are stable.
        until("tasks", () -> list != null && list.getAdapter().getItemCount() == 6);
        // Row 5 is the VIP-purchase task, as the title check confirms.
        View vip = row(list, 5);
        assertEquals("首次购买会员", text(vip, R.id.item_task_title));
        assertEquals("领取", text(vip, R.id.item_task_status));
        // Claiming must show the 50-coin toast, update the coin total and turn the status into
        // "已完成". The row is looked up again before the last check.
        vip.findViewById(R.id.item_task_status).performClick();
        toast("领取成功，获得50星币");
        until("coins shown", () -> "50".equals(text(tasks, R.id.tv_coins_sum)));
        assertEquals("已完成", text(row(list, 5), R.id.item_task_status));

        // Row 2 is an unfinished task, and its "去完成" button must start AuthenticationActivity.
        View verify = row(list, 2);
        assertEquals("去完成", text(verify, R.id.item_task_status));
        verify.findViewById(R.id.item_task_status).performClick();
        assertEquals(AuthenticationActivity.class.getName(),
                shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRewardIsPaidOnceAndOnlyForADoneTask() throws Exception {
        int id = TestServer.logIn("13700000302", "领取男", 1);
        WalletScreens.buy(server, id, 1, 1);
        WalletScreens.Recorder view = new WalletScreens.Recorder();
        // The presenter is built on a recording view. await blocks until the named callback
        // arrives and returns its message.
        TaskPresenter tasks = new TaskPresenter(view.view(NewUserTaskView.class));
        tasks.receiveReward(1, 3); // 真人认证, not done
        assertEquals("任务未完成", view.await("onFail"));
        tasks.receiveReward(1, 6);
        view.await("onReceiveReward");
        // A second claim for task 6 is refused as already claimed.
        tasks.receiveReward(1, 6);
        assertEquals("奖励已领取", view.await("onFail"));
        // A balance of exactly 50 shows that the two claims paid only once.
        until("paid once", () -> server.userInfoJson(id).contains("\"userCoin\":50,"));
    }

    @Test
    public void theSignInThereSignsInAndClosesItsPopup() throws Exception {
        int id = TestServer.logIn("13700000303", "签到男", 1);
        TaskActivity tasks = open(TaskActivity.class);
        RecyclerView days = tasks.findViewById(R.id.pop_dailysignin_recyclerView);
        // The adapter is set only after loading, so both that it exists and that it holds a day
        // are checked.
        until("the week's rewards", () -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0);
        row(days, 0).findViewById(R.id.ll_signin_day01).performClick();
        // The sign-in popup is taken from the application's shadow as its latest popup window.
        android.widget.PopupWindow popup = shadowOf(tasks.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_dailysignin_sign).performClick();
        // the popup closes and the reloaded user info shows the new streak
        until("signed in", () -> !popup.isShowing() && "已连续签到1天".equals(text(tasks, R.id.tv_signin_sum)));
        // Gson parses the server's user info, and signDays must be exactly 1 after one sign-in.
        assertEquals(1, com.google.gson.JsonParser.parseString(server.userInfoJson(id)).getAsJsonObject().get("signDays").getAsInt());
    }
}
