package com.quadetec.nightcore.network.pojo

/**
 * Holds two nullable token strings, rytoken and token, and either may be absent.
 */
data class UserTokenPOJO(var rytoken: String?, var token: String?)
