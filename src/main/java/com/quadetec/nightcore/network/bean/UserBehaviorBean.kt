/*
 * Carries paging numbers and a list of BehaviorUserBean entries.
 */
package com.quadetec.nightcore.network.bean

data class UserBehaviorBean(
    var pages: Int,
    var currentPage: Int,
    var total: Int,
    var count: Int,
    var list: List<BehaviorUserBean>
)
