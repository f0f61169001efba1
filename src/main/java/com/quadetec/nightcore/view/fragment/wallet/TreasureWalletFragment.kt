/*
 * Shows the earnings side of the wallet and links to converting them into coins or cashing out.
 * showWallet copies walletInfo from the host WalletActivity into a field and fills the total plus
 * gift, voice, video and message figures, while initViews wires the two buttons and hides parts by
 * the cached user's gender. onClick uses the walletInfo that showWallet last stored.
 */
package com.quadetec.nightcore.view.fragment.wallet

import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.network.bean.UserWalletBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.activity.CashOutActivity
import com.quadetec.nightcore.view.activity.TreasureToCoinsActivity
import com.quadetec.nightcore.view.activity.WalletActivity
import kotlinx.android.synthetic.main.fragment_wallet_treasure.*

class TreasureWalletFragment : BaseFragment(), View.OnClickListener {
    // Set only by showWallet; null until then or when the host has none, and income then shows and
    // posts as 0.
    var walletInfo: UserWalletBean? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_treasure
    }

    override fun initViews(view: View) {
        tv_exchange.setOnClickListener(this)
        tv_takeout.setOnClickListener(this)

        // Runs before any click can happen, so onClick sees the host's walletInfo.
        showWallet()

        val mUserInfo = LocalCacheManager.getInstance().userinfo

        // Matching users get the exchange button and its divider but lose the call, chat and video
        // rows; anyone else, including a null cached user, loses the exchange button.
        if (mUserInfo?.gender == Const.SEX_NAN) {
            tv_exchange.visibility = View.VISIBLE
            tv_exchange_between.visibility = View.VISIBLE
            //男用户
            ll_item_wallet_call.visibility = View.GONE
            ll_item_wallet_chat.visibility = View.GONE
            ll_item_wallet_video.visibility = View.GONE
        } else {
            tv_exchange.visibility = View.GONE
            tv_exchange_between.visibility = View.GONE
            //女用户
        }
    }

    /** Shows the host's walletInfo; the host calls it again when a reload brings a new one. */
    fun showWallet() {
        walletInfo = (requireActivity() as WalletActivity).walletInfo
        tv_treasure_sum.text = (walletInfo?.userIncome ?: 0).toString()

        tv_gift_sum.text = "收到礼物${walletInfo?.receivedGiftNum}个"
        tv_gift_treasure_sum.text = "获得糖宝${walletInfo?.receovedGoftIncome}个"

        tv_call_sum.text = "语言通话${walletInfo?.voiceNum}分钟"
        tv_call_treasure_sum.text = "获得糖宝${walletInfo?.voiceIncome}个"

        tv_video_sum.text = "视频通话${walletInfo?.videoNum}分钟"
        tv_video_treasure_sum.text = "获得糖宝${walletInfo?.videoIncome}个"

        tv_chat_sum.text = "收到消息${walletInfo?.msgNum}条"
        tv_chat_treasure_sum.text = "获得糖宝${walletInfo?.msgIncome}个"

        tv_treasure_sum_tips.text = "累计获得${walletInfo?.userIncome ?: 0}糖宝"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_exchange -> {
                // The income is posted on "user_Ingots" before the activity starts, e.g.
                // userIncome 120 posts 120.
                LiveDataBus.getInstance().post("user_Ingots")
                    .postValue(walletInfo?.userIncome ?: 0)
                startActivity(
                    TreasureToCoinsActivity.createIntent(
                        requireActivity()
                    )
                )
            }
            R.id.tv_takeout -> {
                startActivity(
                    CashOutActivity.createIntent(
                        requireActivity()
                    )
                )
            }
        }
    }
}
