/*
 * Drives the wallet screens against the stub server through WalletScreens.Base. Each test logs in
 * its own phone number, seeds that user's ledger with buy and earn, and opens screens with open,
 * which chained screens get from the intent the previous one started. The checks read texts,
 * toasts and the server's user info JSON. Wallet totals, the income exchange, statements by tab,
 * binding and picking a withdrawal account, cash-out by tier with its record, and the old Alipay
 * binding screen are each covered. setUp clears a bus key so an account picked in one test never
 * appears in the next.
 */
package com.quadetec.nightcore.view.activity;

import static com.quadetec.nightcore.WalletScreens.open;
import static com.quadetec.nightcore.WalletScreens.row;
import static com.quadetec.nightcore.WalletScreens.text;
import static com.quadetec.nightcore.WalletScreens.toast;
import static com.quadetec.nightcore.WalletScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.WalletScreens;
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus;
import com.quadetec.nightcore.view.activity.pay.PayMentToolActivity;
import com.quadetec.nightcore.view.fragment.bill.BillTreasureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wallet, statements, income exchange, withdrawal accounts and cash-out, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends WalletScreens.Base {
    @Before
    @Override
    public void setUp() throws Exception {
        // The base setup runs first so the server and login are ready before the bus is cleared.
        super.setUp();
        // the app's bus keeps a picked account for the next cash-out screen, another user's here
        LiveDataBus.getInstance().remove("select_paytools");
    }

    @Test
    public void theWalletShowsTheCoinsThePackagesAndTheIncomeFromTheLedger() throws Exception {
        int id = TestServer.logIn("13700000101", "钱包男", 1);
        WalletScreens.buy(server, id, 2, 2);
        server.earn(id, 800, 8, "收到礼物-小美");
        server.earn(id, 90, 7, "视频通话收益");
        WalletActivity wallet = open(WalletActivity.class);
        until("coins", () -> wallet.findViewById(R.id.tv_coins_sum) != null);
        // The coin purchase seeded above leaves a balance of 300.
        assertEquals("300", text(wallet, R.id.tv_coins_sum));
        // recharged once: the first-recharge offer is gone
        assertEquals("300星币", text(row(wallet.findViewById(R.id.data_list), 0), R.id.item_wallet_recharge_amount));
        wallet.findViewById(R.id.tv_wallet_treasure).performClick();
        until("income", () -> wallet.findViewById(R.id.tv_treasure_sum) != null);
        // Income total 890 = 800 from the gift entry + 90 from the video entry. The chat total
        // stays 0 because nothing was seeded for it.
        assertEquals("890", text(wallet, R.id.tv_treasure_sum));
        assertEquals("获得糖宝800个", text(wallet, R.id.tv_gift_treasure_sum));
        assertEquals("获得糖宝90个", text(wallet, R.id.tv_video_treasure_sum));
        assertEquals("获得糖宝0个", text(wallet, R.id.tv_chat_treasure_sum));
    }

    @Test
    public void incomeIsExchangedForCoinsFromTheIncomeTab() throws Exception {
        int id = TestServer.logIn("13700000102", "兑换男", 1);
        server.earn(id, 800, 8, "收到礼物-小美");
        WalletActivity wallet = open(WalletActivity.class);
        // Waits for the wallet info to load before switching to the income tab, whose views appear
        // only after the click.
        until("wallet", () -> wallet.getWalletInfo() != null);
        wallet.findViewById(R.id.tv_wallet_treasure).performClick();
        until("income", () -> wallet.findViewById(R.id.tv_exchange) != null);
        wallet.findViewById(R.id.tv_exchange).performClick();
        // The exchange screen is built from the intent the wallet started, so it gets whatever
        // extras the wallet passed.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        TreasureToCoinsActivity exchange = open(TreasureToCoinsActivity.class, next);
        exchange.findViewById(R.id.tv_allcion).performClick();
        // The exchange-all button fills in the whole balance of 800.
        assertEquals("800", text(exchange, R.id.et_input_cion));
        // the code's own rule: from 10 up to the balance
        for (String wrong : new String[]{"9", "801", ""}) {
            ((EditText) exchange.findViewById(R.id.et_input_cion)).setText(wrong);
            // Each of "9", "801" and an empty input must give the same refusal toast.
            exchange.findViewById(R.id.tv_change).performClick();
            toast("输入的数量需大于9个，小于账号总数");
        }
        ((EditText) exchange.findViewById(R.id.et_input_cion)).setText("300");
        exchange.findViewById(R.id.tv_change).performClick();
        toast("兑换成功");
        // Exchanging 300 of 800 leaves coins at 300 and the balance at "500".
        assertTrue(server.userInfoJson(id).contains("\"userCoin\":300,\"balance\":\"500\""));
    }

    @Test
    public void statementsListTheLedgerByAccountAndKind() throws Exception {
        int id = TestServer.logIn("13700000103", "账单男", 1);
        WalletScreens.buy(server, id, 2, 2);
        server.earn(id, 800, 8, "收到礼物-小美");
        server.earn(id, 60, 6, "语音通话收益");
        BillActivity bill = open(BillActivity.class);
        RecyclerView coins = bill.findViewById(R.id.data_list);
        View recharge = row(coins, 0);
        assertEquals("充值30元", text(recharge, R.id.item_bill_coins_title));
        // The seeded purchase shows as the first coin row with +300.
        assertEquals("+300", text(recharge, R.id.item_bill_coins_num));
        bill.findViewById(R.id.tv_coins_gift).performClick();
        // No coins were spent on gifts, so the gift filter empties the list.
        until("no gifts spent", () -> coins.getAdapter().getItemCount() == 0);

        bill.findViewById(R.id.tv_bill_treasure).performClick();
        // The income fragment exists only after the tab click, so the wait covers both the
        // fragment and its view.
        until("income tab", () -> treasure(bill) != null && treasure(bill).getView() != null);
        View page = treasure(bill).getView();
        RecyclerView income = page.findViewById(R.id.data_list);
        // Two income entries are seeded (800 and 60), and the gift filter keeps only the 800
        // entry.
        until("income rows", () -> income.getAdapter().getItemCount() == 2);
        page.findViewById(R.id.tv_coins_gift).performClick();
        until("gift income", () -> income.getAdapter().getItemCount() == 1);
        assertEquals("收到礼物-小美", text(row(income, 0), R.id.item_bill_coins_title));
    }

    /**
     * Returns the first BillTreasureFragment among the activity's fragments, or null while none is
     * added, which the caller's wait relies on.
     */
    static Fragment treasure(BillActivity bill) {
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillTreasureFragment) return f;
        }
        return null;
    }

    @Test
    public void anAccountIsBoundAndPickedThenATierIsCashedOutAndRecorded() throws Exception {
        int id = TestServer.logIn("13700000104", "提现女", 0);
        server.earn(id, 1500, 8, "收到礼物-小明");
        CashOutActivity cashOut = open(CashOutActivity.class);
        // The balance is 1500 and no account is bound yet, so the account line asks for one.
        until("balance", () -> "1500".equals(text(cashOut, R.id.tv_treasure_sum)));
        assertEquals("请绑定提现账号", text(cashOut, R.id.tv_paytool));
        cashOut.findViewById(R.id.ll_withdraw_tool).performClick();
        PayMentToolActivity tools = open(PayMentToolActivity.class, shadowOf(cashOut).getNextStartedActivity());
        tools.findViewById(R.id.ll_wxpay).performClick();
        android.app.Dialog bind = ShadowDialog.getLatestDialog();
        ((EditText) bind.findViewById(R.id.et_name)).setText("张小花");
        ((EditText) bind.findViewById(R.id.et_account)).setText("wx_zhang");
        bind.findViewById(R.id.tv_bind).performClick();
        until("bound", () -> tools.findViewById(R.id.tv_weixinpayinfo).getVisibility() == View.VISIBLE);
        // The bound account shows with the middle character of the name masked.
        assertEquals("wx_zhang(张*花)", text(tools, R.id.tv_weixinpayinfo));
        tools.findViewById(R.id.ll_wxpay).performClick();
        // The screen's title callback is called directly. The cash-out screen must then show the
        // picked WeChat account.
        tools.onClicked(null, 3, null);
        until("picked", () -> "微信 (张*花)".equals(text(cashOut, R.id.tv_paytool)));

        row(cashOut.findViewById(R.id.withdrawal_list), 0).performClick();
        cashOut.findViewById(R.id.tv_confirm_cashout).performClick();
        toast("已提现");
        // Tier 0 takes 1000: it moves to under review and leaves 1500 - 1000 = 500 available.
        until("under review", () -> "1000".equals(text(cashOut, R.id.tv_treasure_examine_sum)));
        assertEquals("500", text(cashOut, R.id.tv_treasure_sum));

        cashOut.onClicked(null, 3, null);
        // The same callback on the cash-out screen starts the record screen, which is built from
        // that intent.
        CashRecordActivity record = open(CashRecordActivity.class, shadowOf(cashOut).getNextStartedActivity());
        ListView list = record.findViewById(R.id.lv_record);
        until("record", () -> list.getAdapter().getCount() == 1);
        // The single record shows as under review.
        assertEquals("审核中", text(list.getAdapter().getView(0, null, list), R.id.tv_tips));
    }

    @Test
    public void cashOutNeedsTheMinimumATierAndAnAccount() throws Exception {
        int id = TestServer.logIn("13700000105", "规则女", 0);
        server.earn(id, 400, 8, "收到礼物-小明");
        CashOutActivity cashOut = open(CashOutActivity.class);
        until("balance", () -> "400".equals(text(cashOut, R.id.tv_treasure_sum)));
        cashOut.findViewById(R.id.tv_confirm_cashout).performClick();
        // The checks come in order. First the minimum: 400 is below 500.
        toast("可兑换糖宝不足500个");
        server.earn(id, 700, 8, "收到礼物-小明");
        // Calling the success handler directly makes the screen reload, giving 400 + 700 = 1100.
        cashOut.withdrawSuccess("已提现"); // the screen's own reload
        until("balance", () -> "1100".equals(text(cashOut, R.id.tv_treasure_sum)));
        cashOut.findViewById(R.id.tv_confirm_cashout).performClick();
        // With enough balance, a tier must be chosen before anything else.
        toast("请选择兑换数量");
        row(cashOut.findViewById(R.id.withdrawal_list), 0).performClick();
        cashOut.findViewById(R.id.tv_confirm_cashout).performClick();
        // Once a tier is chosen, the missing account is the last refusal.
        toast("请绑定提现账号");
    }

    @Test
    public void theOldAlipayBindingScreenBindsWhenOpened() throws Exception {
        TestServer.logIn("13700000106", "支付宝女", 0);
        BindZhiFuBaoActivity bind = open(BindZhiFuBaoActivity.class);
        bind.findViewById(R.id.login_out).performClick();
        // The account is checked before the name, and success finishes the screen.
        toast("请输入账户");
        ((EditText) bind.findViewById(R.id.exit_num)).setText("ali@example.com");
        bind.findViewById(R.id.login_out).performClick();
        toast("请输入姓名");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("李丽");
        bind.findViewById(R.id.login_out).performClick();
        toast("绑定成功");
        assertTrue(bind.isFinishing());
        CashOutActivity cashOut = open(CashOutActivity.class);
        // A new cash-out screen picks up the Alipay account bound here, with the name shown as
        // entered.
        until("account", () -> "支付宝 (李丽)".equals(text(cashOut, R.id.tv_paytool)));
    }
}
