/*
 * Holds a notice record where only attachedText and attachedUrl may be null.
 */
package com.quadetec.nightcore.network.bean

data class SysnoticeMessageBean(
    var content: String,
    var title: String,
    var time: String,
    var attachedText: String?,
    var attachedUrl: String?,
)
