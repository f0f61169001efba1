/*
 * User record with an Int userId and gender, unlike the all-string BlackListInfo.
 */
package com.quadetec.nightcore.network.bean

data class BlackUserBean(
    var userId: Int,
    var nickName: String,
    var avatar: String,
    var gender: Int
)
