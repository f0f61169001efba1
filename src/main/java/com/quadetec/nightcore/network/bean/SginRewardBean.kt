package com.quadetec.nightcore.network.bean

/**
 * One sign-in reward entry; equals compares all six fields, including isAlreadySign.
 */
data class SginRewardBean(
    var giftId: Int,// 礼物id
    var num: Int,// 获取数量
    var giftNum: Int,// 获取数量
    var day: Int,// 签到奖励日期
    var giftUrl: String,// 礼物图片
    var isAlreadySign: Boolean// 是否签到
)
