package com.quadetec.nightcore.network.bean

/**
 * 认证状态
 */
data class CertStatusBean (
    var status : Int,
    var type : Int
)
