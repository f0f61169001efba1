/*
 * Binds a payment tool for the user. The type, real name and cash account from a PayToolInfoBean
 * go to the shared PayManager, and on success the same bean is handed back to the PayToolsView.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.PayToolsView
import com.quadetec.nightcore.mvp.Manager.PayManager
import com.quadetec.nightcore.network.bean.PayToolInfoBean
import com.quadetec.nightcore.network.http.RequestObserver

class PayToolsPresenter(ptView: PayToolsView) {

    var payManager: PayManager = PayManager.instance
    var ptView: PayToolsView? = ptView

    /**
     * 绑定支付工具
     */
    fun bindPayTools(payTool: PayToolInfoBean) {
        payManager.bindPayTools(payTool.type, payTool.realName, payTool.cashAccount, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // The response string is ignored; the view gets back the bean it sent, so it can
                // show what was bound without another request.
                ptView?.onBindSucceess(payTool)
            }

            override fun onFail(msg: String) {
                ptView?.onFail(msg)
            }

            override fun onError(msg: String) {
                ptView?.onFail(msg)
            }
        })
    }

    companion object {

    }
}
