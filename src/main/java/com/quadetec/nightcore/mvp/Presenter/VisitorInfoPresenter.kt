/*
 * Requests pages of visitor records through the VisitorInfoManager from getInstance and passes
 * them to whichever view the presenter was built with. Each constructor sets only one view field
 * and leaves the other null. So getVisitorList reports only to a VisitorView-built presenter, and
 * getUserBrowseList only to a UserFootprintView-built one. Calling the other method still sends
 * the request, but the safe calls drop its result. Both methods ask for 10 items per page and
 * differ only in the first argument, 1 or 2. A null result, onFail and onError all end in the
 * view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserFootprintView
import com.quadetec.nightcore.mvp.Interface.VisitorView
import com.quadetec.nightcore.mvp.Manager.VisitorInfoManager
import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

class VisitorInfoPresenter {

    /**
     * Stays null unless the UserFootprintView constructor was used, so every use goes through a
     * safe call.
     */
    @JvmField var ufView: UserFootprintView ?= null
    /**
     * Stays null unless the VisitorView constructor was used.
     */
    @JvmField var visitorView: VisitorView ?= null
    /**
     * Non-null and set in both constructors, so the request methods can call it without a check.
     */
    @JvmField var visitorInfoManager: VisitorInfoManager

    constructor(ufView: UserFootprintView) {
        visitorInfoManager = VisitorInfoManager.getInstance()
        this.ufView = ufView
    }

    constructor(visitorView: VisitorView) {
        visitorInfoManager = VisitorInfoManager.getInstance()
        this.visitorView = visitorView
    }

    /**
     * 访客
     */
    fun getVisitorList(currentPage: Int) {
        // Passes 1 as the first argument, currentPage unchanged and a page size of 10, so page 3
        // asks for the items at positions 21 to 30.
        visitorInfoManager.pageVisitor(1, currentPage, 10, object :
            RequestObserver<List<VisitorInfoBean>>() {
            override fun onSuccess(result: List<VisitorInfoBean>?) {
                if (result != null) {
                    // toMutableList builds a new mutable list, so the view can change it without
                    // touching the list the observer got.
                    visitorView?.onVisitorList(result.toMutableList())
                } else {
                    // A successful call with no body is reported like a failure, with a fixed
                    // message.
                    visitorView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                visitorView?.onFail(msg)
            }

            // Errors and failures reach the view through the same onFail method, so the view
            // cannot tell them apart.
            override fun onError(msg: String) {
                visitorView?.onFail(msg)
            }
        })
    }

    /**
     * 历史浏览列表
     */
    fun getUserBrowseList(currentPage: Int) {
        // Same request as getVisitorList except for first argument 2, and the results go to
        // ufView.
        visitorInfoManager.pageVisitor(2, currentPage, 10, object :
            RequestObserver<List<VisitorInfoBean>>() {
            override fun onSuccess(result: List<VisitorInfoBean>?) {
                if (result != null) {
                    ufView?.onUserBrowseList(result.toMutableList())
                } else {
                    ufView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                ufView?.onFail(msg)
            }

            override fun onError(msg: String) {
                ufView?.onFail(msg)
            }
        })
    }
}
