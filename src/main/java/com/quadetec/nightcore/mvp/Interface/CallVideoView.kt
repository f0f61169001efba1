/*
 * Receives SingleCallInfo for a video call, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.SingleCallInfo

interface CallVideoView {
    fun onFail(msg: String)
    fun callVideoResult(data: SingleCallInfo)
}
