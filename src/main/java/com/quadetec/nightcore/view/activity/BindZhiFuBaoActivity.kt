/*
 * Collects an account and a name, checks that each is non-blank, and sends both through
 * OtherPresenter to bind an Alipay account. The presenter reports back through bindAlipayAccount.
 * The presenter is created in init, so the submit click relies on init having run.
 */
package com.quadetec.nightcore.view.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText

import androidx.cardview.widget.CardView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.OtherInterface
import com.quadetec.nightcore.mvp.Presenter.OtherPresenter
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.Util.view.CommonTitleBar.OnTitleBarListener

@SuppressLint("all")
class BindZhiFuBaoActivity : BaseActivity(), View.OnClickListener, OtherInterface,
    OnTitleBarListener {

    companion object

    var mPresenter: OtherPresenter? = null

    /**
     * A status of 200 shows a success toast and closes the screen, while any other status shows
     * data.msg and keeps the form open for another try.
     */
    override fun bindAlipayAccount(data: SmsCode) {
        if (data.status == 200) {
            toastShort("绑定成功")
            finish()
        } else {
            toastShort(data.msg)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.finish_page -> {
                finish()
            }
            R.id.login_out->{
                // Each value is trimmed before both the check and the send, so whitespace-only
                // input is rejected and surrounding spaces never reach the presenter.
                if (findViewById<EditText>(R.id.exit_num).text.toString().trim().isEmpty()){
                    toastShort("请输入账户")
                    return
                }
                if (findViewById<EditText>(R.id.edit_name).text.toString().trim().isEmpty()){
                    toastShort("请输入姓名")
                    return
                }
                mPresenter!!.bindAlipayAccount(findViewById<EditText>(R.id.exit_num).text.toString().trim(),findViewById<EditText>(R.id.edit_name).text.toString().trim())
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_bind_zhifubao
    }

    override fun initData() {

    }

    override fun init() {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)
        findViewById<CardView>(R.id.login_out).setOnClickListener(this)
        mPresenter = OtherPresenter(this)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: title bar left button
        if (action == 2) {
            finish()
        }
    }

}
