/*
 * Inflates a layout into a bottom sheet and shows it at once. The view and dialog are held in a
 * singleton, so callers can reach the inflated views through layout until the sheet goes away.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.jalvetix.sistars.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * This singleton keeps the last inflated view and dialog until the dialog is dismissed.
 */
@SuppressLint("StaticFieldLeak")
object PublishDatingDialog {
    var layout: View? = null
        private set
    private var speedDialog: BottomSheetDialog? = null

    // 加载布局并显示底部弹窗
    fun loadingDialog(context: Activity?, @LayoutRes resource: Int?): PublishDatingDialog {
        val inflaterDl = LayoutInflater.from(context)
        layout = inflaterDl.inflate(resource!!, null)
        speedDialog = BottomSheetDialog(context!!, R.style.sendGiftDialog)
        val dialog = speedDialog
        // The identity check means only the current sheet's dismissal clears the state; an older
        // sheet dismissed after a newer one was loaded leaves the newer one's fields in place.
        dialog?.setOnDismissListener {
            if (speedDialog === dialog) {
                speedDialog = null
                layout = null
            }
        }
        speedDialog?.setContentView(layout!!)
        speedDialog?.show()
        return this
    }
    fun dissDialog() {
        speedDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        speedDialog = null
        layout = null
    }
}
