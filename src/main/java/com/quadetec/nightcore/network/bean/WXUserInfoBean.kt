/*
 * User profile fields where only unionid may be null; data-class equality compares the privilege
 * array by reference.
 */
package com.quadetec.nightcore.network.bean

data class WXUserInfoBean (

    var openid: String,
    var nickname: String,
    var sex: Int,
    var province: String,
    var city: String,
    var country: String,
    var headimgurl: String,
    var privilege: Array<String>,
    var unionid: String?

)
