/*
 * Loads the membership centre's VIP tiers and hands them to a MemCentreVIew. The manager returns
 * an observable that the presenter subscribes to on the IO scheduler and observes on the Android
 * main thread, so the view's callbacks run on the UI thread.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.MemCentreVIew
import com.quadetec.nightcore.mvp.Manager.MemCentreManager
import com.quadetec.nightcore.network.bean.VIPInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MemCentrePresenter(mcView: MemCentreVIew) {

    var mcView: MemCentreVIew? = null;
    val memCentreManager = MemCentreManager()

    init {
        this.mcView = mcView;
    }


    fun getMemCentreVipInfo() {
        memCentreManager.memberCentre()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RequestObserver<List<VIPInfoBean>>(){
                    override fun onSuccess(result: List<VIPInfoBean>?) {
                        // A null list becomes an empty ArrayList, so the view always receives a
                        // non-null list and an empty response is not treated as a failure.
                        mcView?.VipInfoList(result ?: ArrayList<VIPInfoBean>());
                    }

                    override fun onFail(msg: String) {
                        mcView?.onFail(msg);
                    }

                    override fun onError(msg: String) {
                        mcView?.onFail(msg);
                    }

                })

    }


}
