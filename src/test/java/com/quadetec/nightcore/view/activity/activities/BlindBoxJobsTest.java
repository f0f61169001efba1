/*
 * Checks the blind box screen against the stub server. The first test buys coins, draws and reads
 * the result dialog. From the dialog's title it works out the coin balance the server must hold,
 * then opens a new screen to see the user's name in the marquee and calls the screen's callback to
 * show a dialog. The second test draws with no coins bought and expects the top-up toast.
 */
package com.quadetec.nightcore.view.activity.activities;

import static com.quadetec.nightcore.WalletScreens.open;
import static com.quadetec.nightcore.WalletScreens.text;
import static com.quadetec.nightcore.WalletScreens.toast;
import static com.quadetec.nightcore.WalletScreens.until;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.TestServer;
import com.quadetec.nightcore.WalletScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The blind box: a draw that the server charges, decides and credits; the marquee; the rules. */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxJobsTest extends WalletScreens.Base {
    @Test
    public void aDrawShowsWhatTheServerCreditedAndJoinsTheMarquee() throws Exception {
        int id = TestServer.logIn("13700000401", "盲盒男", 1);
        WalletScreens.buy(server, id, 2, 2);
        BlindBoxActivity box = open(BlindBoxActivity.class);
        box.findViewById(R.id.btn_luckdraw).performClick();
        // Polls until the latest dialog is showing and its title view holds text, because the
        // result appears only after the server answers.
        until("the result", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null
                && !text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getRootView(), R.id.tv_title).isEmpty());
        Dialog result = ShadowDialog.getLatestDialog();
        String title = text(result.findViewById(R.id.tv_title).getRootView(), R.id.tv_title);
        // 300 coins less the price of 100, plus the coins won (a gift goes to the backpack)
        int coins = title.startsWith("星币 X") ? 200 + Integer.parseInt(title.substring(4)) : 200;
        assertTrue(title, title.startsWith("星币 X") || title.startsWith("礼物"));
        // The server's userCoin must equal the balance worked out from the dialog, so the screen
        // shows what the server credited.
        assertTrue(server.userInfoJson(id).contains("\"userCoin\":" + coins + ","));

        // A new screen instance loads the marquee again, now with this user's draw.
        BlindBoxActivity again = open(BlindBoxActivity.class);
        until("the marquee", () -> text(again, R.id.tv_blindbox_tips).contains("盲盒男"));
        again.onClicked(null, 4, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDrawWithoutEnoughCoinsIsRefused() throws Exception {
        // This user buys nothing, so the draw is refused with the top-up toast.
        TestServer.logIn("13700000402", "没钱男", 1);
        BlindBoxActivity box = open(BlindBoxActivity.class);
        box.findViewById(R.id.btn_luckdraw).performClick();
        toast("金币不足，请先充值");
    }
}
