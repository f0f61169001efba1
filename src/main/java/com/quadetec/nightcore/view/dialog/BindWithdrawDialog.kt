/*
 * Wraps one CommonDialog in a chain of builder-style calls. initDialog creates the dialog and
 * wires its cancel and bind buttons. bindLifecycles and showView find no dialog and do nothing if
 * called before it. Each showView records the type, sets the title and empties both fields. bind
 * checks the fields, then closes the dialog and calls the listener method for the type.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.MyToastUtil

/**
 * Binds a withdrawal account: the real name and the account of WeChat (type 1) or Alipay
 * (type 2), handed to the OnDialogListener once both are filled in.
 */
class BindWithdrawDialog(private val mActivity: Activity) {

    private var dialog: CommonDialog? = null
    private var listener: OnDialogListener? = null
    /**
     * Both showView and bind treat any value other than 2 as type 1.
     */
    private var type = 1

    companion object {
        fun build(mActivity: Activity): BindWithdrawDialog {
            return BindWithdrawDialog(mActivity)
        }
    }

    fun initDialog(): BindWithdrawDialog {
        dialog = CommonDialog.Build(mActivity)
            .layout(R.layout.dialog_bind_withdraw)
            .customSize(mActivity, 320f)
            .isCancelable(true)
        dialog?.getView(R.id.tv_cancel)?.setOnClickListener {
            dialog?.dismiss()
            listener?.onCancel()
        }
        dialog?.getView(R.id.tv_bind)?.setOnClickListener { bind() }
        return this
    }

    fun bindLifecycles(lifecycle: Lifecycle): BindWithdrawDialog {
        dialog?.bindLifecycles(lifecycle)
        return this
    }

    fun setListener(listener: OnDialogListener): BindWithdrawDialog {
        this.listener = listener
        return this
    }

    /** Opens the form for type 1 (WeChat) or 2 (Alipay), emptied. */
    fun showView(type: Int) {
        this.type = type
        (dialog?.getView(R.id.tv_title) as TextView?)?.text = if (type == 2) "绑定支付宝" else "绑定微信"
        (dialog?.getView(R.id.et_name) as EditText?)?.setText("")
        (dialog?.getView(R.id.et_account) as EditText?)?.setText("")
        dialog?.show()
    }

    private fun bind() {
        // Both values are trimmed, so a field holding only spaces counts as empty; the dialog then
        // stays open and shows a toast.
        val name = (dialog?.getView(R.id.et_name) as EditText?)?.text.toString().trim()
        val account = (dialog?.getView(R.id.et_account) as EditText?)?.text.toString().trim()
        if (name.isEmpty() || account.isEmpty()) {
            MyToastUtil.ToastCenterShort("请填写姓名和账号")
            return
        }
        // The dialog is dismissed before the listener runs, so the listener can open it again or
        // show another one.
        dialog?.dismiss()
        if (type == 2) listener?.onBindAliPay(name, account) else listener?.onBindWXPay(name, account)
    }

    interface OnDialogListener {
        fun onCancel()
        fun onBindAliPay(name: String, account: String)
        fun onBindWXPay(name: String, account: String)
    }
}
