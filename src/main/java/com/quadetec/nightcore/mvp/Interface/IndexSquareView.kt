package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.bean.RecommendUsersBean

/**
 * Recommended users and recommended posts arrive separately and share one failure callback.
 */
interface IndexSquareView {
    fun getRecommendUsersPage(dataList: List<RecommendUsersBean>)
    fun getRecommendPostList(dataList: List<IndexDynamicBean>)
    fun onFail(msg: String)
}
