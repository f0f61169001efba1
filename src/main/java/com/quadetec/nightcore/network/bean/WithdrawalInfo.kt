package com.quadetec.nightcore.network.bean

/***
 withdrawAmount提现金额，withdrawAccount收款的账号，amountReceived实际到账
 */
data class WithdrawalInfo(
    var withdrawAccount: String,
    var withdrawAmount: String,
    var amountReceived: String
)
