/*
 * Shows authentication results in one full-screen, non-cancelable white dialog. showSuccess,
 * showUploadSuccess and showFail each reuse that dialog and rewrite its icon, title, tips and
 * button visibility. initDailog must run first; before that, commonDialog is null and every show
 * call does nothing through safe calls. Any button tap dismisses the dialog and forwards to one of
 * three listener callbacks chosen by view id. bindLifecycles passes the lifecycle on to
 * CommonDialog and also registers its own ON_DESTROY observer that calls clear().
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.log.LogUtil

class AuthebticationDialog(val mContext: Context):View.OnClickListener {
    private var commonDialog: CommonDialog? = null
    private var onDailogListener:OnDialogAuthenticationListener? = null
    interface OnDialogAuthenticationListener{
        fun onAuthenticationSuccess()
        fun onFailRestart()
        fun onFailQuit()
    }
    /**
     * Because the dialog is not cancelable, only the buttons close it. All three buttons are wired
     * here, and each show method decides which are visible.
     */
    fun initDailog():AuthebticationDialog{
        val builder = CommonDialog.Build(mContext)
            .layout(R.layout.dialog_anthentication)
            .fullScreen()
            .backgroundColor(ColorDrawable(Color.WHITE))
            .isCancelable(false)
        builder.getView(R.id.tv_know).setOnClickListener(this)
        builder.getView(R.id.tv_quit).setOnClickListener(this)
        builder.getView(R.id.tv_reStart).setOnClickListener(this)
        commonDialog = builder
        return this
    }
    fun bindLifecycles(lifecycle: Lifecycle): AuthebticationDialog {
        // Only reaches CommonDialog if initDailog ran earlier; otherwise only the observer below
        // is added.
        commonDialog?.bindLifecycles(lifecycle)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("礼物弹窗解绑")
                    lifecycle.removeObserver(this)
                    this@AuthebticationDialog.clear()
                }
            }
        })
        return this
    }

    /**
     * 认证成功时的弹窗提示
     */
    fun showSuccess(msg:String){

        // Every show method sets all four parts of the reused dialog, so text or buttons from an
        // earlier result never carry over.
        commonDialog?.getView(R.id.iv_icon)?.let { view ->
            val iv = view as ImageView
            iv.setImageResource(R.mipmap.ic_dialog_authentication_success)
        }


        commonDialog?.getView(R.id.tv_title)?.let { view ->
            val tv = view as TextView
            // msg is used as the subject: the title is msg followed by a success word, and the
            // tips wrap msg in a congratulation sentence.
            tv.setText("$msg"+"成功")
        }
        commonDialog?.getView(R.id.tv_tips)?.let { view ->
            val tv = view as TextView
            tv.setText("恭喜您，$msg"+"已通过！")
        }
        // Only tv_know is left visible, so onAuthenticationSuccess is the only callback reachable
        // from this state.
        commonDialog?.getView(R.id.tv_know)?.setVisibility(View.VISIBLE)
        commonDialog?.getView(R.id.tv_quit)?.setVisibility(View.GONE)
        commonDialog?.getView(R.id.tv_reStart)?.setVisibility(View.GONE)

        commonDialog?.show()




    }
    /**
     * Uses the same layout as showSuccess, but the title is msg unchanged and the tips are a fixed
     * upload message.
     */
    fun showUploadSuccess(msg:String){


        commonDialog?.getView(R.id.iv_icon)?.let { view ->
            val iv = view as ImageView
            iv.setImageResource(R.mipmap.ic_dialog_authentication_success)
        }


        commonDialog?.getView(R.id.tv_title)?.let { view ->
            val tv = view as TextView
            // Shows msg as the title without any suffix.
            tv.setText("$msg".toString())
        }
        commonDialog?.getView(R.id.tv_tips)?.let { view ->
            val tv = view as TextView
            tv.setText("资料上传成功，待审核通过！")
        }
        commonDialog?.getView(R.id.tv_know)?.setVisibility(View.VISIBLE)
        commonDialog?.getView(R.id.tv_quit)?.setVisibility(View.GONE)
        commonDialog?.getView(R.id.tv_reStart)?.setVisibility(View.GONE)

        commonDialog?.show()




    }
    /**
     * 认证失败时的弹窗提示
     */
    fun showFail(msg:String){
        commonDialog?.getView(R.id.iv_icon)?.let { view ->
            val iv = view as ImageView
            iv.setImageResource(R.mipmap.ic_dialog_authentication_fail)
        }
        commonDialog?.getView(R.id.tv_title)?.let { view ->
            val tv = view as TextView
            tv.setText("$msg"+"失败")
        }
        commonDialog?.getView(R.id.tv_tips)?.let { view ->
            val tv = view as TextView
            tv.setText("$msg"+"未通过！")
        }
        // A failure hides tv_know, leaving restart and quit, so only onFailRestart or onFailQuit
        // can fire.
        commonDialog?.getView(R.id.tv_know)?.setVisibility(View.GONE)
        commonDialog?.getView(R.id.tv_quit)?.setVisibility(View.VISIBLE)
        commonDialog?.getView(R.id.tv_reStart)?.setVisibility(View.VISIBLE)

        commonDialog?.show()
    }
    fun setListener(listener:OnDialogAuthenticationListener):AuthebticationDialog{
        this.onDailogListener = listener
        return this
    }
    fun clear(){

    }
    override fun onClick(v: View?) {
        // The dialog is dismissed before dispatch, so callbacks run with it already closed; a tap
        // on any other id only dismisses.
        commonDialog?.dismiss()
        when(v?.id){
            R.id.tv_know ->{
                onDailogListener?.onAuthenticationSuccess()
            }
            R.id.tv_reStart ->{
                onDailogListener?.onFailRestart()
            }
            R.id.tv_quit ->{
                onDailogListener?.onFailQuit()
            }
        }

    }
    companion object{
        /**
         * Equivalent to the constructor, and lets callers chain initDailog, bindLifecycles and
         * setListener.
         */
        fun Build(mContext: Context):AuthebticationDialog{
            return AuthebticationDialog(mContext)
        }
    }
}
