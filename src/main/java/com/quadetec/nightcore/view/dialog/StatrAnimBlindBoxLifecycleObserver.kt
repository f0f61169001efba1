/*
 * Lifecycle observer that tears down a StatrAnimBlindBoxDialog: on ON_DESTROY it logs, unregisters
 * itself so it fires only once, and calls clear to dismiss and drop the dialog; it ignores other
 * events.
 */
package com.quadetec.nightcore.view.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.quadetec.nightcore.view.Util.log.LogUtil

class StatrAnimBlindBoxLifecycleObserver(private val lifecycle: Lifecycle, private val dialog: StatrAnimBlindBoxDialog):LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_DESTROY->{
                LogUtil.info("盲盒动画弹窗解绑")
                lifecycle.removeObserver(this)
                dialog.clear()
            }
            else->{

            }
        }
    }
}
