/*
 * Builds QR code bitmaps with ZXing and overlays a scaled logo in the centre. generateQRcode
 * encodes content into a BitMatrix, paints it pixel by pixel into a size-by-size bitmap, and
 * shrinks the logo to a quarter of that size. It then hands both to generatePoster, which draws
 * the logo over the code at a given offset.
 */
package com.quadetec.nightcore.view.Util.qr_code

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix

import com.quadetec.nightcore.view.Util.log.LogUtil
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

class QRCodeUtil {

    // 绘制合成海报
    fun generatePoster(background: Bitmap, foreground: Bitmap, x: Float, y: Float): Bitmap? {
        val bgWidth = background.width
        val bgHeight = background.height
        // The result takes the background's size, so any part of the foreground drawn past its
        // edges is clipped.
        val newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newmap)
        canvas.drawBitmap(background, 0f, 0f, null)
        canvas.drawBitmap(foreground, x, y, null)
        canvas.save()
        canvas.restore()
        return newmap
    }

    // 创建二维码
    fun generateQRcode(content: String, bitmapLogo: Bitmap, size: Int): Bitmap? {
        val QRSIZE = size
        val width = QRSIZE
        val height = QRSIZE
        val matrix = Matrix()
        // The logo is scaled to a quarter of the code's side: size 400 and a 200-pixel-wide logo
        // give scale 0.5 and a 100-pixel logo.
        val scaleWidth = (QRSIZE / 4).toFloat() / bitmapLogo.width
        val scaleHeight = (QRSIZE / 4).toFloat() / bitmapLogo.height
        LogUtil.info("scaleWidth",scaleWidth)
        matrix.postScale(scaleWidth, scaleHeight)
        val bitmap =
            Bitmap.createBitmap(
                bitmapLogo,
                0,
                0,
                bitmapLogo.width,
                bitmapLogo.height,
                matrix,
                true
            )
        val map: MutableMap<EncodeHintType, Any?> = HashMap()
        map[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
        map[EncodeHintType.CHARACTER_SET] = "UTF-8"
        map[EncodeHintType.MARGIN] = 1

        //二维码的信息载体
        val barcodeCodeWriter = QRCodeWriter()
        //生成二维码
        var bitMatrix: BitMatrix? = null
        try {
            bitMatrix = barcodeCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, map)
        } catch (e: WriterException) {
            e.printStackTrace()
            // An encoding failure ends with null instead of an exception.
            return null
        }
        val bitmapQR = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmapQR.setPixel(x, y, if (bitMatrix!![x, y]) Color.BLACK else Color.WHITE)
            }
        }
        // Logo 居中放置的偏移量
        val marage = (QRSIZE / 8 * 3).toFloat()
        LogUtil.info("间隔",marage)
        return generatePoster(bitmapQR, bitmap, marage, marage)
    }

}
