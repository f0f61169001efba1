/*
 * Shows the user's WeChat and Alipay withdrawal accounts and lets them bind a missing one through
 * BindWithdrawDialog. It passes the chosen account to listeners on the select_paytools bus key.
 * Both rows start unbound. Accounts arrive as a list on the pay_tool LiveDataBus key or from a
 * successful bind. showPayToolInfo then switches the row to bound, stores the bean and shows the
 * account with a masked name. Tapping a bound row selects it and tapping an unbound row opens the
 * dialog. Title bar action 3 posts the selection and closes the screen.
 */
package com.quadetec.nightcore.view.activity.pay

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PayToolsView
import com.quadetec.nightcore.mvp.Presenter.PayToolsPresenter
import com.quadetec.nightcore.network.bean.PayToolInfoBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.dialog.BindWithdrawDialog

/**
 * 我的收款方式界面
 *
 * @property bindWithdrawDialog 绑定提现工具弹窗
 */
class PayMentToolActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, View.OnClickListener,
    PayToolsView, BindWithdrawDialog.OnDialogListener {

    private var payToolsPresenter: PayToolsPresenter? = null
    private var bindWithdrawDialog: BindWithdrawDialog? = null
    /**
     * Last bean shown for each account type; a row tap copies one of these into selectPayTool.
     */
    private var wxPayToolInfo: PayToolInfoBean? = null
    private var aliPayToolInfo: PayToolInfoBean? = null
    /**
     * This stays null until a bound row is tapped, and title bar action 3 will not close the
     * screen without it.
     */
    private var selectPayTool: PayToolInfoBean? = null
    companion object {
        fun createIntent(mcontext: Context): Intent = Intent(mcontext, PayMentToolActivity::class.java)
    }

    override fun layoutId(): Int {
        return R.layout.activity_paymenttool
    }

    override fun initData() {
    }

    override fun init() {
        payToolsPresenter = PayToolsPresenter(this)
        // The dialog is bound to this activity's lifecycle, and the activity receives its bind and
        // cancel callbacks.
        bindWithdrawDialog = BindWithdrawDialog.build(this)
            .initDialog()
            .bindLifecycles(lifecycle)
            .setListener(this)
        // Both rows start unbound: the bind label is shown and the tick image is hidden. onClick
        // reads these visibilities to choose between selecting a row and opening the bind dialog.
        findViewById<TextView>(R.id.tv_bind_AP).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_AP).visibility = View.GONE
        findViewById<TextView>(R.id.tv_bind_WP).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_WP).visibility = View.GONE
        findViewById<TextView>(R.id.tv_alipayinfo).visibility = View.GONE
        findViewById<TextView>(R.id.tv_weixinpayinfo).visibility = View.GONE
        findViewById<CommonTitleBar>(R.id.paytools_commbar).setListener(this)
        findViewById<LinearLayout>(R.id.ll_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wxpay).setOnClickListener(this)
        addEvent()
    }

    fun addEvent() {
            // The observer is tied to this activity. Each posted value is cast to a list of
            // PayToolInfoBean, and every entry updates the row for its type.
            LiveDataBus.getInstance().post("pay_tool").observe(this){ payTools ->
                (payTools as List<PayToolInfoBean>).forEach { payToolInfo ->
                    showPayToolInfo(payToolInfo)
                }
            }
    }

    fun showPayToolInfo(paytool: PayToolInfoBean) {
        // Type 1 fills the WeChat row and type 2 the Alipay row, matching the types built in
        // onBindWXPay and onBindAliPay; any other type is ignored.
        when(paytool.type) {
            1 -> {
                findViewById<TextView>(R.id.tv_bind_WP).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_WP).visibility = View.VISIBLE
                wxPayToolInfo = paytool
                // Every character except the first and last is masked. For example ABC becomes
                // A*C. Names of one or two characters stay unchanged because the loop range is
                // then empty.
                val charArray = paytool.realName.toCharArray()
                if (charArray.size>1) {
                    for (i in 1 until charArray.size-1) {
                        charArray[i]='*'
                    }
                }
                val name = String(charArray)
                findViewById<TextView>(R.id.tv_weixinpayinfo).text = "${paytool.cashAccount}($name)"
                findViewById<TextView>(R.id.tv_weixinpayinfo).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_bind_AP).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_AP).visibility = View.VISIBLE
                aliPayToolInfo = paytool
                val charArray = paytool.realName.toCharArray()
                if (charArray.size>1) {
                    for (i in 1 until charArray.size-1) {
                        charArray[i]='*'
                    }
                }
                val name = String(charArray)
                findViewById<TextView>(R.id.tv_alipayinfo).text = "${paytool.cashAccount}($name)"
                findViewById<TextView>(R.id.tv_alipayinfo).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2)
            finish()
        // Action 2 finishes the screen. Action 3 posts the current selection, or, when nothing is
        // selected, shows a toast and keeps the screen open.
        if (action == 3) {
            selectPayTool?.let {
                // Observers of select_paytools receive the bean posted here before this screen
                // finishes.
                LiveDataBus.getInstance().post("select_paytools").postValue(it)
                finish()
                return
            }
            MyToastUtil.ToastCenterShort("请绑定/选择账号")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_wxpay -> {
               // A row counts as bound when its tick image is visible. Selecting it clears the
               // other tick, so at most one row is selected.
               if(findViewById<ImageView>(R.id.tv_WP).visibility == View.VISIBLE) {
                   findViewById<ImageView>(R.id.tv_WP).isSelected = true
                   findViewById<ImageView>(R.id.tv_AP).isSelected = false
                   selectPayTool = wxPayToolInfo
               }
                // An unbound row opens the dialog in mode 1, and the dialog's result comes back
                // through onBindWXPay.
                if(findViewById<TextView>(R.id.tv_bind_WP).visibility == View.VISIBLE) {
                    bindWithdrawDialog?.showView(1)
                }
            }
            R.id.ll_alipay -> {
                if(findViewById<ImageView>(R.id.tv_AP).visibility == View.VISIBLE){
                    findViewById<ImageView>(R.id.tv_AP).isSelected = true
                    findViewById<ImageView>(R.id.tv_WP).isSelected = false
                    selectPayTool = aliPayToolInfo
                }
                if (findViewById<TextView>(R.id.tv_bind_AP).visibility == View.VISIBLE) {
                    bindWithdrawDialog?.showView(2)
                }
            }
        }
    }

    override fun onFail(msg: String) {
        toastShort(msg)
    }

    /**
     * A successful bind uses the same display path as bus updates: the row switches to bound but
     * is not selected.
     */
    override fun onBindSucceess(payTool: PayToolInfoBean) {
        showPayToolInfo(payTool)
    }

    override fun onDestroy() {
        // Only the presenter reference is dropped; the dialog follows the lifecycle it was bound
        // to in init.
        payToolsPresenter = null
        super.onDestroy()
    }

    override fun onCancel() {

    }

    override fun onBindAliPay(name: String, account: String) {
        // Argument order is account, name, type; 2 marks Alipay.
        val payTool = PayToolInfoBean(account, name, 2)
        payToolsPresenter?.bindPayTools(payTool)
    }

    override fun onBindWXPay(name: String, account: String) {
        // Type 1 sends the new account to the WeChat row when showPayToolInfo displays it.
        val payTool = PayToolInfoBean(account, name, 1)
        payToolsPresenter?.bindPayTools(payTool)
    }
}
