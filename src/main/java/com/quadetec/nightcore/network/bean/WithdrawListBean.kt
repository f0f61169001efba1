package com.quadetec.nightcore.network.bean

/**
 * 类描述：提现列表
 */
data class WithdrawListBean(
    var id: Int,
    var income: Int,
    var rmb: Int
)
