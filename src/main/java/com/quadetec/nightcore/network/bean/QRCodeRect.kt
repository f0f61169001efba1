package com.quadetec.nightcore.network.bean

/**
 * Where the QR code goes on a poster background, in the background's pixels.
 */
data class QRCodeRect(
    var x: Int,
    var y: Int,
    var width: Int,
    var height: Int
)
