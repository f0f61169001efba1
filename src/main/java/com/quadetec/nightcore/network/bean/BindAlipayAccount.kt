/*
 * Mutable pair of an Alipay account and a real name, both strings.
 */
package com.quadetec.nightcore.network.bean

data class BindAlipayAccount(
    var alipayAccount: String,
    var realName: String
)
