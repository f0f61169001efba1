/*
 * Shows the user's wallet as two pages, coins and treasure, in a ViewPager2, with two tab labels
 * above it. initData asks the presenter for wallet info, and onRestart asks again. The
 * onUserWalletinfo callback stores the result and either builds the adapter or refreshes the pages
 * that already exist. The tab labels and the pager stay in step: a tab click moves the pager and
 * restyles the labels, and a swipe restyles the labels through onPageChangeCallback. The title bar
 * can close the screen or open BillActivity.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.jalvetix.sistars.R
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.UserWalletView
import com.quadetec.nightcore.mvp.Presenter.UserWalletPresenter
import com.quadetec.nightcore.network.bean.UserWalletBean
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.WalletItemAdapter
import com.quadetec.nightcore.view.fragment.wallet.CoinsWalletFragment
import com.quadetec.nightcore.view.fragment.wallet.TreasureWalletFragment
import kotlinx.android.synthetic.main.activity_wallet.*

/**
 * 钱包详情
 */
class WalletActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, View.OnClickListener, UserWalletView {

    // These values are pager positions and are compared directly with the position that
    // onPageSelected reports, so coins must stay page 0 and treasure page 1.
    var WALLET_COINS = 0
    val WALLET_TREASURE = 1

    // Stays null until the first onUserWalletinfo call. No pager adapter exists before then.
    var walletInfo: UserWalletBean? = null
    var walletItemAdapter: WalletItemAdapter? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WalletActivity::class.java)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_wallet
    }

    override fun init() {
        wallet_titlebar.setListener(this)

    }

    override fun initData() {
        UserWalletPresenter(this).getUserWalletInfo()

    }

    override fun onRestart() {
        super.onRestart()
        // Fetches again each time the activity comes back to the foreground, so balances changed
        // on other screens appear here.
        UserWalletPresenter(this).getUserWalletInfo()
    }

    // Runs once per successful fetch. On every call, including a refresh after onRestart, the
    // pager jumps back to the coins page.
    override fun onUserWalletinfo(data: UserWalletBean) {
        walletInfo = data
        initAdapter()
        tv_wallet_coins.setOnClickListener(this)
        tv_wallet_treasure.setOnClickListener(this)
        vp2_wallet.setCurrentItem(WALLET_COINS)
        selectorItem(WALLET_COINS)
    }

    // The checks are separate ifs, so only the action number decides the result: 2 closes the
    // screen and 3 opens the bill list.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            finish()
        }
        if (action == 3) {
            startActivity(Intent(this, BillActivity::class.java))
        }
    }

    // The first call creates the adapter and registers the page callback. Later calls only refresh
    // the existing adapter, so the callback is never registered twice.
    fun initAdapter() {
        if (walletItemAdapter != null) {
            walletItemAdapter!!.notifyDataSetChanged()
            // The adapter keeps its pages, so those that have views show the new walletInfo.
            walletItemAdapter!!.dataLIst?.filter { it.view != null }?.forEach {
                (it as? CoinsWalletFragment)?.showWallet()
                (it as? TreasureWalletFragment)?.showWallet()
            }
            return
        }
        walletItemAdapter = WalletItemAdapter(this)
        vp2_wallet.adapter = walletItemAdapter
        vp2_wallet.registerOnPageChangeCallback(onPageChangeCallback)
        // The pager stays hidden until wallet data has arrived at least once.
        vp2_wallet.visibility = View.VISIBLE
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wallet_coins -> {
                vp2_wallet.setCurrentItem(WALLET_COINS)
                selectorItem(WALLET_COINS)
            }
            R.id.tv_wallet_treasure -> {
                vp2_wallet.setCurrentItem(WALLET_TREASURE)
                selectorItem(WALLET_TREASURE)
            }
        }
    }

    // Keeps the tab styling correct when the user swipes between pages instead of tapping a label.
    var onPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectorItem(position)
        }
    }

    // Styles the label for the given tab as selected and the other as unselected. For example,
    // selectorItem(1) gives the treasure label the underline, bold text and 16f size, and the
    // coins label no underline, normal text and 15f.
    fun selectorItem(tab: Int) {
        // A new drawable is loaded on each call, so the underline is attached to only one label at
        // a time.
        val drawbleBottom = resources.getDrawable(R.mipmap.ic_task_text_bottom, null)
        // setCompoundDrawables draws with the bounds set here, which gives a 50×4 px underline
        // rather than the image's own size.
        drawbleBottom.setBounds(0, 0, 50, 4)
        tv_wallet_coins.setCompoundDrawables(null, null, null, if (tab == WALLET_COINS) drawbleBottom else null)
        tv_wallet_treasure.setCompoundDrawables(null, null, null, if (tab == WALLET_TREASURE) drawbleBottom else null)
        tv_wallet_coins.setTypeface(null, if (tab == WALLET_COINS) Typeface.BOLD else Typeface.NORMAL)
        tv_wallet_treasure.setTypeface(null, if (tab == WALLET_TREASURE) Typeface.BOLD else Typeface.NORMAL)
        tv_wallet_coins.textSize = if (tab==WALLET_COINS) 16f else 15f
        tv_wallet_treasure.textSize = if (tab==WALLET_TREASURE) 16f else 15f
    }

    override fun onFail(msg: String) {
        // Uses the application context, so the toast does not depend on this activity.
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback added in initAdapter.
        vp2_wallet.unregisterOnPageChangeCallback(onPageChangeCallback)
    }


}
