/*
 * Sends call-related requests, such as starting an audio or video call, reporting an answer or a
 * hang-up, and reading a user's call price, through the CallManager taken from
 * CallManager.callManager. Each of the three constructors binds one kind of view, so one instance
 * serves one screen. Methods whose results belong to another view still run their requests, but
 * their callbacks reach no one. callSuccess and hangUpCall only write to the log and never touch a
 * view.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CallAudioView
import com.quadetec.nightcore.mvp.Interface.CallVideoView
import com.quadetec.nightcore.mvp.Interface.CallView
import com.quadetec.nightcore.mvp.Manager.CallManager
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.bean.UserCallPriceBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.log.LogUtil

class CallPresenter{
    /**
     * Taken from CallManager.callManager in every constructor, so all three construction paths
     * send requests through the same object that property returns.
     */
    var callManager: CallManager
    /**
     * Each constructor fills exactly one of these three view fields and leaves the other two null.
     * Every callback reaches its view through ?., so results meant for an unset view are dropped
     * without any error.
     */
    var caView: CallAudioView?=null
    var cvView: CallVideoView?=null
    var callView: CallView?=null
    /**
     * Built this way, only callAudio reports to a view. Results of callVideo and getUserCallPrice
     * are silently lost.
     */
    constructor(caView: CallAudioView){
        callManager = CallManager.callManager
        this.caView = caView
    }

    constructor(cvView: CallVideoView){
        callManager = CallManager.callManager
        this.cvView = cvView
    }

    constructor(callView: CallView){
        callManager = CallManager.callManager
        this.callView = callView
    }

    /**
     * 通话成功
     * callId 通话Id
     */
    fun callSuccess(callId: Int){
        // The timestamp is read on the device when this method runs, before the request starts,
        // and it is sent along with the call id.
        val time = DateUtils.getTimeInMillis()
        // The outcome is only logged and no view is notified, so a screen cannot react to a failed
        // answer report.
        callManager.answer(callId,time,object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                LogUtil.info("通话成功")
            }

            override fun onFail(msg: String) {
                LogUtil.error(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
            }

        })
    }

    /**
     * 挂断通话
     * callId 通话Id
     */
    fun hangUpCall(callId: Int){
        // As in callSuccess, the local time at the moment of the call is read first and sent with
        // the call id.
        val time = DateUtils.getTimeInMillis()
        callManager.hangUpCall(callId,time,object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                LogUtil.info("挂断成功")
            }

            override fun onFail(msg: String) {
                LogUtil.error(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
            }

        })
    }

    /**
    获取呼叫费率
     */
    fun getUserCallPrice(userId: Int){
        callManager.getUserCallPrice(userId,object : RequestObserver<UserCallPriceBean>(){
            override fun onSuccess(result: UserCallPriceBean?) {
                // A successful response with no body is treated as a failure, and the view gets a
                // fixed busy-network message.
                if (result != null){
                    callView?.callPrice(result)
                }else{
                    callView?.onFail("网络繁忙")
                }

            }

            override fun onFail(msg: String) {
                callView?.onFail(msg)
            }

            override fun onError(msg: String) {
                callView?.onFail(msg)
            }

        })
    }

    /**
     * 呼叫视频
     */
    fun callVideo(toUserId: Int){
        // callVideo passes 2 as the first argument to call, and callAudio passes 1 to the same
        // manager method. Apart from that, they differ only in which view receives the result.
        callManager.call(2,toUserId,object : RequestObserver<SingleCallInfo>(){
            override fun onSuccess(result: SingleCallInfo?) {
                if (result != null){
                    cvView?.callVideoResult(result!!)
                }else{
                    cvView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                cvView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cvView?.onFail(msg)
            }
        })
    }

    /**
     * 呼叫语音
     */
    fun callAudio(toUserId: Int){
        callManager.call(1,toUserId,object : RequestObserver<SingleCallInfo>(){
            override fun onSuccess(result: SingleCallInfo?) {
                if (result != null){
                    caView?.callAudioResult(result)
                }else{
                    caView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                caView?.onFail(msg)
            }

            override fun onError(msg: String) {
                caView?.onFail(msg)
            }

        })
    }
}
