/*
 * Wraps a CommonDialog built from the rule layout. The dialog is centered, cancelable and has a
 * transparent background. Callers chain build, then initDialog, optionally bindLifecycles, then
 * show. The dialog reference is the only shared state: show does nothing until initDialog has set
 * it, and clear dismisses the dialog and drops the reference.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.log.LogUtil

class DialogLinboxRule(private val mContext: Context) {

    private var commentDialog: CommonDialog? = null

    companion object {
        fun build(mContext: Context): DialogLinboxRule {
            return DialogLinboxRule(mContext)
        }
    }

    fun initDialog(): DialogLinboxRule {
        commentDialog = CommonDialog.Build(mContext).layout(R.layout.dialog_blindbox_rule)
            .heightWrapScreen().isCancelable(true).gravity(Gravity.CENTER)
            .backgroundColor(ColorDrawable(Color.TRANSPARENT))
        // The cancel view only dismisses the dialog and keeps the reference, so a later show can
        // reopen the same dialog.
        commentDialog?.getView(R.id.tv_cancel)?.setOnClickListener {
            commentDialog?.dismiss()
        }
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): DialogLinboxRule {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("礼物弹窗解绑")
                    // The observer removes itself before clearing, so it runs once for the destroy
                    // event.
                    lifecycle.removeObserver(this)
                    clear()
                }
            }
        })
        return this
    }

    fun clear() {
        commentDialog?.run {
            if (isShowing)
                dismiss()
        }
        // After this, show does nothing until initDialog builds a new dialog.
        commentDialog = null
    }


    fun show() {
        commentDialog?.show()
    }
}
