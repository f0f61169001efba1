/*
 * Receives mutable lists of recommended users and of recommended posts, each through its own
 * callback, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.RecommendUsersBean

interface IndexSquareView {
    fun getRecommendUsersPage(dataList: MutableList<RecommendUsersBean>)
    fun getRecommendPostList(dataList: MutableList<IndexDynamicBean>)
    fun onFail(msg: String)
}
