/*
 * Receives the post list of followed users, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.IndexDynamicBean

interface FollowDynamicView {
    fun getFollowUserPostList(dataList: List<IndexDynamicBean>)
    fun onFail(msg: String)
}
