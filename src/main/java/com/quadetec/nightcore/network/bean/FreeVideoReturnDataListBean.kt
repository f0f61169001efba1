/*
 * Describes one video entry with its price, user, online state, type, URL and smooth string.
 */
package com.quadetec.nightcore.network.bean

data class FreeVideoReturnDataListBean (
    var videoPrice: Int,  //视频价格
    var nickName: String, //用户昵称
    var isOnline: Int,    // 在线状态
    var type: Int,        // 视频类型
    var url: String,
    var userId: Int,      // 用户ID
    var smooth: String
)
