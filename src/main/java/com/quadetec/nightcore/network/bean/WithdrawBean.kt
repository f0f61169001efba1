/*
 * Holds withdrawal data: a review count, user income, two nullable payment-tool entries and
 * selectable amount options.
 */
package com.quadetec.nightcore.network.bean

data class WithdrawBean(
    var underReview: Int,
    var userIncome: Int,
    var wx: PayToolInfoBean?,
    var ali: PayToolInfoBean?,
    var list: List<WithdrawListBean>
)
