/*
 * Wraps one page of withdrawal records together with the page count, current page and total.
 */
package com.quadetec.nightcore.network.bean

data class WithdrawRecordBodyBean(
    var pages: Int, //总页数
    var currentPage: Int, //当前的页数
    var total: Int, //总数
    var list: List<WithdrawRecordBean>
)
