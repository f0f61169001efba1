/*
 * Holds one guide entry: a title, its content, and an isOpen flag that starts false.
 */
package com.quadetec.nightcore.network.bean

data class useGuideInfo(
    var title:String,
    var content:String,
    var isOpen:Boolean = false
)
