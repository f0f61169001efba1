/*
 * Builds a bottom sheet that offers a video call and a voice call, and fills in both prices once
 * the presenter answers. Callers chain Build, initDialog, setCallListener and, if needed,
 * bindLifecycles, then call show with the other user's id. initDialog has to come first: until it
 * runs the dialog is null and every other call does nothing. show opens the sheet and asks
 * CallPresenter for the prices, which come back through callPrice or onFail.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.Interface.CallView
import com.quadetec.nightcore.mvp.Presenter.CallPresenter
import com.quadetec.nightcore.network.bean.UserCallPriceBean
import com.quadetec.nightcore.view.Util.MyToastUtil

/**
 * Lets the user pick a video or a voice call to another user, with that user's price per minute;
 * the pick goes to the OnCallListener, which starts the call.
 */
class CallDialog(private val mActivity: Activity) : CallView {

    private var dialog: CommonDialog? = null
    private var listener: OnCallListener? = null
    private val callPresenter = CallPresenter(this)

    companion object {
        fun Build(mActivity: Activity): CallDialog {
            return CallDialog(mActivity)
        }
    }

    fun initDialog(): CallDialog {
        dialog = CommonDialog.Build(mActivity)
            .layout(R.layout.dialog_call)
            .heightWrapScreen()
            .dialogGravity(Gravity.BOTTOM)
            .isCancelable(true)
        // Both call rows close the sheet before telling the listener, so the sheet is gone when
        // the call starts. With no listener set, a tap only closes the sheet.
        dialog?.getView(R.id.ll_call_video)?.setOnClickListener {
            dialog?.dismiss()
            listener?.onCallVideo()
        }
        dialog?.getView(R.id.ll_call_audio)?.setOnClickListener {
            dialog?.dismiss()
            listener?.onCallAudio()
        }
        dialog?.getView(R.id.tv_cancel)?.setOnClickListener { dialog?.dismiss() }
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): CallDialog {
        dialog?.bindLifecycles(lifecycle)
        return this
    }

    fun setCallListener(listener: OnCallListener): CallDialog {
        this.listener = listener
        return this
    }

    /** Shows the dialog and asks for toUserId's prices. */
    fun show(toUserId: Int) {
        // The sheet opens before the prices are requested, so the price rows show the layout's own
        // text until callPrice fills them in.
        dialog?.show()
        callPresenter.getUserCallPrice(toUserId)
    }

    /**
     * Each price is shown as the number followed by the per-minute unit suffix. A view missing
     * from the layout is skipped by the nullable cast.
     */
    override fun callPrice(data: UserCallPriceBean) {
        (dialog?.getView(R.id.tv_video_price) as TextView?)?.text = "${data.vedioPrice}星币/分钟"
        (dialog?.getView(R.id.tv_audio_price) as TextView?)?.text = "${data.audioPrice}星币/分钟"
    }

    /**
     * A failed price request only shows a toast; the sheet stays open with its previous text.
     */
    override fun onFail(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
    }

    interface OnCallListener {
        fun onCallVideo()
        fun onCallAudio()
    }
}
