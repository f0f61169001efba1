package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvetix.sistars.R

/**
 * This is a singleton, so the dialog and listener are shared by all callers. Each build replaces
 * the dialog, but the listener set earlier stays until it is replaced or the lifecycle bound to
 * the current dialog is destroyed.
 */
object PermissionExplainDialog {
    private var commonDialog: CommonDialog? = null
    private var onClickListener: OnClickListener? = null
    private var chosen = false
    fun build(mContext: Context): PermissionExplainDialog {
        chosen = false
        commonDialog = CommonDialog.Build(mContext)
            .layout(R.layout.dialog_permission_explain)
            .backgroundColor(
                ColorDrawable(Color.TRANSPARENT))
            .gravity(Gravity.CENTER)
            .fullScreen()
            .isCancelable(false)
        // The dialog is dismissed before the listener runs, so the listener can safely show
        // something else.
        commonDialog?.getView(R.id.tv_cancel)?.setOnClickListener {
            chosen = true
            commonDialog?.dismiss()
            onClickListener?.onCancel()
        }
        commonDialog?.getView(R.id.tv_permission)?.setOnClickListener {
            chosen = true
            commonDialog?.dismiss()
            onClickListener?.onPermission()
        }
        return this
    }

    fun setOnClickListener(onClickListener: OnClickListener): PermissionExplainDialog {
        this.onClickListener = onClickListener
        return this
    }

    /**
     * Destroying the lifecycle dismisses the dialog that was current when it was bound, if it is
     * still current, and reports onCancel if the user never chose. The observer then removes itself.
     */
    fun openLifecycles(lifecycle: Lifecycle): PermissionExplainDialog {
        val boundDialog = commonDialog
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    if (boundDialog == null || boundDialog !== commonDialog) return
                    commonDialog?.dismiss()
                    val listener = onClickListener
                    val wasChosen = chosen
                    commonDialog = null
                    onClickListener = null
                    if (!wasChosen) listener?.onCancel()
                }
            }
        })
        return this
    }

    /**
     * build must come first; without it nothing is shown.
     */
    fun show(explain: String): PermissionExplainDialog {
        (commonDialog?.getView(R.id.tv_explain_content) as TextView?)?.text = explain
        chosen = false
        commonDialog?.show()
        return this
    }

    interface OnClickListener {

        fun onCancel()
        fun onPermission()
    }
}
