/*
 * Lets the user pick a coin package and start paying for it. initViews builds a three-column grid,
 * shows the coin balance held by the host WalletActivity, and creates a UserWalletPresenter with
 * this fragment as its view; onCionMenuInfo fills the grid and onFail shows a toast. A tap on a
 * grid item stores it in selectedData, and the pay button reads that field to open PayActivity. A
 * LiveDataBus observer on PayResultBean shows the payment result message.
 */
package com.quadetec.nightcore.view.fragment.wallet

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.WalletCoinMenuView
import com.quadetec.nightcore.mvp.Presenter.UserWalletPresenter
import com.quadetec.nightcore.network.bean.CoinMenuBean
import com.quadetec.nightcore.network.bean.PayResultBean
import com.quadetec.nightcore.network.bean.UserWalletDataBean
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.WalletActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.pay.PayActivity
import com.quadetec.nightcore.view.adapter.CoinsWalletAdapter
import kotlinx.android.synthetic.main.fragment_wallet_coins.*

class CoinsWalletFragment : BaseFragment(), View.OnClickListener, WalletCoinMenuView {

    // Assigned in initViews, so onCionMenuInfo must not run before initViews or this lateinit
    // property throws.
    lateinit var coinsWalletAdapter: CoinsWalletAdapter
    lateinit var mPresenter: UserWalletPresenter

    //选择的套餐
    var selectedData: UserWalletDataBean? = null

    //选择的透传消息
    var selectRechargeId = 0

    //获取套餐
    override fun onCionMenuInfo(data: CoinMenuBean) {
        coinsWalletAdapter.addAllData(data.list)
    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallet_coins
    }

    override fun initViews(view: View) {
        coinsWalletAdapter = CoinsWalletAdapter()
        // Runs before the presenter request, so the balance comes from whatever walletInfo the
        // host already holds; the cast requires the host to be a WalletActivity.
        showWallet()
        data_list.layoutManager = GridLayoutManager(context, 3)
        data_list.adapter = coinsWalletAdapter

        //请求数据
        mPresenter = UserWalletPresenter(this)
        mPresenter.userWallet()

        selectRechargeId = 1

        btn_pay.setOnClickListener(this)
        ll_payhelp.setOnClickListener(this)
        //选择金币
        coinsWalletAdapter.onItemListener(object : CoinsWalletAdapter.OnItemSelectListener {
            override fun onItemSelected(data: UserWalletDataBean) {
                LogUtil.info(data)
                // Only the latest pick is kept, and no code in this file resets it to null.
                selectedData = data
            }
        })

        addEvent()
    }

    /** Shows the host's walletInfo; the host calls it again when a reload brings a new one. */
    fun showWallet() {
        val walletInfo = (requireActivity() as WalletActivity).walletInfo
        tv_coins_sum.text = walletInfo?.userCoin.toString()
    }

    fun addEvent() {
        // The observer is tied to this fragment's lifecycle, and the channel is removed from the
        // bus after the first result arrives.
        LiveDataBus.getInstance().post(PayResultBean::class.java)
            .observe(this, { result ->
                if (result.code == 0) {
                    toastLong(result.msg)
                } else {
                    toastLong(result.msg)
                }
                //移除支付接口
                LiveDataBus.getInstance().remove(PayResultBean::class.java)

            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens the help page in WebActivity under a fixed title.
            R.id.ll_payhelp -> {
                val title = "充值帮助"
                startActivity(
                    WebActivity.createIntent(
                        requireActivity(),
                        "https://docs.example/pay_help.html",
                        title
                    )
                )
            }
            R.id.btn_pay -> {
                // Pay stays blocked until a grid item has been picked.
                if (selectedData == null) {
                    toastShort("请选择金币套餐")
                    return
                }
                // Appends ".00" to the discount price and parses it, e.g. discountPrice 30 gives
                // "30.00" and then 30.0.
                val price = "${selectedData?.discountPrice}.00".toDouble()
                // selectedData was checked above; the safe calls are needed only because a mutable
                // property cannot be smart-cast.
                startActivity(
                    PayActivity.createIntent(
                        requireActivity(),
                        selectedData?.rechargeId ?: -1,
                        price,
                        PayActivity.COIN
                    )
                )
            }
        }
    }
}
