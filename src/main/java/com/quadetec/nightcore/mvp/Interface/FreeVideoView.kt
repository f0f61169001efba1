/*
 * Receives discount video-call pages and call info; joinORoutVideoDiscount only signals
 * completion, and failures come through onFail.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.SingleCallInfo

interface FreeVideoView {
    fun pageVideoDiscount(data: DiscountVideoCallBodyBean)
    fun callVideoInfo(data: SingleCallInfo)
    fun joinORoutVideoDiscount()
    fun onFail(msg: String)
}
