/*
 * Fetches the intimacy user list page by page through IntimacyManager and reports to the
 * IntimacyView given at construction. Null data on success becomes a failure with a fixed message,
 * and server or transport messages pass straight to onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.IntimacyView
import com.quadetec.nightcore.mvp.Manager.IntimacyManager
import com.quadetec.nightcore.network.bean.IntimacyBean
import com.quadetec.nightcore.network.http.RequestObserver

class IntimacyPresenter(private var intimacyView: IntimacyView) {

    private val intimacyManager: IntimacyManager = IntimacyManager.getInstance()

    fun getIntimacyUserList(currentPage: Int) {
        // The page size is fixed at 15, so callers choose only the page.
        intimacyManager.getIntimacyUserList(currentPage,15,
            object : RequestObserver<List<IntimacyBean>>() {
                override fun onSuccess(data: List<IntimacyBean>?) {
                    data?.let {
                        intimacyView.getIntimacyUserList(it)
                    } ?: intimacyView.onFail("网络繁忙")
                }

                override fun onFail(msg: String) {
                    intimacyView.onFail(msg)
                }

                override fun onError(msg: String) {
                    intimacyView.onFail(msg)
                }
            }
        )
    }


}
