/*
 * This has the same shape as NewUserView: a UserListBean page, failures, and accost success by
 * toUserId.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserListBean

interface SameCityView {
    fun onFail(msg: String)
    fun onSameCityUser(data: UserListBean)
    fun userAccostSuccess(toUserId: Int)
}
