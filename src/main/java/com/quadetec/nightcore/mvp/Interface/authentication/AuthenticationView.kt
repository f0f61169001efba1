/*
 * Callbacks that hand the screen a failure message, a token string from onBaibuToken, or the full
 * list of certificate statuses.
 */
package com.quadetec.nightcore.mvp.Interface.authentication

import com.quadetec.nightcore.network.bean.CertStatusBean

interface AuthenticationView {
    fun onFail(msg: String)
    fun onBaibuToken(token: String)
    fun onAllAuthenticationInfo(dataList: List<CertStatusBean>)
}
