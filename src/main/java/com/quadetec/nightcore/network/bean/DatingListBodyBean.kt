/*
 * Carries one page of dating list entries plus its paging counters.
 */
package com.quadetec.nightcore.network.bean

data class DatingListBodyBean(
    var pages: Int,
    var currentPage: Int,
    var total: Int,
    var list: List<DatingListBeanDataListBean>
)
