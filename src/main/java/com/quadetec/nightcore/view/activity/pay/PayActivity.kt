/*
 * Lets the user pick one of three payment methods for an order passed in through the launching
 * intent, asks PayPresenter to create the order, then hands the returned order data to the WeChat
 * or Alipay SDK. createIntent writes PAY_ID, AMOUNT and PAY_FROM, and init reads them back,
 * closing the screen if either id is missing. Tapping a method row stores its number in payType
 * and moves the highlight. The pay button shows a loading dialog and calls payment. The presenter
 * answers through onFail, wechatPay or aliPay, and each of these dismisses the dialog before going
 * on.
 */
package com.quadetec.nightcore.view.activity.pay

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PayView
import com.quadetec.nightcore.mvp.Presenter.PayPresenter
import com.quadetec.nightcore.network.bean.PayResultBean
import com.quadetec.nightcore.network.bean.WXPayBean
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.dialog.Loading
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, PayView, View.OnClickListener {

    private var payPresenter: PayPresenter? = null
    /**
     * Row currently highlighted as the chosen method; it is null until the first tap, so the first
     * selection has no old highlight to clear.
     */
    var checkView: View? = null
    companion object{
        val VIP = 1
        val COIN = 2
        /**
         * The extra keys written here must match the ones read in init, otherwise init sees the -1
         * defaults and finishes at once.
         */
        fun createIntent(mcontext: Context, payId: Int, amount: Double,paytFrom: Int): Intent {
            val intent = Intent(mcontext, PayActivity::class.java)
            intent.putExtra("PAY_ID",payId)
            intent.putExtra("AMOUNT",amount)
            intent.putExtra("PAY_FROM",paytFrom)
            return intent
        }
    }
    private var payId = -1
    private var payFrom = -1
    /**
     * Set to 1, 2 or 3 when a method row is tapped; -1 means nothing is chosen yet and makes the
     * pay button show a toast instead of paying.
     */
    private var payType = -1
    override fun layoutId(): Int = R.layout.activity_pay

    override fun init() {
        payPresenter = PayPresenter(this)
        findViewById<CommonTitleBar>(R.id.pay_commbar).setListener(this)
        payId = intent.getIntExtra("PAY_ID",-1)
        payFrom = intent.getIntExtra("PAY_FROM",-1)
        // Both extras default to -1, so a launch without these extras closes the screen before any
        // click listener is set.
        if (payId == -1 || payFrom == -1) {
            finish()
            return
        }
        // A missing amount is shown as ¥0.0; the amount is only displayed and is not passed to
        // payment.
        val amount = intent.getDoubleExtra("AMOUNT", 0.0)
        findViewById<TextView>(R.id.tv_amout).text = "¥$amount"
        findViewById<LinearLayout>(R.id.item_wechatpay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.item_alipay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.item_unionpay).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_pay).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2){
            finish()
        }
    }

    override fun onDestroy() {
        // The presenter is released and the reference dropped, so any later ?. call on it is
        // skipped.
        payPresenter?.release()
        payPresenter = null
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_wechatpay -> {
                // The old highlight is cleared only when a different row was chosen, so tapping
                // the same row twice keeps it selected.
                if (checkView != null && checkView != v) {
                    checkView?.isSelected = false
                }
                checkView = v
                v?.isSelected = true
                payType = 1
            }
            R.id.item_alipay -> {
                if (checkView != null && checkView != v) {
                    checkView?.isSelected = false
                }
                checkView = v
                v?.isSelected = true
                payType = 2
            }
            R.id.item_unionpay -> {
                if (checkView != null && checkView != v) {
                    checkView?.isSelected = false
                }
                checkView = v
                v?.isSelected = true
                payType = 3
            }
            R.id.btn_pay -> {
                if (payType == -1) {
                    toastShort("请选择支付方式")
                    return
                }
                if (payId == -1) {
                    toastShort("支付失败！")
                    return
                }
                // The dialog stays up until one of the presenter callbacks below dismisses it.
                Loading.loadingDialog(this,"正在生成订单...")
                payPresenter?.payment(payId,payType,payFrom)
            }
        }
    }

    override fun onFail(msg: String) {
        Loading.setMessage("生成订单失败！")
        Loading.dissDialog()
        toastLong("生成订单失败！")
    }

    override fun wechatPay(data: WXPayBean) {
        Loading.setMessage("正在跳转微信支付...")
        Loading.dissDialog()
        weixinPay(data)
    }

    override fun aliPay(data: String) {
        Loading.setMessage("正在跳转支付宝支付...")
        Loading.dissDialog()
        alibabaPay(data)
    }

    fun weixinPay(data: WXPayBean) {
        // The SDK handle is created with the app id that came back with the order.
        val payAPI = WXAPIFactory.createWXAPI(this, data.appid, false)
        val payReq = PayReq()
        payReq.appId = data.appid
        payReq.partnerId = data.partnerid
        payReq.prepayId = data.prepayid
        // The package field is the only request field not copied from the order response.
        payReq.packageValue = "Sign=WXPay"
        payReq.nonceStr = data.noncestr
        payReq.timeStamp = data.timestamp
        payReq.sign = data.sign
        LogUtil.info("微信支付",payReq)
        payAPI.sendReq(payReq)
        // The screen closes right after the request is sent, so the WeChat result is not observed
        // here.
        finish()
    }

    fun alibabaPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow returns, so it runs on a pool thread instead of the
        // main thread.
        ThreadPoolUtil.execute {
            val payTask = PayTask(this@PayActivity)
            //获取支付状态
            val resultStatus = payTask.payV2(orderInfo, true)["resultStatus"]
            var resultCode = 0
            var resultMessage = ""
            //解释原因
            when (resultStatus) {
                "4000" -> {
                    resultMessage = "支付失败"
                    resultCode = -1
                }
                "6001" -> {
                    resultMessage = "支付取消"
                    resultCode = -2
                }
                "9000" -> {
                    resultMessage = "支付成功"
                    resultCode = 0
                }
            }
            // postValue is used because this runs off the main thread, and LiveData delivers the
            // value to observers on the main thread.
            LiveDataBus.getInstance().post(PayResultBean::class.java).postValue(PayResultBean(resultCode, resultMessage))
        }
        // This closes the screen after 1000 ms, on a schedule separate from the pay task above.
        ThreadPoolUtil.timing({
            finish()
        },1000)
    }
}
