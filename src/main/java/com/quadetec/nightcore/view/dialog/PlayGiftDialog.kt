/*
 * Shows a full-screen transparent dialog holding one image view that Glide loads each gift into.
 * payGift and payGiftUrl both go through play, which restarts a 3000 ms timer that calls dismiss.
 * dismiss cancels that timer, so a manual close leaves nothing pending. initDialog has to run
 * before any play, since play returns early while the image view is null.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R

import java.io.File

/**
 * Plays a gift's animation over the whole screen, from its downloaded file or from its URL, and
 * closes by itself when the time is up or on a tap.
 */
class PlayGiftDialog(private val mContext: Context) {

    private var dialog: CommonDialog? = null
    private var ivGift: ImageView? = null
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // How long a gift stays on screen, in milliseconds, counted from its latest play call.
        const val PLAY_TIME = 3000L

        fun Builder(mContext: Context): PlayGiftDialog {
            return PlayGiftDialog(mContext)
        }
    }

    fun initDialog(): PlayGiftDialog {
        dialog = CommonDialog.Build(mContext)
            .layout(R.layout.dialog_play_gift)
            .backgroundColor(ColorDrawable(Color.TRANSPARENT))
            .fullScreen()
            .gravity(Gravity.CENTER)
            .isCancelable(true)
        // A tap on the gift closes it early, and dismiss cancels the timer.
        ivGift = dialog?.getView(R.id.iv_play_gift) as ImageView?
        ivGift?.setOnClickListener { dismiss() }
        return this
    }

    /** May come before initDialog: the dialog is looked up when the lifecycle ends. */
    fun bindLifecycles(lifecycle: Lifecycle): PlayGiftDialog {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    dismiss()
                    // Once the dialog is dropped, later play calls show nothing.
                    dialog = null
                }
            }
        })
        return this
    }

    fun payGift(localPath: String?) {
        // A null path plays nothing; a non-null path is loaded as a File rather than as a URL
        // string.
        localPath?.let { play(File(it)) }
    }

    fun payGiftUrl(url: String) {
        play(url)
    }

    private fun play(model: Any) {
        val view = ivGift ?: return
        // Drops the previous gift's timer so each new gift gets its full time. For example, with
        // gift A at 0 ms and gift B at 2000 ms, the dialog closes at 5000 ms, not 3000.
        handler.removeCallbacksAndMessages(null)
        Glide.with(mContext).load(model).into(view)
        // show is also called when the dialog is already showing; only the image changes.
        dialog?.show()
        handler.postDelayed({ dismiss() }, PLAY_TIME)
    }

    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
    }
}
