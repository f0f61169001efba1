/*
 * Drives the home index screen: it loads the today-fate page, sends accost requests, pages the
 * broadcast wall and fetches the free-video user list. Each outcome is forwarded to the one
 * FragmentIndexView given at construction. Every callback goes through a safe call, so once fiView
 * is set to null, later responses are dropped. A null success body is turned into a failure with a
 * fixed busy-network message rather than ignored.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.FragmentIndexView
import com.quadetec.nightcore.mvp.Manager.BroadcastWallManager
import com.quadetec.nightcore.mvp.Manager.FragmentIndexManager
import com.quadetec.nightcore.mvp.Manager.FreeVideoManager
import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.TodayFateBodyBean
import com.quadetec.nightcore.network.http.RequestObserver

class FragmentIndexPresenter(fiView: FragmentIndexView) {

    var fragmentIndexManager:FragmentIndexManager = FragmentIndexManager.getInstance()
    var freeVideoManager: FreeVideoManager = FreeVideoManager.getInstance()
    var broadcastWallManager: BroadcastWallManager = BroadcastWallManager.getInstance()
    /**
     * Held as nullable although the constructor requires a view, so it can be cleared after
     * construction.
     */
    var fiView: FragmentIndexView? = fiView

    fun pageTodayFate(currentPage: Int, pageSize: Int) {
        fragmentIndexManager.pageTodayFate(currentPage, pageSize, object : RequestObserver<TodayFateBodyBean>(){
            override fun onSuccess(result: TodayFateBodyBean?) {
                if (result != null){
                    fiView?.pageTodayFateList(result)
                } else fiView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                fiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                fiView?.onFail(msg)
            }

        })
    }
    /**
     * accostIds is passed on as a single string. The success body is not read, and any success, a
     * null body included, triggers todayFateAccost.
     */
    fun todayFateAccost(accostIds: String) {
        fragmentIndexManager.todayFateAccost(accostIds, object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                fiView?.todayFateAccost()
            }

            override fun onFail(msg: String) {
                fiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                fiView?.onFail(msg)
            }

        })
    }

    /**
     * Broadcast-wall failures, including a null success body, use the separate onbroadcastWallFail
     * callback, so the screen can handle them apart from its other failures. Page size is fixed at
     * 20.
     */
    fun broadcastWall(currentPage: Int) {
        broadcastWallManager.broadcastWall(currentPage, 20, object : RequestObserver<BroadcastWallData>() {
            override fun onSuccess(result: BroadcastWallData?) {
                if (result != null) {
                    fiView?.broadcastWall(result)
                } else fiView?.onbroadcastWallFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                fiView?.onbroadcastWallFail(msg)
            }

            override fun onError(msg: String) {
                fiView?.onbroadcastWallFail(msg)
            }

        })
    }

    /**
     * Always asks for page 1 with 16 entries and a first argument of 1, the same first argument
     * FreeVideoPresenter.getVideoCallDiscountALl passes. The result is delivered through
     * onFreeViewUserInfo rather than pageVideoDiscount.
     */
    fun getFreeVideoUserinfo() {
        freeVideoManager.pageVideoDiscount(1, 1, 16, object : RequestObserver<DiscountVideoCallBodyBean>() {
            override fun onSuccess(result: DiscountVideoCallBodyBean?) {
                if (result != null) {
                    fiView?.onFreeViewUserInfo(result)
                } else fiView?.onFail("网络繁忙")
            }

            override fun onFail(msg: String) {
                fiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                fiView?.onFail(msg)
            }
        })
    }

}
