/*
 * When the single-loop blind box GIF finishes, this hands the dialog's current boxData to the
 * listener; nothing is reported if boxData is null or no listener was given.
 */
package com.quadetec.nightcore.view.dialog

import android.graphics.drawable.Drawable

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.quadetec.nightcore.network.bean.BlindBoxBean

class BlindBoxAnimEndCallback(private val dialog: StatrAnimBlindBoxDialog, private val listener: StatrAnimBlindBoxDialog.OnGiftAnimListener?):
    Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        super.onAnimationEnd(drawable)
        dialog.boxData?.let {
            listener?.onEnd(it)
        }
    }


}
