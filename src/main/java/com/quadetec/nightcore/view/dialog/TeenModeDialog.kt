/*
 * Builds and shows a full-screen, transparent CommonDialog about teen mode. After initDialog, a
 * tap on tv_toTeenMode opens SettingActivity on its teen mode fragment without closing the dialog.
 * setDialogLstener wires tv_know so that it dismisses the dialog and then notifies the caller.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity

import androidx.lifecycle.Lifecycle

import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.activity.setting.SettingActivity

class TeenModeDialog(val mContext: Context) {

    var commonDialog:CommonDialog?= null


    companion object{
        fun builder(mContext: Context):TeenModeDialog{
            return TeenModeDialog(mContext)
        }
    }

    fun initDialog():TeenModeDialog{
        commonDialog = CommonDialog.Build(mContext)
        commonDialog?.layout(R.layout.dialog_teenmode)
        commonDialog?.fullScreen()
        commonDialog?.gravity(Gravity.CENTER)
        commonDialog?.backgroundColor(ColorDrawable(Color.TRANSPARENT))
        commonDialog?.getView(R.id.tv_toTeenMode)?.setOnClickListener {
            mContext.startActivity(SettingActivity.createIntent(mContext,SettingActivity.FRAGMENT_TEENMODEL))
        }
        return this
    }

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle):TeenModeDialog{
        lifecycle.addObserver(TeenModeLifecycleObserver(lifecycle,this))
        return this
    }

    fun setDialogLstener(listener:DialogListener){
        // This must run after initDialog; while commonDialog is null, the ?. call skips the wiring
        // and the listener is never attached.
        commonDialog?.getView(R.id.tv_know)?.setOnClickListener {
            // Because the dialog is dismissed first, onAction runs with the dialog already closed.
            commonDialog?.dismiss()
            listener.onAction()
        }
    }

    fun show():TeenModeDialog{
        commonDialog?.show()
        return this
    }

    interface DialogListener{
        fun onAction()
    }
}
