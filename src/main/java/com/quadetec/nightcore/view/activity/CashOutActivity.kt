/*
 * Runs the cash-out screen, where the user picks an amount tile and a payout account and then
 * requests a withdrawal through CashOutCenterPresenter. init wires the views and the presenter,
 * and initData asks the presenter for the withdrawal data. That data comes back through
 * withdrawList, which fills the balance, the tiles and the payTools list. The tile and the account
 * the user picks are kept in currentData and currentPayToolInfo, and withdraw sends both. After a
 * successful withdrawal the whole list is requested again.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.CashOutView
import com.quadetec.nightcore.mvp.Presenter.CashOutCenterPresenter
import com.quadetec.nightcore.network.bean.PayToolInfoBean
import com.quadetec.nightcore.network.bean.WithdrawBean
import com.quadetec.nightcore.network.bean.WithdrawListBean
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.pay.PayMentToolActivity
import com.quadetec.nightcore.view.adapter.CashOutAdapter
import kotlinx.android.synthetic.main.activity_cashout.*

class CashOutActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, View.OnClickListener,
    CashOutView, CashOutAdapter.OnItemSelectListener {

    // Assigned in init, so every callback that touches it must come after init.
    lateinit var mAdapter: CashOutAdapter
    var cashOutCenterPresenter: CashOutCenterPresenter? = null
    // The amount tile chosen in the grid; it stays null until onItemSelected runs, and withdraw
    // refuses to send while it is null.
    var currentData: WithdrawListBean? = null
    // The payout account to send; it is set automatically when exactly one account exists, or
    // later by the select_paytools event.
    var currentPayToolInfo: PayToolInfoBean? = null
    var withdraw: WithdrawBean? = null
    // Rebuilt on each withdrawList response and passed to the account picker, so the picker sees
    // the latest accounts.
    val payTools: MutableList<PayToolInfoBean> = mutableListOf()
    override fun withdrawList(data: WithdrawBean) {
        LogUtil.info("withdraw", data)
        // initView runs before withdraw is stored, so the account list is rebuilt from the new
        // data first.
        initView(data)
        withdraw = data
        mAdapter.addAllData(data.list)
    }

    override fun withdrawSuccess(msg: String) {
        toastCentertShort(msg)
        if (cashOutCenterPresenter != null) {
            // Requests the list again so the balance and accounts reflect the completed
            // withdrawal.
            cashOutCenterPresenter?.withdrawList()
        }
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    override fun layoutId(): Int {
        return R.layout.activity_cashout
    }

    override fun init() {
        cashOutCenterPresenter =
            CashOutCenterPresenter(this)
        ll_withdraw_tool.setOnClickListener(this)
        cashout_titlebar.setListener(this)
        mAdapter = CashOutAdapter()
        withdrawal_list.adapter = mAdapter
        withdrawal_list.layoutManager = GridLayoutManager(this, 3)
        mAdapter.onItemListener(this)
        tv_confirm_cashout.setOnClickListener(this)
        // The account row stays hidden until initView shows it, so the picker cannot open before
        // payTools has been filled.
        ll_withdraw_tool.visibility=View.GONE
        addEvent()
    }

    fun addEvent() {
        // Observed with this activity as lifecycle owner, so an account chosen elsewhere updates
        // the label only while the screen is alive.
        LiveDataBus.getInstance()
            .post<PayToolInfoBean>("select_paytools")
            .observe(this, Observer {
                showPayToolInfo(it)
            })
    }

    override fun initData() {
        if (cashOutCenterPresenter != null) {
            cashOutCenterPresenter?.withdrawList()
        }
    }

    fun initView(data: WithdrawBean) {
        ll_withdraw_tool.visibility=View.VISIBLE
        tv_treasure_sum.text = data.userIncome.toString()
        tv_treasure_examine_sum.text = data.underReview.toString()
        //可提现账号信息集合
        payTools.clear()
        // The ali account is tagged type 2 and the wx account type 1. showPayToolInfo picks its
        // label from this type, and the type is also sent with the withdrawal.
        data.ali?.apply {
            type = 2
            payTools.add(this)
        }
        data.wx?.apply {
            type = 1
            payTools.add(this)
        }
        // With one bound account it is selected directly. With two, the user is prompted to
        // choose. With none, the user is prompted to bind one.
        if (payTools.size == 1) {
            showPayToolInfo(payTools[0])
        } else if (payTools.size == 2) {
            tv_paytool.text = "请选择提现账号"
        } else {
            tv_paytool.text = "请绑定提现账号"
        }
    }


    fun showPayToolInfo(paytool: PayToolInfoBean) {
        currentPayToolInfo = paytool
        if (paytool.type == 2) {
            // Every character except the first and last is masked: a three-character name becomes
            // first, '*', last. A two-character name is left unchanged because the loop range 1
            // until 1 is empty.
            val nameArray: CharArray = currentPayToolInfo!!.realName!!.toCharArray()
            if (nameArray.size > 1) {
                for (i in 1 until nameArray.size - 1) {
                    nameArray[i] = '*'
                }
            }
            val name = String(nameArray)
            tv_paytool.text = "支付宝 ($name)"
        }
        if (paytool.type == 1) {
            val nameArray: CharArray = currentPayToolInfo!!.realName!!.toCharArray()
            if (nameArray.size > 1) {
                for (i in 1 until nameArray.size - 1) {
                    nameArray[i] = '*'
                }
            }
            val name = String(nameArray)
            tv_paytool.text = "微信 ($name)"
        }
    }

    override fun onItemSelected(data: WithdrawListBean) {
        currentData = data
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Title-bar action 2 closes the screen and action 3 opens the withdrawal record.
        if (action == 2) {
            finish()
        }
        if (action == 3) {
            startActivity(CashRecordActivity.createIntent(this))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_withdraw_tool -> {
                //跳转到支付工具
                LiveDataBus.getInstance().post<MutableList<PayToolInfoBean>>("pay_tool")
                    .postValue(payTools)
                startActivity(PayMentToolActivity.createIntent(this))
            }
            R.id.tv_confirm_cashout -> {
                //确认提现
                withdraw()
            }
        }
    }

    fun withdraw() {
        // A withdrawal is allowed only once data has loaded and userIncome is at least 500;
        // otherwise the shortfall toast is shown.
        if (withdraw != null && withdraw!!.userIncome >= 500) {
            if (currentData == null) {
                toastCentertShort("请选择兑换数量")
                return
            }
            if (currentPayToolInfo == null) {
                toastCentertShort("请绑定提现账号")
                return
            }
            //进行提现请求
            if (currentData != null && currentPayToolInfo != null) {
                cashOutCenterPresenter?.initiateWithdrawal(
                    currentData!!.id,
                    currentPayToolInfo!!.type
                )
                return
            }
            toastCentertShort("提现失败")
            return
        }
        toastCentertShort("可兑换糖宝不足500个")

    }


    companion object {
        fun createIntent(mcontext: Context): Intent {
            var mIntent = Intent(mcontext, CashOutActivity::class.java)
            return mIntent
        }
    }

}
