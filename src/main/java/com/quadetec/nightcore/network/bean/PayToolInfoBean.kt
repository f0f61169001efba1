/*
 * Holds a cash account, real name and integer type, all reassignable.
 */
package com.quadetec.nightcore.network.bean

data class PayToolInfoBean(
    var cashAccount: String,
    var realName: String,
    var type: Int
)
