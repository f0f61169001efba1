/*
 * Wraps a CommonDialog that plays a single-loop blind box opening GIF and reports the stored
 * BlindBoxBean when it ends. Calls are chained: builder, then initDialog to build the dialog and
 * find iv_anim, optionally bindLifecycle, then show. show stores boxData before loading, because
 * BlindBoxAnimEndCallback reads it from this dialog when the GIF ends.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.ImageView

import androidx.lifecycle.Lifecycle

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.BlindBoxBean

class StatrAnimBlindBoxDialog(val mContext: Context) {

    //弹框
    var commonDialog: CommonDialog? = null
    //礼物view
    var iv_anim:ImageView?= null

    //回调，传出当前礼物的数据
    var boxData:BlindBoxBean?= null

    companion object{
        fun builder(mContext: Context):StatrAnimBlindBoxDialog{
            return StatrAnimBlindBoxDialog(mContext)
        }
    }

    fun initDialog():StatrAnimBlindBoxDialog{
        commonDialog = CommonDialog.Build(mContext)
        commonDialog?.layout(R.layout.dialog_blindbox_anim)
        commonDialog?.backgroundColor(ColorDrawable(Color.TRANSPARENT))
        commonDialog?.gravity(Gravity.CENTER)
        commonDialog?.fullScreen()
        commonDialog?.isCancelable(false)
        // This is null if getView returns null, and then show opens the dialog without loading the
        // GIF.
        iv_anim = commonDialog?.getView(R.id.iv_anim) as ImageView?
        return this
    }

    /**
     *  绑定生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle):StatrAnimBlindBoxDialog{
        lifecycle.addObserver(StatrAnimBlindBoxLifecycleObserver(lifecycle,this))
        return this
    }

    /**
     * 展示
     *
     */
    fun show(data: BlindBoxBean, listener: OnGiftAnimListener?): StatrAnimBlindBoxDialog {
        boxData = data
        commonDialog?.show()
        iv_anim?.let {
            Glide.with(mContext)
                .asGif()
                .load(R.drawable.gift_blindbox_openanim)
                .listener(BlindBoxGifRequestListener(listener,this))
                .into(it)
        }
        return this
    }

    /**
     * 关闭弹框
     */
    fun dimiss(){
        commonDialog?.dismiss()
    }

    fun clear(){
        dimiss()
        // Dropping the reference turns later show and dimiss calls into no-ops for the dialog.
        commonDialog = null
    }



    interface OnGiftAnimListener{
        fun onFail()
        fun onEnd(data: BlindBoxBean)
    }
}
