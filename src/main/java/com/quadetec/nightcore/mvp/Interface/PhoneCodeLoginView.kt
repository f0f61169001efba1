/*
 * onGetSmsCodeSuccess takes no arguments, onLoginSuccess delivers the Login, and failures arrive
 * as text.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.Login

interface PhoneCodeLoginView {
    fun onFail(msg: String)
    fun onGetSmsCodeSuccess()
    fun onLoginSuccess(data: Login)
}
