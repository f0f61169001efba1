/*
 * Pairs a pages count with a list of LabelInfo label entries.
 */
package com.quadetec.nightcore.network.bean

data class LableBody(
    var pages: Int,
    var list: List<LabelInfo>
)
