/*
 * Bill detail request that pairs filters (type, month text, detailType) with paging by currentPage
 * and pageSize.
 */
package com.quadetec.nightcore.network.bean

data class BillDetailRequest(
    var type: Int,
    var month: String,
    var detailType: Int,
    var currentPage: Int,
    var pageSize: Int
)
