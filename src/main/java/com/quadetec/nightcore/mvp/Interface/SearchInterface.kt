package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.HomeUserListBean
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.network.http.BaseUiInterface

/**
 * The user list arrives in getUserList and a page of search results in userSearch (isRefre for
 * page 1); implementers also carry BaseUiInterface's requirements.
 */
interface SearchInterface: BaseUiInterface {
    fun getUserList(data: UserListBean)
    fun userSearch(data: HomeUserListBean, isRefre: Boolean)
    fun onFail(msg: String)
}
