/*
 * Receives account data as a string map, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

interface AccountSecurityView {
    fun onAccountData(data: MutableMap<String, String>)
    fun onFail(msg: String)
}
