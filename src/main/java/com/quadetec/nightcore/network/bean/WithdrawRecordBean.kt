/*
 * Holds one withdrawal record with its creation time, amounts and integer status code.
 */
package com.quadetec.nightcore.network.bean

data class WithdrawRecordBean(
    var id: Int,
    var createTime: String,
    var userDelta: Int,
    var cash: Int,
    var status: Int //提现状态
)
