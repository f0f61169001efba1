/*
 * Mutable data class carrying four Int values: type, dateType, currentPage, pageSize.
 */
package com.quadetec.nightcore.network.bean

data class RankListInfo(
    var type: Int,
    var dateType: Int,
    var currentPage: Int,
    var pageSize: Int
)
