/*
 * Sends dating-post creation requests and gift-list lookups through PublishDatingManager and
 * returns each decoded response to the view interface. Every method follows the same steps. The
 * manager builds the request, it runs on an RxJava IO thread, and a BaseObserver subclass receives
 * the result on the Android main thread. The resulting disposable is then passed to
 * BasePresenter's addSubscription. Only the success path is handled here; other outcomes are left
 * to BaseObserver, which is given the view.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.PublishDatingInterface
import com.quadetec.nightcore.mvp.Manager.PublishDatingManager
import com.quadetec.nightcore.network.bean.GiftList
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import okhttp3.RequestBody

class PublishDatingPresenter(uiInterface: PublishDatingInterface?) :BasePresenter<PublishDatingInterface>(uiInterface) {

    var manager: PublishDatingManager = PublishDatingManager()

    fun dateCreate(data: RequestBody) {
        // Subscribing on the IO scheduler keeps the request off the main thread, and observing on
        // the main thread lets onSuccess update the view directly.
        val subscription = manager.dateCreate(data)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SmsCode>(uiInterface) {
                override fun onSuccess(response: SmsCode) {
                    uiInterface.PublishDatingResult(response)
                }
            })
        addSubscription(subscription)
    }

    /**
     * Reports through the same PublishDatingResult callback as dateCreate, so the view cannot tell
     * which of the two requests produced a result.
     */
    fun createDateWithPay(data:RequestBody){
        val subscription = manager.dateCreateDateWithPay(data)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<SmsCode>(uiInterface){
                override fun onSuccess(response: SmsCode) {
                    uiInterface.PublishDatingResult(response)
                }
            })

        addSubscription(subscription)

    }
    fun getGiftList(data: RequestBody) {
        val subscription = manager.getGiftList(data)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<GiftList>(uiInterface) {
                override fun onSuccess(response: GiftList) {
                    uiInterface.GetGiftResult(response)
                }
            })
        addSubscription(subscription)
    }
}
