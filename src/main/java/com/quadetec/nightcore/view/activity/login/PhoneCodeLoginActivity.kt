/*
 * Drives an SMS-code login screen: init wires the send-code and login buttons to a LoginPresenter,
 * and the presenter answers through the PhoneCodeLoginView callbacks at the top of the class. A
 * successful code request starts a one-second Timer countdown that disables the send button; the
 * countdown lives in the timer and timeerLength fields, and onDestroy cancels it. A login success
 * stores the returned token pair, then opens the profile-setup screen or the main screen and
 * closes this one. Each callback closes the Loading dialog that onClick opened.
 */
package com.quadetec.nightcore.view.activity.login

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.PhoneCodeLoginView
import com.quadetec.nightcore.mvp.Presenter.LoginPresenter
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.pojo.UserTokenPOJO
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.UtilInfo
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.dialog.Loading
import com.gyf.immersionbar.ImmersionBar

import java.util.Timer
import java.util.TimerTask

class PhoneCodeLoginActivity: BaseActivity(),PhoneCodeLoginView,View.OnClickListener {
    override fun onGetSmsCodeSuccess() {
        Loading.dissDialog()
        findViewById<EditText>(R.id.input_code).requestFocus()
        timeerLength = 60
        // Cancels any countdown left from an earlier request, so two timers never write the same
        // label; the label stays unclickable until the count runs out.
        this.timer?.cancel()
        findViewById<TextView>(R.id.send_code).isClickable = false
        var timer = Timer()
        // 每秒刷新一次倒计时
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Runs at once (delay 0) and then every 1000 ms, counting down from 60 about
                    // one step per tick. When the value is no longer positive, it restores the
                    // original text, re-enables clicks and stops this timer.
                    if (timeerLength > 0) {
                        findViewById<TextView>(R.id.send_code).text = "${timeerLength}秒后重新获取"
                    } else {
                        findViewById<TextView>(R.id.send_code).text = "发送验证码"
                        findViewById<TextView>(R.id.send_code).isClickable = true
                        timer.cancel()
                    }
                }
                timeerLength -= 1
            }


        }, 0, 1000)
        this.timer = timer
    }

    override fun onLoginSuccess(data: Login) {
        LogUtil.info(data)
        Loading.dissDialog()
        // The token pair is saved before the next screen opens. isRegister true leads to
        // AddUserInfoActivity and false to MainActivity, and finish keeps the login screen off the
        // back stack.
        LocalCacheManager.getInstance().saveTokeninfo(UserTokenPOJO(data.ryToken, data.token))
        if (data.isRegister) {
            this.startActivity(AddUserInfoActivity.createIntent(this))
        } else {
            startActivity(MainActivity.createIntent(this))
        }
        finish()
    }

    override fun onFail(msg: String) {
        Loading.dissDialog()
        toastCentertShort(msg)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, PhoneCodeLoginActivity::class.java)
            return mIntent
        }
    }

    var timer: Timer? = null
    var loginPresenter: LoginPresenter? = null


    /**
     * Seconds left in the send-code countdown; reset to 60 on each successful code request and
     * lowered by the timer thread.
     */
    var timeerLength = 60

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
    }

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    fun adapterBgPic() {
        // 获取当前设备 屏幕的宽高
        val outMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        // Keeps the background at a 360:264 ratio of the screen width, so 1080 px wide gives 1080
        // × 264 / 360 = 792 px high. The new params assume the image sits in a FrameLayout.
        val height = width * 1.0 * 264/360
        findViewById<ImageView>(R.id.iv_bg_img).layoutParams =
            FrameLayout.LayoutParams(width, height.toInt())
    }


    override fun init() {
        loginPresenter = LoginPresenter(this)
        adapterBgPic()
        findViewById<CommonTitleBar>(R.id.titlebar).leftImageButton.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.send_code).setOnClickListener(this)
        findViewById<TextView>(R.id.login_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.login_btn->{

                var phone = findViewById<EditText>(R.id.input_phone).text.toString().trim()

                var code = findViewById<EditText>(R.id.input_code).text.toString().trim()
                if (!UtilInfo.isMobileNO(phone)) {
                    toastShort("请输入正确的电话号码")
                    return
                }

                // Only a code of exactly four characters after trimming reaches the presenter, and
                // only after the phone check above has passed.
                if (code.length != 4) {
                    toastShort("请输入正确的验证码")
                    return
                }

                Loading.loadingDialog(this,"正在登录...")

                loginPresenter?.phoneCodeLogin(phone, code,null)
            }

            R.id.send_code->{

                var phone = findViewById<EditText>(R.id.input_phone).text.toString().trim()

                // An empty field is rejected by the length test before isMobileNO is called.
                if (phone.length == 0 || !UtilInfo.isMobileNO(phone)) {
                    toastShort("请输入正确的电话号码")
                    return
                }

                Loading.loadingDialog(this)

                loginPresenter?.getSmsCode(phone)

            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown so its callbacks no longer touch this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer!!.cancel()
        }
        timer = null
        super.onDestroy()
    }
}
