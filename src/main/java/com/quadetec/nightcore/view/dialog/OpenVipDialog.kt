/*
 * Holds a BottomSheetDialog in the app's custom style and only shows it, hides it and binds it to
 * a lifecycle; the content comes entirely from the caller. Call contentViewId before showView,
 * since the sheet has nothing to show until then.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvetix.sistars.R

/**
 * The VIP plans sheet. The host inflates dialog_openvip, wires its list and button, and hands the
 * view in through contentViewId.
 */
class OpenVipDialog(mContext: Context) {

    private val dialog = BottomSheetDialog(mContext, R.style.CustomDialog)

    companion object {
        fun Build(mContext: Context): OpenVipDialog {
            return OpenVipDialog(mContext)
        }
    }

    fun contentViewId(view: View): OpenVipDialog {
        // Each call replaces the sheet's content with the given view.
        dialog.setContentView(view)
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): OpenVipDialog {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // On destroy the observer removes itself and closes a showing sheet, so the sheet
                // closes together with its owner.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    dismiss()
                }
            }
        })
        return this
    }

    fun showView() {
        dialog.show()
    }

    fun dismiss() {
        // The check lets dismiss be called when the sheet is already closed.
        if (dialog.isShowing) dialog.dismiss()
    }
}
