/*
 * Presenter for the account-security screens. It fetches account security info and submits account
 * cancellation through the AccountManager singleton, reporting to whichever of the two views the
 * constructor received.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.AccountSecurityView
import com.quadetec.nightcore.mvp.Interface.CancellationAccountView
import com.quadetec.nightcore.mvp.Manager.AccountManager
import com.quadetec.nightcore.network.http.RequestObserver

class AccountSecurityPresenter {
    private var aView: AccountSecurityView? = null
    private var accountManager: AccountManager
    /**
     * Each instance sets only one of aView and caView. Built with the cancellation view,
     * getAccountInfo reports nothing; built with the security view, removeAccount reports nothing.
     */
    private var caView:CancellationAccountView?=null

    constructor(aView: AccountSecurityView) {
        accountManager = AccountManager.getInstance()
        this.aView = aView
    }
    constructor(caView: CancellationAccountView) {
        accountManager = AccountManager.getInstance()
        this.caView = caView
    }

    fun getAccountInfo() {
        accountManager.accountSecurity(object : RequestObserver<Map<String, String>>() {
            override fun onSuccess(result: Map<String, String>?) {
                // A null map becomes an empty LinkedHashMap, and a non-null map is copied with
                // toMutableMap, so the view always gets a MutableMap.
                aView?.onAccountData(result?.toMutableMap() ?: LinkedHashMap())
            }

            override fun onFail(msg: String) {
                aView?.onFail(msg)
            }

            override fun onError(msg: String) {
                aView?.onFail(msg)
            }
        })
    }

    /**
     * 注销账号
     * */
    fun removeAccount(cancelReason:String){
        // Success and failure go to the cancellation view. The response body is not used.
        accountManager.removeAccount(cancelReason,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                caView?.onRemoveAccountSuccess()
            }

            override fun onFail(msg: String) {
                caView?.onFail(msg)
            }

            override fun onError(msg: String) {
                caView?.onFail(msg)
            }
        })
    }
}
