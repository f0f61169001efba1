/*
 * Requests blind box lists and draws through the ActivityManager singleton and passes the results
 * to BlindBoxView. Every request ends in exactly one view call: the data on a non-null success,
 * otherwise onFail. Both a null payload and a transport or business failure reach the same onFail
 * callback.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.BlindBoxView
import com.quadetec.nightcore.mvp.Manager.ActivityManager
import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.network.bean.BlindBoxBodyBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBodyBean
import com.quadetec.nightcore.network.http.RequestObserver

class BlindBoxPresenter(blindBoxView: BlindBoxView) {
    /**
     * The activity manager singleton serves blind box requests here, even though the field is
     * named after blind boxes.
     */
    @JvmField var blindBoxManager: ActivityManager = ActivityManager.getInstance()
    /**
     * This field is a nullable public var, so it can be cleared or replaced. Each callback uses a
     * safe call, so a cleared view ignores late results.
     */
    @JvmField var blindBoxView: BlindBoxView? = blindBoxView


    /**
     * Callers that omit the arguments get page 1 with 10 items. The list methods call
     * ActivityManager.getInstance() directly, while luckDraw uses the blindBoxManager field.
     */
    fun getBlindBoxListData(currentPage: Int = 1, pageSize: Int = 10) {
        ActivityManager.getInstance().getBlindBoxListData(currentPage, pageSize, object :
            RequestObserver<BlindBoxBodyBean>() {
            override fun onSuccess(data: BlindBoxBodyBean?) {
                if (null != data) {
                    blindBoxView?.onBlindBoxList(data)
                } else {
                    // A successful response with no body is reported as the fixed busy-network
                    // message rather than as an empty list.
                    blindBoxView?.onFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                blindBoxView?.onFail(error)
            }

            override fun onError(error: String) {
                blindBoxView?.onFail(error)

            }
        })
    }

    /**
     * This list defaults to a page size of 30, compared with 10 for getBlindBoxListData, so a call
     * with no arguments fetches page 1 with 30 items.
     */
    fun getBlindBoxNowListData(currentPage: Int = 1, pageSize: Int = 30) {

        ActivityManager.getInstance().getBlindBoxNowListData(currentPage, pageSize, object :
            RequestObserver<BlindBoxNowBodyBean>() {
            override fun onSuccess(data: BlindBoxNowBodyBean?) {
                if (null != data) {
                    blindBoxView?.onBlindBoxNowList(data)
                } else {
                    blindBoxView?.onFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                blindBoxView?.onFail(error)
            }

            override fun onError(error: String) {
                blindBoxView?.onFail(error)
            }
        })
    }

    /**
     * The draw request takes no parameters. Its BlindBoxBean result goes to luckdDrawResult, and a
     * null result falls through to onFail.
     */
    fun luckDraw() {
        blindBoxManager.extractBlindbox(object :
            RequestObserver<BlindBoxBean>() {
            override fun onSuccess(luckDraw: BlindBoxBean?) {
                // The elvis run branch handles only a null luckDraw, because luckdDrawResult is
                // reached through a safe call on the view.
                luckDraw?.let {
                    blindBoxView?.luckdDrawResult(it)
                } ?: run {
                    blindBoxView?.onFail("网络繁忙")
                }
            }

            override fun onFail(error: String) {
                blindBoxView?.onFail(error)
            }

            override fun onError(error: String) {
                blindBoxView?.onFail(error)
            }

        })
    }
}
