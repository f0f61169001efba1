/*
 * Builds a fixed-width, non-cancelable policy dialog whose body text gets two tappable titles that
 * open web pages in WebActivity. initDialog must run first, because setOnClickListener,
 * bindLifecycles, show and dismiss all act on the commonDialog it creates and do nothing while it
 * is null. When the bound lifecycle is destroyed, clear dismisses the dialog and drops the
 * reference.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.WebActivity

class PolicyDialog private constructor(val mContext: Context) {

    var commonDialog: CommonDialog? = null

    fun initDialog(): PolicyDialog {
        val dialog = CommonDialog.Build(mContext)
            .layout(R.layout.dialog_policy)
            .backgroundColor(
                ColorDrawable(Color.TRANSPARENT))
            .fullScreen()
            .customSize(mContext, 320f)
            .dialogGravity(Gravity.CENTER, 0)
            .isCancelable(false)
        // The body text comes from the layout, so it must contain both bracketed titles for the
        // spans to land on them.
        val tv011 = dialog.getView(R.id.tv_content) as TextView
        val content = tv011.text.toString()
        // The builder starts as a copy of the plain text; spans are added to it, and it then
        // replaces the TextView's text.
        val blider = SpannableStringBuilder(content)

        val clickableSpan011 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                mContext.startActivity(
                    WebActivity.createIntent(
                        mContext,
                        "https://doc.app.example/user_policy.html",
                        "用户协议"
                    )
                )
            }

            // The super call applies the default link style, and the colour and underline are then
            // overridden, so the link shows in a fixed colour with no underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4F75FB")
                ds.isUnderlineText = false
            }
        }

        val clickableSpan021 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                mContext.startActivity(
                    WebActivity.createIntent(
                        mContext,
                        "https://doc.app.example/privacy_policy.html",
                        "隐私政策"
                    )
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#4F75FB") //设置文字颜色
                ds.isUnderlineText = false
            }
        }
        val userAgreement = "《用户协议》"
        val privacyPolicy = "《隐私政策》"
        // Each span covers exactly one title: if the first title starts at index 10, its six
        // characters give the range 10 to 16, with the end excluded.
        val uaIndex = content.indexOf(userAgreement)
        val ppIndex = content.indexOf(privacyPolicy)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        blider.setSpan(clickableSpan011, uaIndex, uaIndex + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        blider.setSpan(clickableSpan021, ppIndex, ppIndex + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan
        // objects.
        tv011.movementMethod = LinkMovementMethod.getInstance()
        tv011.highlightColor = Color.TRANSPARENT // 设置点击后的颜色为透明，否则会一直出现高亮
        tv011.text = blider
        commonDialog = dialog

        return this
    }

    /**
     * One listener serves both buttons, so it has to tell them apart by view id; calling this
     * before initDialog sets nothing.
     */
    fun setOnClickListener(listener: View.OnClickListener): PolicyDialog {
        commonDialog?.getView(R.id.dialog_cancel)?.setOnClickListener(listener)
        commonDialog?.getView(R.id.dialog_action)?.setOnClickListener(listener)
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): PolicyDialog {
        // The CommonDialog gets its own binding as well, and the observer below then clears this
        // wrapper's reference on destroy.
        commonDialog?.bindLifecycles(lifecycle)

        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("弹窗解绑")
                    lifecycle.removeObserver(this)
                    clear()
                }
            }
        })
        return this
    }

    fun show() {
        commonDialog?.show()
    }

    fun dismiss() {
        // Unlike clear, this keeps the reference, so the same dialog can be shown again.
        commonDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    fun clear() {
        // Called from the destroy observer, it dismisses without an isShowing check and nulls the
        // field, so later calls do nothing.
        commonDialog?.dismiss()
        commonDialog = null
    }

    companion object {
        fun buid(mContext: Context): PolicyDialog {
            return PolicyDialog(mContext)
        }
    }
}
