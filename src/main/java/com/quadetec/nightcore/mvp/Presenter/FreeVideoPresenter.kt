/*
 * Connects the free video screen to FreeVideoManager for discount listings and joining or leaving,
 * and to CallManager for placing a call. Each result goes to the single FreeVideoView. Every
 * callback uses a safe call on the nullable view field, so clearing that field stops delivery. For
 * listings and calls, a null success body becomes onFail with a fixed busy-network message, and
 * onFail and onError are treated alike.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.FreeVideoView
import com.quadetec.nightcore.mvp.Manager.CallManager
import com.quadetec.nightcore.mvp.Manager.FreeVideoManager
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.http.RequestObserver

class FreeVideoPresenter(freeVideoView: FreeVideoView) {
    var freeVideoManager:FreeVideoManager = FreeVideoManager.getInstance()
    var callManager: CallManager = CallManager.getInstance()
    var freeVideoView: FreeVideoView? = freeVideoView


    /**
     * Differs from getVideoCallDiscountALl only in the first argument, 2 here and 1 there, with 16
     * entries per page in both. Both deliver through pageVideoDiscount, so the callback alone
     * doesn't tell the view which listing a page came from.
     */
    fun getVideoCallDiscount(currentPage: Int) {
        freeVideoManager.pageVideoDiscount(2, currentPage, 16, object : RequestObserver<DiscountVideoCallBodyBean>() {
            override fun onSuccess(result: DiscountVideoCallBodyBean?) {
                if (result != null){
                    freeVideoView?.pageVideoDiscount(result)
                } else freeVideoView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                freeVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                freeVideoView?.onFail(msg)
            }

        })
    }

    fun getVideoCallDiscountALl(currentPage: Int) {
        freeVideoManager.pageVideoDiscount(1, currentPage, 16, object : RequestObserver<DiscountVideoCallBodyBean>() {
            override fun onSuccess(result: DiscountVideoCallBodyBean?) {
                if (result != null){
                    freeVideoView?.pageVideoDiscount(result)
                } else freeVideoView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                freeVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                freeVideoView?.onFail(msg)
            }

        })
    }

    /**
     * No argument says whether to join or leave. On any success, null body included, the view gets
     * the same argument-less joinORoutVideoDiscount callback.
     */
    fun joinORoutVideoDiscount() {
        freeVideoManager.joinORoutVideoDiscount(object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                freeVideoView?.joinORoutVideoDiscount()
            }

            override fun onFail(msg: String) {
                freeVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                freeVideoView?.onFail(msg)
            }

        })
    }

    /**
     * Passes a first argument of 2 along with the target user. A SingleCallInfo result goes to
     * callVideoInfo, and a null one becomes a failure.
     */
    fun callVideo(toUserId: Int) {
        callManager.call(2,toUserId, object : RequestObserver<SingleCallInfo>(){
            override fun onSuccess(result: SingleCallInfo?) {
                if (result != null){
                    freeVideoView?.callVideoInfo(result)
                } else freeVideoView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                freeVideoView?.onFail(msg)
            }

            override fun onError(msg: String) {
                freeVideoView?.onFail(msg)
            }

        })

    }
}
