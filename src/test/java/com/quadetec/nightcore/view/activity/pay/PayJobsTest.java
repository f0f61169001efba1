/*
 * Checks the paying paths in Robolectric against the stub server, using WalletScreens to open
 * screens, poll, and read rows and toasts. A coin package or VIP plan is chosen, PayActivity
 * creates the order, and the order is handed to the WeChat or Alipay SDK. No real payment happens:
 * markPaid on the server settles an order, and the tests then read the user's coins or membership
 * back from the server or the screens. The server field comes from WalletScreens.Base.
 */
package com.quadetec.nightcore.view.activity.pay;

import static com.quadetec.nightcore.WalletScreens.open;
import static com.quadetec.nightcore.WalletScreens.row;
import static com.quadetec.nightcore.WalletScreens.text;
import static com.quadetec.nightcore.WalletScreens.toast;
import static com.quadetec.nightcore.WalletScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.WalletScreens;
import com.quadetec.nightcore.mvp.Interface.MeView;
import com.quadetec.nightcore.mvp.Presenter.MePresenter;
import com.quadetec.nightcore.network.bean.PayResultBean;
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus;
import com.quadetec.nightcore.view.activity.WalletActivity;
import com.quadetec.nightcore.view.activity.WebActivity;
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity;
import com.quadetec.nightcore.view.activity.vip.NoblemanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Paying for coins or VIP: the server makes the order, the app hands it to the SDK, nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends WalletScreens.Base {
    /**
     * Without a package or a payment method, the buttons only toast and no order exists. With
     * both, an order is made and the screen closes, but coins stay 0 until markPaid. Marking the
     * same order paid twice still credits 300 coins once.
     */
    @Test
    public void aCoinPackageGoesToWeChatAndIsCreditedOnlyWhenPaid() throws Exception {
        int id = TestServer.logIn("13700000201", "充值男", 1);
        WalletActivity wallet = open(WalletActivity.class);
        until("packages", () -> wallet.findViewById(R.id.data_list) != null);
        wallet.findViewById(R.id.btn_pay).performClick();
        toast("请选择金币套餐");
        // Row 1 is expected to carry package id 2, shown as ¥30.0 and worth 300 coins.
        row(wallet.findViewById(R.id.data_list), 1).findViewById(R.id.item_wallet_recharge_layout).performClick();
        wallet.findViewById(R.id.btn_pay).performClick();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("PAY_ID", -1));
        assertEquals(PayActivity.Companion.getCOIN(), intent.getIntExtra("PAY_FROM", -1));
        PayActivity pay = open(PayActivity.class, intent);
        assertEquals("¥30.0", text(pay, R.id.tv_amout));
        pay.findViewById(R.id.btn_pay).performClick();
        toast("请选择支付方式");
        // No order exists while no payment method is picked.
        assertNull(server.lastOrder(id));

        pay.findViewById(R.id.item_wechatpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        until("handed to WeChat", pay::isFinishing);
        // A log tag starting with MicroMsg.SDK is taken as the sign that the order reached the
        // WeChat SDK.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg.SDK")));
        String order = server.lastOrder(id);
        assertNotNull(order);
        assertTrue(server.userInfoJson(id).contains("\"userCoin\":0,"));
        server.markPaid(order);
        // The second markPaid checks that a repeated payment notice is not credited again: 300
        // coins, not 600.
        server.markPaid(order);
        assertTrue(server.userInfoJson(id).contains("\"userCoin\":300,"));
    }

    /**
     * After package 2 is bought through WalletScreens.buy, coming back to the wallet must reload
     * its info, and the shown coin count must match the 300 credited.
     */
    @Test
    public void theWalletShowsAgainWhenTheUserComesBackAfterPaying() throws Exception {
        int id = TestServer.logIn("13700000204", "回来男", 1);
        WalletActivity wallet = open(WalletActivity.class);
        until("packages", () -> wallet.findViewById(R.id.data_list) != null);
        WalletScreens.buy(server, id, 2, 2);
        WalletScreens.comeBack(wallet);
        // Waits on the activity's wallet info first; pump then lets the views catch up before the
        // text is read.
        until("wallet reloaded", () -> wallet.getWalletInfo() != null && wallet.getWalletInfo().getUserCoin() == 300);
        WalletScreens.pump();
        assertTrue(wallet.findViewById(R.id.vp2_wallet).isShown());
        assertEquals("300", text(wallet, R.id.tv_coins_sum));
    }

    /**
     * Uses package 3 at 68.0 for coins. With no Alipay app installed, the result still comes back
     * through the bus, the screen closes and no coins are credited.
     */
    @Test
    public void anAlipayOrderGoesToPayTaskOnItsThread() throws Exception {
        int id = TestServer.logIn("13700000202", "支付宝男", 1);
        // The bus keeps a channel's last value across tests, so the result channel is cleared to
        // make the wait below see only this test's answer.
        LiveDataBus.getInstance().remove(PayResultBean.class);
        PayActivity pay = open(PayActivity.class, PayActivity.Companion.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), 3, 68.0, PayActivity.Companion.getCOIN()));
        pay.findViewById(R.id.item_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        until("order", () -> server.lastOrder(id) != null);
        // PayTask.payV2 answers on the pool thread; with no Alipay app its status is posted on
        until("PayTask's answer", () -> LiveDataBus.getInstance().post(PayResultBean.class).getValue() != null);
        until("closed", pay::isFinishing);
        assertTrue(server.userInfoJson(id).contains("\"userCoin\":0,"));
    }

    /**
     * Picks row 1 in the plan dialog, expected as plan 2, pays through WeChat and marks the order
     * paid. It then refreshes the user info so the centre shows the membership expiring three
     * months from today.
     */
    @Test
    public void aVipPlanIsPickedInTheCentrePaidAndShown() throws Exception {
        int id = TestServer.logIn("13700000203", "会员男", 1);
        MemberCentreActivity centre = open(MemberCentreActivity.class);
        assertEquals("您还不是会员哦", text(centre, R.id.tv_tips));
        centre.findViewById(R.id.btn_openvip).performClick();
        Dialog plans = ShadowDialog.getLatestDialog();
        assertTrue(plans.isShowing());
        plans.findViewById(R.id.btn_openVip_bottom).performClick();
        toast("请选择VIP套餐");
        row(plans.findViewById(R.id.rlv_vipList), 1).performClick();
        plans.findViewById(R.id.btn_openVip_bottom).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("PAY_ID", -1));
        assertEquals(PayActivity.Companion.getVIP(), intent.getIntExtra("PAY_FROM", -1));
        PayActivity pay = open(PayActivity.class, intent);
        pay.findViewById(R.id.item_wechatpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        until("handed to WeChat", pay::isFinishing);
        server.markPaid(server.lastOrder(id));

        WalletScreens.Recorder me = new WalletScreens.Recorder();
        // Asks the presenter for the user again and waits for its onUserInfo callback before
        // opening the centre again.
        new MePresenter(me.view(MeView.class)).getUserInfo();
        me.await("onUserInfo");
        MemberCentreActivity vip = open(MemberCentreActivity.class);
        assertEquals("至尊会员 V", text(vip, R.id.tv_openvip_top));
        assertEquals("到期时间 " + java.time.LocalDate.now().plusMonths(3), text(vip, R.id.tv_openvip_bottom));
        // Called directly with 4 and no views; the test expects it to start WebActivity.
        vip.onClicked(null, 4, null);
        assertEquals(WebActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        NoblemanActivity noble = open(NoblemanActivity.class);
        // The nobleman screen's title bar is expected to be visible for this member.
        assertEquals(View.VISIBLE, noble.findViewById(R.id.nobleman_titlebar).getVisibility());
    }
}
