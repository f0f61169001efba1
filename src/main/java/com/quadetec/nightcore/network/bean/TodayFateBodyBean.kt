/*
 * Holds one page of TodayFateBean entries with paging and total counts.
 */
package com.quadetec.nightcore.network.bean

data class TodayFateBodyBean(
    var pages: Int, //总页数
    var currentPage: Int, //当前页
    var total: Int, //总条数
    var count: Int, //每页的条数
    var list: List<TodayFateBean>
)
