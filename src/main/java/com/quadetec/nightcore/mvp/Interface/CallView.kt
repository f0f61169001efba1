/*
 * Receives a user's call price data, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserCallPriceBean

interface CallView {
    fun onFail(msg: String)
    fun callPrice(data: UserCallPriceBean)
}
