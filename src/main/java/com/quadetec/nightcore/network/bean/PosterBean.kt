/*
 * Data class holding a poster's id, title, url and QRCodeRect marks.
 */
package com.quadetec.nightcore.network.bean

data class PosterBean(
    var id: Int,
    var marks: QRCodeRect,
    var title: String,
    var url: String
)
