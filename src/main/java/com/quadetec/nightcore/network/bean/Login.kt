package com.quadetec.nightcore.network.bean

//手机验证码返回的数据
data class Login(
    var isRegister: Boolean,
    var token: String,//用户 token
    var ryToken: String//融云 token
)
