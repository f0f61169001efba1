/*
 * Loads account detail data as a reactive stream and hands the result to a BillInterface kept by
 * BasePresenter. The request runs on the IO scheduler, and the result arrives on the Android main
 * thread.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.BillInterface
import com.quadetec.nightcore.mvp.Manager.BillManager
import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.RequestBody

class BillPresenter(uiInterface: BillInterface?) : BasePresenter<BillInterface>(
    uiInterface
) {
    @JvmField var billManager: BillManager = BillManager.getInstance()

    /**
     * Network work runs on Schedulers.io() and the callback is delivered on the main thread, so
     * the view can be updated directly. BaseObserver receives uiInterface, which lets that shared
     * observer handle the non-success cases.
     */
    fun accountdetailed(body: RequestBody) {
        val rxSubscription: Disposable = billManager.accountdetailed(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<BillDetail>(uiInterface) {

                override fun onSuccess(response: BillDetail) {
                    // This runs only when BaseObserver passes a response to onSuccess.
                    uiInterface!!.accountdetailed(response)
                }
            })

        // Registering the Disposable with BasePresenter keeps it on the presenter's subscription
        // list, so the request is not left unowned.
        addSubscription(rxSubscription)
    }

}
