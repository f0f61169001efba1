/*
 * Label record whose four fields are all nullable, so any may be missing.
 */
package com.quadetec.nightcore.network.bean

data class LabelData(
    var type: Int?,
    var id: Int?,
    var labelId: Int?,
    var labelName: String?
)
