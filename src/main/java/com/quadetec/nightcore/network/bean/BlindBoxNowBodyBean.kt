/*
 * Carries one page of BlindBoxNowBean entries together with its paging counters.
 */
package com.quadetec.nightcore.network.bean

data class BlindBoxNowBodyBean(
    var pages: Int,
    var currentPage: Int,
    var total: Int,
    var list: List<BlindBoxNowBean>
)
