/*
 * A UserListBean page arrives here, or a failure, or the toUserId of a successful accost.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserListBean

interface NewUserView {
    fun onFail(msg: String)
    fun getNewUserList(data: UserListBean)
    fun userAccostSuccess(toUserId: Int)
}
