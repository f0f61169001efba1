package com.quadetec.nightcore.network.bean

/**
 * 类描述：生成提现
 */
data class WithdrawalBean(
    var status: String,
    var msg: String,
    var data: WithdrawalInfo
)
