/*
 * Shows a centered confirmation dialog, 300 dp wide, on a transparent window so the layout's own
 * background is what shows. Call build, initDialog and setListener before show; show does nothing
 * if initDialog was skipped. Tapping outside or pressing back also closes it without calling the
 * listener.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.jalvetix.sistars.R

/**
 * The last question before the account is deleted: confirm calls onAction, cancel only closes.
 */
class CancellationAccountDialog(private val mActivity: Activity) {

    private var dialog: CommonDialog? = null
    private var listener: OnCancellationAccountDialogListener? = null

    companion object {
        fun build(mActivity: Activity): CancellationAccountDialog {
            return CancellationAccountDialog(mActivity)
        }
    }

    fun initDialog(): CancellationAccountDialog {
        dialog = CommonDialog.Build(mActivity)
            .layout(R.layout.dialog_cancellation_account)
            .backgroundColor(ColorDrawable(Color.TRANSPARENT))
            .customSize(mActivity, 300f)
            .isCancelable(true)
        dialog?.getView(R.id.dialog_cancel)?.setOnClickListener { dialog?.dismiss() }
        // The dialog closes before onAction runs, so the listener can start the deletion or leave
        // the screen with the dialog already gone.
        dialog?.getView(R.id.dialog_action)?.setOnClickListener {
            dialog?.dismiss()
            listener?.onAction()
        }
        return this
    }

    fun setListener(listener: OnCancellationAccountDialogListener): CancellationAccountDialog {
        this.listener = listener
        return this
    }

    fun show() {
        dialog?.show()
    }

    interface OnCancellationAccountDialogListener {
        fun onAction()
    }
}
