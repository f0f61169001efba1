package com.quadetec.nightcore.network.bean

/**
 * These are request parameters; currentPage and pageSize together select one page of results.
 */
data class HomeUserListInfo(
    var type: Int,// 	列表类型(1-在线 0-推荐)/所有0/在线2/新人4/听单6/附近8/情侣10
    var currentPage: Int,// 当前页数
    var pageSize: Int// 	每页日志数量
)
