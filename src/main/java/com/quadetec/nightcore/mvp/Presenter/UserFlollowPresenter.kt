/*
 * Runs two list requests and one follow action for the view passed to the constructor. mineFollows
 * and mineFansList subscribe to observables from the manager, run them on the IO scheduler, and
 * deliver results on the Android main thread. Each keeps its Disposable through addSubscription.
 * flollowUser instead hands a RequestObserver callback to the manager and returns nothing to keep.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserFlollowInterface
import com.quadetec.nightcore.mvp.Manager.UserFlollowManager
import com.quadetec.nightcore.network.bean.UserFlollowReturn
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import com.quadetec.nightcore.network.http.RequestObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.RequestBody

class UserFlollowPresenter(uiInterface: UserFlollowInterface) : BasePresenter<UserFlollowInterface>(uiInterface) {
    /**
     * Each presenter creates its own manager instance.
     */
    var manager = UserFlollowManager()

    fun mineFollows(data: RequestBody) {
        val disposable : Disposable =
        manager.mineFollows(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserFlollowReturn>(uiInterface) {
                override fun onSuccess(responseBean: UserFlollowReturn) {
                    uiInterface.mineFollows(responseBean)
                }
            })
        // Without this call, the Disposable would be dropped and the presenter could not track
        // this subscription.
        addSubscription(disposable)
    }

    fun mineFansList(data: RequestBody) {
        val disposable : Disposable =
        manager.mineFansList(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<UserFlollowReturn>(uiInterface) {
                override fun onSuccess(responseBean: UserFlollowReturn) {
                    uiInterface.mineFansList(responseBean)
                }
            })
        addSubscription(disposable)
    }

    fun flollowUser(toUserId: Int) {
        // This call returns no Disposable, so nothing is added to the presenter's subscriptions.
        manager.flollowUser(toUserId, object : RequestObserver<String>() {
            override fun onSuccess(responseBean: String?) {
                // The response string is ignored, and the view is only told that the call
                // succeeded.
                uiInterface.flollowUser()
            }

            override fun onFail(errMsg: String) {
                uiInterface.onFail(errMsg)
            }

            override fun onError(errMsg: String) {
                // Both onFail and onError go to the same view method, so the view cannot tell the
                // two apart.
                uiInterface.onFail(errMsg)
            }
        })
    }
}
