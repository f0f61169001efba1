package com.quadetec.nightcore.network.bean

/**
 * 标签
 */
data class LabelBean(
    var labelName:String,
    var labelState:Boolean
)
