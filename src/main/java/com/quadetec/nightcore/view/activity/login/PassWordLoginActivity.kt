/*
 * Logs the user in with an id and password. The login button hides the keyboard, opens a loading
 * dialog and passes the trimmed inputs to LoginPresenter. Either callback closes the dialog.
 * Success saves both returned tokens, opens MainActivity and finishes this screen; failure shows
 * the message. The title bar's left button just closes the screen.
 */
package com.quadetec.nightcore.view.activity.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PasswordLoginView
import com.quadetec.nightcore.mvp.Presenter.LoginPresenter
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.pojo.UserTokenPOJO
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.dialog.Loading
import kotlinx.android.synthetic.main.activity_login_password.*

class PassWordLoginActivity:BaseActivity(),PasswordLoginView,CommonTitleBar.OnTitleBarListener,View.OnClickListener{

    // Created in init; clicks before then send nothing because of ?.
    var loginPresenter:LoginPresenter?=null

    override fun onLoginSuccess(data: Login) {
        Loading.dissDialog()
        toastCentertShort("登录成功")
        // Both tokens are stored together before MainActivity is started.
        LocalCacheManager.getInstance().saveTokeninfo(UserTokenPOJO(data.ryToken,data.token))
        startActivity(MainActivity.createIntent(this))
        // Finishing removes the login screen from the back stack.
        finish()
    }

    // Keeps the screen open with its inputs so the user can retry.
    override fun onLoginFaild(msg: String) {
        Loading.dissDialog()
        toastCentertShort(msg)
    }

    override fun layoutId(): Int  = R.layout.activity_login_password

    override fun initData() {

    }

    override fun init() {
        loginPresenter = LoginPresenter(this)
        login_btn.setOnClickListener(this)
        titlebar.setListener(this)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when(action){
            CommonTitleBar.ACTION_LEFT_BUTTON-> finish()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.login_btn ->{
                // Keyboard is hidden before the dialog appears over the form.
                hideSoftinput()
                Loading.loadingDialog(this,"正在登录...")
                // Only surrounding spaces are removed; empty values are not checked here and go to
                // the presenter as they are.
                val id = input_id.text.toString().trim()
                val pwd = input_password.text.toString().trim()


                loginPresenter?.passWordLogin(id,pwd)
            }
        }
    }

    fun hideSoftinput() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for no special hide behaviour; the decor view's token names the window whose
        // keyboard is dismissed.
        imm.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
    }

    companion object{
        fun createIntent(mContext: Context):Intent{
            return Intent(mContext,PassWordLoginActivity::class.java)
        }
    }
}
