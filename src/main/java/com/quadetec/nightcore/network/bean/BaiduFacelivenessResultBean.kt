/*
 * Face liveness response holding a nullable error_message, non-null err_no and err_msg, and a
 * FacelivenessBean result.
 */
package com.quadetec.nightcore.network.bean

data class BaiduFacelivenessResultBean(
    var error_message: String?,
    var err_no: Int,
    var err_msg: String,
    var result: FacelivenessBean
)
