/*
 * Holds a user's nickname, avatar and integer user id.
 */
package com.quadetec.nightcore.network.bean

data class TodayFateBean(
    var nickName: String,
    var avatar: String, //头像
    var userId: Int, //用户的id
)
