/*
 * UserListBean pages arrive here, along with failures and the toUserId of each successful accost.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserListBean

interface RecommendView {
    fun onFail(msg: String)
    fun onUserListData(data: UserListBean)
    fun userAccostSuccess(toUserId: Int)
}
