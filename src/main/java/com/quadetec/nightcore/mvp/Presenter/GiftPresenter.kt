/*
 * Fetches gift data through GiftManager and turns each RequestObserver outcome into a listener or
 * view callback. The gift-list and send calls report to a listener passed on each call, so they
 * work even when the no-argument constructor leaves view null. The two received-gift queries
 * report only to view, and their results are dropped when view is null.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserGiftView
import com.quadetec.nightcore.mvp.Manager.GiftManager
import com.quadetec.nightcore.network.bean.GiftBody
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class GiftPresenter {

    private  var  giftManager: GiftManager = GiftManager.getInstance()
    /**
     * Readable from outside but set only by the second constructor; it stays null after the
     * no-argument one.
     */
    var view: UserGiftView? = null
        private set

    constructor(){

    }

    constructor(view: UserGiftView):this(){
        this.view=view
    }

    /**
     * Null data counts as failure. Server and transport messages are dropped because
     * OnGiftResultListener.onFail takes no argument.
     */
    fun getGiftData(type:Int,page:Int,size:Int,listener: OnGiftResultListener){
        giftManager.getChatGiftList(type,page,size, object : RequestObserver<GiftBody>() {
            override fun onSuccess(data: GiftBody?) {
                data?.let { listener.onSuccess(it) } ?: listener.onFail()
            }

            override fun onFail(msg: String) {
                listener.onFail()
            }

            override fun onError(msg: String) {
                listener.onFail()
            }
        })
    }

    fun sendGift(giftId:Int,receiveUserId:Int,sendType:Int,listener: GiftPresenter.onSendGiftListener){
        // The request is subscribed on the IO scheduler and observed on the Android main thread,
        // so listener callbacks run on the UI thread. The success string is ignored.
        giftManager.sendGift(giftId, receiveUserId, sendType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestObserver<String>() {

                override fun onSuccess(t: String?) {
                    listener.onSendSuccess()
                }

                override fun onFail(msg: String) {
                    listener.onSendFail(msg)
                }

                override fun onError(msg: String) {
                    listener.onSendFail(msg)
                }
            })
    }

    /**
     * Pages above 1 append through loadData, while page 1 or lower, including 0, replaces through
     * refreshData. For example, page 2 with null data calls loadData with an empty list, so the
     * view is given a list in either case.
     */
    fun getUserGift(currentPage:Int,pageSize:Int){
        giftManager.getUserGift(currentPage,pageSize,object : RequestObserver<List<UserGiftInfoBean>>() {
            override fun onSuccess(data: List<UserGiftInfoBean>?) {
                if (currentPage > 1) {
                    view?.loadData(data ?: mutableListOf<UserGiftInfoBean>())
                } else {
                    view?.refreshData(data ?: mutableListOf<UserGiftInfoBean>())
                }
            }

            override fun onFail(msg: String) {
                view?.onFail(msg)
            }

            override fun onError(msg: String) {
                view?.onFail(msg)
            }
        })
    }

    /**
     * Follows the same page rule and view callbacks as getUserGift, but asks for toUserId's gifts.
     */
    fun getOtherUserGift(toUserId:Int,currentPage:Int,pageSize:Int){
        giftManager.getOtherUserGift(toUserId,currentPage,pageSize,object : RequestObserver<List<UserGiftInfoBean>>() {
            override fun onSuccess(data: List<UserGiftInfoBean>?) {
                if (currentPage > 1) {
                    view?.loadData(data ?: mutableListOf<UserGiftInfoBean>())
                } else {
                    view?.refreshData(data ?: mutableListOf<UserGiftInfoBean>())
                }
            }

            override fun onFail(msg: String) {
                view?.onFail(msg)
            }

            override fun onError(msg: String) {
                view?.onFail(msg)
            }
        })
    }


    interface  OnGiftResultListener{
        fun onSuccess(data: GiftBody)
        fun onFail()
    }

    interface onSendGiftListener{
        fun onSendSuccess()
        fun onSendFail(msg: String?)
    }
}
