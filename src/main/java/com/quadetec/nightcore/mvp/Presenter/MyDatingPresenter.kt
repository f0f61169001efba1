/*
 * Fetches and changes the user's own dating posts through a PublishDatingManager and reports the
 * results to the MyDatingInterface held by BasePresenter. The two page queries pass a
 * RequestObserver to the manager and forward only non-null bodies; their failure handlers have no
 * body. Cancel and delete subscribe to the manager's observable on the IO scheduler, deliver on
 * the main thread through a BaseObserver, and register the subscription with addSubscription so
 * that BasePresenter keeps track of it.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.MyDatingInterface
import com.quadetec.nightcore.mvp.Manager.PublishDatingManager
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import com.quadetec.nightcore.network.http.RequestObserver

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.RequestBody

class MyDatingPresenter(uiInterface: MyDatingInterface?) :
    BasePresenter<MyDatingInterface>(uiInterface) {

    var manager = PublishDatingManager()

    /**
     * currentPage and pageSize go to the manager unchanged; a null body leaves the view untouched,
     * so the list only changes when a page actually arrives.
     */
    fun getMyDatePage(currentPage: Int, pageSize: Int) {
        manager.getMyDatePage(currentPage, pageSize, object : RequestObserver<DatingListBodyBean>() {
            override fun onFail(msg: String) {
            }

            override fun onSuccess(result: DatingListBodyBean?) {
                if (result != null) uiInterface!!.getMyPublishDatingList(result)
            }

            override fun onError(msg: String) {
            }
        })
    }

    fun getMyEnrollDatePage(currentPage: Int, pageSize: Int) {
        manager.getMyEnrollDatePage(currentPage, pageSize, object : RequestObserver<DatingListBodyBean>() {
            override fun onFail(msg: String) {
            }

            override fun onSuccess(result: DatingListBodyBean?) {
                if (result != null) uiInterface!!.getMyApplyDatingList(result)
            }


            override fun onError(msg: String) {
            }
        })
    }

    /**
     * id is not sent with the request; the closure carries it so the view can match the response
     * to the item it asked to cancel.
     */
    fun cancelMyDate(data: RequestBody, id: Int) {
        val subscription = manager.cancelMyDate(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        object :
                                BaseObserver<ReturnData>(uiInterface) {
                            override fun onSuccess(response: ReturnData) {
                                uiInterface!!.cancelMyDate(response, id)
                            }
                        }
                )
        addSubscription(subscription)
    }

    fun deleteMyDate(data: RequestBody, id: Int) {
        val subscription = manager.deleteMyDate(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                object :
                    BaseObserver<ReturnData>(uiInterface) {
                    override fun onSuccess(response: ReturnData) {
                        // This follows the same flow as cancelMyDate, again handing id back
                        // together with the ReturnData.
                        uiInterface!!.deleteMyDate(response, id)
                    }
                }
            )
        addSubscription(subscription)
    }
}
