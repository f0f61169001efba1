/*
 * Token response fields; only expires_in, scope and unionid may be null.
 */
package com.quadetec.nightcore.network.bean

data class WXTokenBean (

    var access_token: String,
    var expires_in: String?,
    var refresh_token: String,
    var openid: String,
    var scope: String?,
    var unionid: String?

)
