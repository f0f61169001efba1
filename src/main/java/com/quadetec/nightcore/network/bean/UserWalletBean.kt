package com.quadetec.nightcore.network.bean

// 数据类用于存储用户钱包的数据
data class UserWalletBean(
    var userCoin: Int,//会员瓜子
    var userIncome: Int,//会员收益
    var receivedGiftNum: Int,//接收礼物数量
    var receovedGoftIncome: Int,//接受礼物收益
    var voiceNum: Int?,//语音数量
    var voiceIncome: Int?,//语音收益
    var videoNum: Int?,//视频数量
    var videoIncome: Int?,//视频收益
    var msgNum: Int?,//文字消息
    var msgIncome: Int?//文字消息收益
)
