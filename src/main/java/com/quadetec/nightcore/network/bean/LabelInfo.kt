/*
 * Label entry with non-nullable id, labelId and labelName; LableBody holds a list of these.
 */
package com.quadetec.nightcore.network.bean

data class LabelInfo(
    var id: Int,
    var labelId: Int,
    var labelName: String
)
