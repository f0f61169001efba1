/*
 * Follows and fans both arrive as UserFlollowReturn, and flollowUser takes no arguments. Failures
 * arrive as a message, alongside BaseUiInterface's requirements.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserFlollowReturn
import com.quadetec.nightcore.network.http.BaseUiInterface

interface UserFlollowInterface : BaseUiInterface {

    fun mineFollows(data: UserFlollowReturn)

    fun mineFansList(data: UserFlollowReturn)

    fun flollowUser()

    fun onFail(msg: String)

}
