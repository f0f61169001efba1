/*
 * Measures and draws each danmaku as a rounded background with a circular avatar on the left and
 * white text after it. Both measure and drawDanmaku read the item's tag as a map with "content",
 * "avatar" and "backgroup_color" entries, so whoever builds items must fill those keys. Spacing
 * and text size are converted to pixels once, from the activity passed to the constructor.
 */
package com.quadetec.nightcore.view.Util.danmaku

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.text.TextPaint

import com.quadetec.nightcore.view.Util.DipPxUtil

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

class CustomCacheStuffer(activity: Activity) : BaseCacheStuffer() {
    var LEFTMARGE: Float
    var RIGHTMARGE: Float
    var IMAGEHEIGHT: Float
    /**
     * Set on the paint in both measure and drawDanmaku so measured and drawn text widths agree.
     */
    var TEXT_SIZE: Float = DipPxUtil.sp2px_(activity, 13f)

    init {
        // IMAGEHEIGHT is both the avatar's side and the background's height; LEFTMARGE separates
        // avatar from text and RIGHTMARGE pads after the text.
        LEFTMARGE = DipPxUtil.dip2px_(activity, 10f)
        RIGHTMARGE = DipPxUtil.dip2px_(activity, 12f)
        IMAGEHEIGHT = DipPxUtil.dip2px_(activity, 30f)
    }

    /**
     * Width is text width plus avatar and both margins, e.g. 100 px text with 60, 20 and 24 px
     * gives 204 px; height is set to twice IMAGEHEIGHT.
     */
    override fun measure(danmaku: BaseDanmaku, paint: TextPaint, fromWorkerThread: Boolean) {
        val data = danmaku.tag as Map<*, *>
        val content = data["content"] as String
        val avatar = data["avatar"] as Bitmap?
        paint.textSize = TEXT_SIZE
        //宽度
        danmaku.paintWidth = paint.measureText(content) + IMAGEHEIGHT + LEFTMARGE + RIGHTMARGE
        //高度
        danmaku.paintHeight = IMAGEHEIGHT * 2
    }

    override fun clearCaches() {}
    override fun drawDanmaku(
        danmaku: BaseDanmaku,
        canvas: Canvas,
        left: Float,
        top: Float,
        fromWorkerThread: Boolean,
        displayerConfig: AndroidDisplayer.DisplayerConfig?
    ) {
        var left = left
        var top = top
        val data = danmaku.tag as Map<*, *>
        val content = data["content"] as String
        // Unlike measure, the avatar is cast to non-null here, so the entry must hold a bitmap
        // when the item is drawn.
        val avatar = data["avatar"] as Bitmap
        val backgroup_color = data["backgroup_color"] as String
        val paint = Paint()
        paint.textSize = TEXT_SIZE
        val textLength = paint.measureText(content)
        paint.color = Color.parseColor(backgroup_color)
        //绘制圆角矩形背景
        val rectBg = RectF(left, top, left + IMAGEHEIGHT + textLength + LEFTMARGE + RIGHTMARGE, top + IMAGEHEIGHT)
        canvas.drawRoundRect(rectBg, IMAGEHEIGHT / 2, IMAGEHEIGHT / 2, paint)
        //绘制头像
        val centerCircleImage = circleBitmap(avatar, IMAGEHEIGHT.toInt())
        canvas.drawBitmap(
            centerCircleImage,
            null,
            RectF(left, top, left + IMAGEHEIGHT, top + IMAGEHEIGHT),
            paint
        )
        //绘制文字
        paint.color = Color.WHITE
        left += IMAGEHEIGHT + LEFTMARGE
        val fontMetrics = paint.fontMetrics
        val fontTotalHeight = fontMetrics.top + fontMetrics.bottom
        // fontMetrics.top is negative and bottom positive, so subtracting half their sum centres
        // the text; e.g. top -30, bottom 8 and IMAGEHEIGHT 60 give a baseline 41 px below top.
        val y = top + IMAGEHEIGHT / 2 - fontTotalHeight / 2
        var baseline = y.toInt()
        if (content != null) {
            canvas.drawText(content, left, baseline.toFloat(), paint)
        }
    }

    /**
     * Scales the avatar to size by size, then draws an opaque circle onto a copy with DST_IN,
     * which keeps avatar pixels only inside the circle.
     */
    fun circleBitmap(bitmap: Bitmap, size: Int): Bitmap {
        var bitmap: Bitmap? = bitmap
        bitmap = zoomBitmap(bitmap, size.toFloat())
        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        canvas.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), paint)
        val circleBitmap = Bitmap.createBitmap(bitmap, 0, 0, size, size)
        val canvas1 = Canvas(circleBitmap)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        canvas1.drawBitmap(result, 0f, 0f, paint)
        return circleBitmap
    }

    /**
     * Scales width and height separately to size, so aspect ratio is not kept: a 120x60 image with
     * size 60 is scaled by 0.5 and 1.0.
     */
    fun zoomBitmap(bitmap: Bitmap?, size: Float): Bitmap {
        //获取这个图片的宽和高
        val width = bitmap!!.width
        val height = bitmap.height
        //创建操作图片用的矩阵对象
        val matrix = Matrix()
        //计算宽高缩放率
        val scaleWidth = size / width
        val scaleHeight = size / height
        matrix.postScale(scaleWidth, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        return resizedBitmap
    }
}
