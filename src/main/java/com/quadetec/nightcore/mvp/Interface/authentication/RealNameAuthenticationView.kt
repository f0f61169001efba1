/*
 * Callbacks that report real-name authentication success or a failure message to the screen.
 */
package com.quadetec.nightcore.mvp.Interface.authentication

interface RealNameAuthenticationView {
    fun onRealNameAuthenticationSuccess()
    fun onFail(msg: String)
}
