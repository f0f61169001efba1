/*
 * Two callbacks that report whether a service call succeeded or failed with a message.
 */
package com.quadetec.nightcore.mvp.Interface.authentication

interface AuthenticationPersonView {
    fun onServiceSuccess()
    fun onServiceFail(msg: String)

}
