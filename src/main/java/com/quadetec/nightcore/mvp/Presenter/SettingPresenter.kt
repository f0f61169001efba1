/*
 * Handles logout, the blocked-user list and unblocking through the shared UserInfoManager. Each
 * one is an Rx chain that runs on the IO scheduler and delivers on the main thread. The
 * subscriptions are made with subscribe and are not kept, so nothing here disposes them.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.BlackUserView
import com.quadetec.nightcore.mvp.Manager.UserInfoManager
import com.quadetec.nightcore.network.bean.BlackUserBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SettingPresenter() {
    val userManager = UserInfoManager.getInstance()
    /**
     * Can be set only through the secondary constructor. An instance made with the no-arg
     * constructor keeps it null, so view callbacks are skipped and request results are discarded.
     */
    var blackUserView: BlackUserView?=null
        private set
    constructor(view:BlackUserView) : this() {
        blackUserView = view
    }

    /**
     * The outcome is only logged; no view is told whether the logout succeeded.
     */
    fun logout(){
        userManager.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestObserver<String>() {
                override fun onSuccess(result: String?) {
                    LogUtil.info("账号退出成功")
                }

                override fun onFail(msg: String) {
                    LogUtil.info("账号退出失败")

                }

                override fun onError(msg: String) {
                    LogUtil.info("账号退出异常")

                }
            })
    }

    fun getBlackUser(currentPage:Int,pageSize:Int){
        userManager.userBlackList(currentPage,pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestObserver<List<BlackUserBean>>() {
                override fun onSuccess(result: List<BlackUserBean>?) {
                    // Pages above 1 append and any other page replaces the list. currentPage 2
                    // calls onLoadMoreData, while 1 or 0 calls onRefreshData. A null result
                    // becomes an empty list in both cases.
                    if (currentPage > 1){
                        blackUserView?.onLoadMoreData(result?:ArrayList())
                    }else{
                        blackUserView?.onRefreshData(result?:ArrayList())
                    }
                }

                override fun onFail(msg: String) {
                    blackUserView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    blackUserView?.onFail(msg)
                }
            })
    }

    fun removeBlackUser(userId:Int){
        userManager.removeBlackUser(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : RequestObserver<String>() {
                override fun onSuccess(result: String?) {
                    // A null result is replaced with a fixed default message before it reaches the
                    // view.
                    blackUserView?.removeBlackUser(result?:"移除成功")
                }

                override fun onFail(msg: String) {
                    blackUserView?.onFail(msg)
                }

                override fun onError(msg: String) {
                    blackUserView?.onFail(msg)
                }
            })
    }
}
