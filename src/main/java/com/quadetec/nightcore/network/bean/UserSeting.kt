package com.quadetec.nightcore.network.bean

// 数据类用于存储用户设置的数据
data class UserSeting(
    var beautySetting: String,
    var disturbSetting: String
)
