/*
 * One page of CustomerServiceMessageBean items, with paging counters alongside it.
 */
package com.quadetec.nightcore.network.bean

data class CustomerServiceMessageBodyBean(
    var pages: Int,
    var currentPage: Int,
    var count: Int,
    var total: Int,
    var list: List<CustomerServiceMessageBean>,
)
