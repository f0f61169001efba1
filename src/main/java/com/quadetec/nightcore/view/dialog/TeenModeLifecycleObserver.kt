/*
 * On ON_DESTROY, this removes itself from the lifecycle, then dismisses and nulls the
 * TeenModeDialog's commonDialog, so later calls on that dialog do nothing; every other lifecycle
 * event is ignored.
 */
package com.quadetec.nightcore.view.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TeenModeLifecycleObserver(private val lifecycle: Lifecycle,private val teenModeDialog: TeenModeDialog):LifecycleEventObserver {


    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event){
            Lifecycle.Event.ON_DESTROY->{
                lifecycle.removeObserver(this)
                teenModeDialog.apply {
                    commonDialog?.dismiss()
                    commonDialog= null
                }
            }
            else->{

            }
        }
    }
}
