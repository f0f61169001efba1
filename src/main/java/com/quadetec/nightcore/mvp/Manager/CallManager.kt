/*
 * Handles call requests: paging the call log, fetching one user's call price, placing a call, and
 * reporting answer and hang-up times. answer and hangUpCall turn a Long timestamp into a
 * yyyy-MM-dd HH:mm:ss string with DateUtils.toModel before forwarding, so the source receives
 * formatted text rather than a number. Results return through RequestObserver, and the companion
 * holds one lazily created instance.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.CallLogBean
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.bean.UserCallPriceBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory
import com.quadetec.nightcore.view.Util.DateUtils

class CallManager {
    fun getCallLog(currentPage: Int, pageSize: Int, observer: RequestObserver<List<CallLogBean>>) {
        SourceFactory.create().getCallLog(currentPage, pageSize, observer)
    }

    fun answer(callId: Int, answerTime: Long, observer: RequestObserver<String>) {
        // The pattern produces 19 characters, such as four-digit year-month-day, a space, then
        // hour:minute:second on a 24-hour clock (HH).
        val time = DateUtils.toModel(answerTime, "yyyy-MM-dd HH:mm:ss")
        SourceFactory.create().answer(callId, time, observer)
    }

    fun hangUpCall(callId: Int, hangTime: Long, observer: RequestObserver<String>) {
        // Uses the same pattern as answer, so answer and hang-up times reach the source in one
        // format.
        val time = DateUtils.toModel(hangTime, "yyyy-MM-dd HH:mm:ss")
        SourceFactory.create().hangUpCall(callId, time, observer)
    }

    fun getUserCallPrice(toUserId: Int, observer: RequestObserver<UserCallPriceBean>) {
        SourceFactory.create().getUserCallPrice(toUserId, observer)
    }

    /**
     * type and toUserId are passed straight through. Details of the started call come back as
     * SingleCallInfo.
     */
    fun call(type: Int, toUserId: Int, observer: RequestObserver<SingleCallInfo>) {
        SourceFactory.create().call(type, toUserId, observer)
    }

    companion object {
        private var instance: CallManager? = null
        val callManager: CallManager
            get() {
                if (instance == null) {
                    instance = CallManager()
                }
                return instance!!
            }

        @Synchronized
        fun getInstance(): CallManager {
            return callManager
        }
    }
}
