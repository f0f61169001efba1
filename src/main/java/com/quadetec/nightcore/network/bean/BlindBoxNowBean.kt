/*
 * Mutable record whose createTime is a plain String, with an Int type and value.
 */
package com.quadetec.nightcore.network.bean

data class BlindBoxNowBean(
    var createTime: String,
    var nickName: String,
    var avatar: String,
    var type: Int,
    var value: Int,//盲盒中抽取奖品相关参数
)
