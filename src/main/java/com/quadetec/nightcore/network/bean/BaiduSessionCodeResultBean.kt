/*
 * Mutable data class holding a nullable error message, two error fields and a nested
 * SessionCodeBean result.
 */
package com.quadetec.nightcore.network.bean

data class BaiduSessionCodeResultBean(
    var error_message: String?,
    var err_no: Int,
    var err_msg:String,
    var result: SessionCodeBean
)
