/*
 * Glide listener for the blind box GIF: a failed load calls onFail, while a loaded GIF is set to
 * play once and gets an end callback that reports the dialog's data.
 */
package com.quadetec.nightcore.view.dialog

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class BlindBoxGifRequestListener(private val listener: StatrAnimBlindBoxDialog.OnGiftAnimListener?, private val dialog: StatrAnimBlindBoxDialog) :
    RequestListener<GifDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        listener?.onFail()
        return false
    }

    override fun onResourceReady(resource: GifDrawable, model: Any?, target: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        resource.let {
            it.setLoopCount(1)
            //动画播放结束监听
            it.registerAnimationCallback(BlindBoxAnimEndCallback(dialog, listener))
        }
        // Returning false lets Glide still put the GIF into the target view.
        return false
    }
}
