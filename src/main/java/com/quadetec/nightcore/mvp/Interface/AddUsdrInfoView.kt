/*
 * Receives a random nickname, a success signal for adding user info, and failures.
 */
package com.quadetec.nightcore.mvp.Interface

interface AddUsdrInfoView {
    fun onGetRandName(nickName: String)
    fun onAddUserInfoSuccess()
    fun onFail(msg: String)
}
