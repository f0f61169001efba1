/*
 * Pairs a String status and message with a mutable list of strings.
 */
package com.quadetec.nightcore.network.bean

data class ImagePostBean(
    var status: String,
    var msg: String,
    var data: MutableList<String>
)
