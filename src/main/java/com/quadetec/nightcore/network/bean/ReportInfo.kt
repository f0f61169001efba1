/*
 * Carries five report fields: two integer codes, an id, content text and images.
 */
package com.quadetec.nightcore.network.bean

data class ReportInfo(
    var type: Int,
    var whistleCate: Int,
    var fromId: Int,
    var content: String,
    var images: String
)
