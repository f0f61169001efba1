/*
 * Receives SingleCallInfo for an audio call, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.SingleCallInfo

interface CallAudioView {
    fun onFail(msg: String)
    fun callAudioResult(callData: SingleCallInfo)
}
