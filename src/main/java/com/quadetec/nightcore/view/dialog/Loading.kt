package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView

import com.jalvetix.sistars.R

/**
 * The one progress dialog of the app: opened with a message, which can change while it shows,
 * and closed at once or after a short delay.
 */
@SuppressLint("StaticFieldLeak")
object Loading {
    private var dialog: Dialog? = null
    private var tvMessage: TextView? = null
    private val handler = Handler(Looper.getMainLooper())

    /** Replaces any dialog still open. */
    fun loadingDialog(context: Context, msg: String = "加载中...") {
        dissDialog()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null)
        tvMessage = view.findViewById(R.id.tv_loading_message)
        tvMessage?.text = msg
        dialog = Dialog(context, R.style.AlertDialogStyle).apply {
            setContentView(view)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun setMessage(msg: String) {
        tvMessage?.text = msg
    }

    fun dissDialog() {
        handler.removeCallbacksAndMessages(null)
        dialog?.let { if (it.isShowing) it.dismiss() }
        dialog = null
        tvMessage = null
    }

    /** Leaves the last message readable for a moment before closing. */
    fun delayDissDialog() {
        handler.postDelayed({ dissDialog() }, 1000)
    }
}
