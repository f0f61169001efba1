package com.quadetec.nightcore.network.bean

/**
 * 类描述：提现的RAW
 */
data class WithdRaw(
    var alipayAccount: String, //支付宝账号
    var realName: String, //提现用户姓名
    var withdrawAmount: String //提现金额
)
