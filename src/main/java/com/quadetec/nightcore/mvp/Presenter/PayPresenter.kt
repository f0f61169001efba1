/*
 * Creates a payment order for a recharge item and hands the order data to a PayView so that it can
 * open the chosen payment channel. The payType switch picks WeChat or Alipay. Each branch
 * subscribes to the manager's observable on the IO scheduler and observes on the main thread.
 * release() clears the view, after which every callback's safe call does nothing.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.PayView
import com.quadetec.nightcore.mvp.Manager.PayManager
import com.quadetec.nightcore.network.bean.WXPayBean
import com.quadetec.nightcore.network.http.RequestObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class PayPresenter(payView: PayView) {

    var payManager: PayManager = PayManager.instance
    var payView: PayView? = payView

    /**
     * 选择支付方式进行支付（1：微信，2：支付宝）
     */
    fun payment(rechageId: Int, payType: Int, type: Int) {
        // Only 1 (WeChat) and 2 (Alipay) are handled; any other payType makes no request and gives
        // the view no callback. rechageId and type are passed to the manager unchanged.
        when (payType) {
            1 -> {
                payManager.wechatPay(rechageId, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RequestObserver<WXPayBean>() {
                            override fun onSuccess(result: WXPayBean?) {
                                if (result != null) {
                                    // WXPayBean carries the WeChat order. A null body is reported
                                    // through onFail with a fixed message instead of opening
                                    // payment.
                                    payView?.wechatPay(result)
                                } else {
                                    payView?.onFail("订单生成失败")
                                }
                            }

                            override fun onFail(msg: String) {
                                payView?.onFail(msg)
                            }

                            override fun onError(msg: String) {
                                payView?.onFail(msg)
                            }

                        })
            }

            2 -> {
                payManager.aliPay(rechageId, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : RequestObserver<String>() {
                            override fun onSuccess(result: String?) {
                                if (result != null) {
                                    // The Alipay branch receives the order as a plain string and
                                    // passes it to the view as it stands.
                                    payView?.aliPay(result)
                                } else {
                                    payView?.onFail("订单生成失败")
                                }
                            }

                            override fun onFail(msg: String) {
                                payView?.onFail(msg)
                            }

                            override fun onError(msg: String) {
                                payView?.onFail(msg)
                            }

                        })
            }
        }
    }

    companion object {

    }

    /**
     * 释放资源
     */
    fun release() {
        // Only the view reference is cleared. A request that has already started still finishes,
        // and its callbacks then find payView null and do nothing.
        this.payView = null
    }
}
