/*
 * aliPay receives its data as a plain String, while wechatPay receives a WXPayBean.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.WXPayBean

interface PayView {
    fun onFail(msg: String)

    fun aliPay(data: String)

    fun wechatPay(data: WXPayBean)
}
