/*
 * Ties a CommonBottomMenuDialog to a Lifecycle so that ON_DESTROY dismisses any showing bottom
 * sheet and clears the dialog's reference to it.
 */
package com.quadetec.nightcore.view.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.quadetec.nightcore.view.Util.log.LogUtil

class BottomMenuLifecycleObserver : LifecycleEventObserver {

    /**
     * Both fields must be set before the first lifecycle event arrives, or reading them throws.
     */
    lateinit var dialog: CommonBottomMenuDialog
    lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LogUtil.info("礼物弹窗解绑")
            lifecycle.removeObserver(this)
            dialog.mBottomSheetDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            dialog.mBottomSheetDialog = null
        }
    }
}
