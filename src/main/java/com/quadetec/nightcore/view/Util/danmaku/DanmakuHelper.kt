/*
 * Keeps one bound DanmakuView and its DanmakuContext and feeds it right-to-left scrolling items
 * that CustomCacheStuffer draws with avatar and text. bindView must run first: it configures the
 * context, prepares the view with an empty parser and starts it once prepared. The URL overload of
 * addDanmaku loads the avatar on a pool thread, falls back to a bundled image and hands off to the
 * UI thread, where the item is created and sendDanmaku fills its tag and time.
 */
package com.quadetec.nightcore.view.Util.danmaku

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.log.LogUtil

import java.util.LinkedHashMap
import java.util.Random

import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * 使用自定义控件，实现弹幕功能
 */
object DanmakuHelper {
    /**
     * Shared by all callers of this object; each bindView call replaces the view, activity and
     * context.
     */
    private var danmakuView: DanmakuView? = null
    private var activity: Activity? = null
    private var mDanmaku: DanmakuContext? = null
    private val mCacheStufferAdapter = object : BaseCacheStuffer.Proxy() {


        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {

        }


        override fun releaseResource(danmaku: BaseDanmaku) {

        }
    }

    fun bindView(danmakuView: DanmakuView, activity: Activity) {
        this.danmakuView = danmakuView
        this.activity = activity
        mDanmaku = DanmakuContext.create()
        //滚动弹幕最大显示3行
        val maxLInesPair: MutableMap<Int, Int?> = HashMap(16)
        maxLInesPair[BaseDanmaku.TYPE_SCROLL_RL] = 3
        maxLInesPair[0] = 3
        //滚动弹幕防重叠
        val overlappingEnablePair: MutableMap<Int, Boolean> = HashMap(16)
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[0] = true
        // No duplicate merging, scroll speed and text scale of 1.2, and at most 20 items visible
        // at once.
        mDanmaku!!.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
            .setMaximumVisibleSizeInScreen(20)
            .setCacheStuffer(
                CustomCacheStuffer(activity),
                mCacheStufferAdapter
            )
            .setMaximumLines(maxLInesPair)
            .preventOverlapping(overlappingEnablePair)
        // Its parse returns an empty collection, so every item comes from addDanmaku.
        val parser = defaultDanmakuParser
        danmakuView.setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer) {
            }

            override fun drawingFinished() {
            }

            override fun danmakuShown(danmaku: BaseDanmaku) {
            }

            override fun prepared() {
                LogUtil.info(" 弹幕准备好的时候回调，这里启动弹幕")
                danmakuView.visibility = View.VISIBLE
                danmakuView.start()
            }
        })
        danmakuView.prepare(parser, mDanmaku)
        danmakuView.enableDanmakuDrawingCache(true)
    }

    /**
     * Each read builds a new parser object.
     */
    val defaultDanmakuParser: BaseDanmakuParser
        get() = object : BaseDanmakuParser() {
            override fun parse(): IDanmakus {
                return Danmakus()
            }
        }

    fun addDanmaku(content: String, avatarUrl: String) {
        ThreadPoolUtil.execute {
            // If bindView never ran, nothing is loaded or shown.
            val mContext = activity ?: return@execute
            // submit().get() blocks until Glide finishes, which is why this runs on the pool
            // thread; any failure becomes null and falls back to the bundled icon.
            var bitmap: Bitmap? = try {
                Glide.with(mContext)
                    .asBitmap().load(avatarUrl).submit().get()
            } catch (e: Exception) {
                null
            }
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(mContext.resources, R.mipmap.icon_sysmsg)
            }
            val finalBitmap = bitmap
            // View updates are posted to the UI thread through the Bitmap overload.
            mContext.runOnUiThread { addDanmaku(content, finalBitmap) }
        }
    }


    /**
     * Does nothing before bindView, or if the context's factory is missing or creates no item.
     */
    fun addDanmaku(content: String, avatar: Bitmap?) {
        if (mDanmaku == null) {
            return
        }
        val danmaku = mDanmaku!!.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmaku)
            ?: return
        sendDanmaku(avatar, content, danmaku)
    }

    fun sendDanmaku(bitmap: Bitmap?, content: String, danmaku: BaseDanmaku) {
        // Keys must match those CustomCacheStuffer reads; the color is semi-transparent black.
        val data: MutableMap<String, Any?> = LinkedHashMap()
        data["avatar"] = bitmap
        data["content"] = content
        data["backgroup_color"] = "#80000000"
        danmaku.tag = data
        danmaku.padding = 1
        danmaku.priority = 1
        danmaku.isLive = false
        // Scheduled 0 to 2999 ms after the view's current time, spreading items out; e.g. at 10000
        // ms it plays between 10000 and 12999.
        danmaku.time = danmakuView!!.currentTime + Random().nextInt(3000)

        danmakuView?.addDanmaku(danmaku)
        danmakuView?.visibility = View.VISIBLE
    }
}
