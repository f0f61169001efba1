package com.quadetec.nightcore.network.bean

/**
 * @param code 收费代码
 * @param content 内容
 * @param isAllow 是否允许
 * @param select 选择
 */
data class ChargeSettingBean (
    var code : Int,
    var content : String,
    var isAllow : Int,
    var select : Int,

)
