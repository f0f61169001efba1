/*
 * Serves as the login entry screen. A tick box sets isCheckAgreement, and four routes (the
 * phone-code screen, one-click login, WeChat authorisation and the password screen) refuse to
 * start until it is ticked; the three document links open WebActivity without that check.
 * One-click login themes and opens the ShanYan authorisation page, then passes the token it
 * returns to StartLoginPresenter. WeChat login sends an SDK auth request and waits for the result
 * on a LiveDataBus channel before asking the presenter to exchange the code. The presenter answers
 * through the StartLoginView callbacks, which save the token pair and route to profile setup or
 * the main screen.
 */
package com.quadetec.nightcore.view.activity.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.StartLoginView
import com.quadetec.nightcore.mvp.Presenter.StartLoginPresenter
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.bean.ShanyanTokenBean
import com.quadetec.nightcore.network.pojo.UserTokenPOJO
import com.quadetec.nightcore.network.pojo.WXAuthPOJO
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class StartLoginActivity : BaseActivity(), View.OnClickListener , StartLoginView{
    /**
     * Unlike the WeChat path, this one also closes the SDK authorisation page opened by loginAuth
     * before it saves the token and routes by isRegister.
     */
    override fun onOneLoginSuccess(data: Login) {
        // 关闭授权页面
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // 保存token
        LocalCacheManager.getInstance().saveTokeninfo(UserTokenPOJO(data.ryToken, data.token))
        // 跳转到下一页
        if (data.isRegister) {
            this.startActivity(AddUserInfoActivity.createIntent(this))
        } else {
            startActivity(MainActivity.createIntent(this))
        }
        finish()
    }

    /**
     * Uses the same routing as the one-click path: isRegister true leads to AddUserInfoActivity,
     * otherwise to MainActivity, and finish removes this screen from the back stack.
     */
    override fun onWeChatLoginSuccess(data: Login) {
        // 保存token
        LocalCacheManager.getInstance().saveTokeninfo(UserTokenPOJO(data.ryToken, data.token))
        // 跳转到下一页
        if (data.isRegister) {
            this.startActivity(AddUserInfoActivity.createIntent(this))
        } else {
            startActivity(MainActivity.createIntent(this))
        }

        finish()
    }

    override fun onFail(msg: String) {
        // The toast is posted to the UI thread, so the message shows whichever thread the
        // presenter reports from.
        runOnUiThread {
            toastShort(msg)
        }
    }

    var startLoginPresenter: StartLoginPresenter?= null
    companion object {
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, StartLoginActivity::class.java)
            return mIntent
        }
    }

    /**
     * Starts unticked and changes only when the tick box is tapped. While it is false, the
     * phone-code, one-click, WeChat and password branches of onClick show a toast and return.
     */
    var isCheckAgreement = false

    override fun init() {
        startLoginPresenter = StartLoginPresenter(this)
        // 协议选框
        findViewById<ImageView>(R.id.select_user_agreement).setOnClickListener(this)
        // 手机验证码登录
        findViewById<TextView>(R.id.login_phone_code).setOnClickListener(this)
        // 一键登录
        findViewById<TextView>(R.id.one_click_login).setOnClickListener(this)
        // 微信登录
        findViewById<ImageView>(R.id.wechat_login).setOnClickListener(this)
        // 密码登录
        findViewById<TextView>(R.id.login_password).setOnClickListener(this)
        //用户协议
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(this)

        //隐私政策
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(this)
        //移动端服务协议
        findViewById<TextView>(R.id.tv_auth_agreement).setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_login_start
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.select_user_agreement -> {
                // 选择或取消协议
                isCheckAgreement = !isCheckAgreement
                // The icon mirrors the flag: ic_select when ticked, ic_select_no when not.
                if (isCheckAgreement) {
                    findViewById<ImageView>(R.id.select_user_agreement).setImageResource(R.mipmap.ic_select)
                } else {
                    findViewById<ImageView>(R.id.select_user_agreement).setImageResource(R.mipmap.ic_select_no)
                }
            }

            R.id.login_phone_code -> {
                //手机验证码登录页面
                if (!isCheckAgreement) {
                    toastShort("请勾选协议")
                    return
                }
                startActivity(PhoneCodeLoginActivity.createIntent(this))
            }

            R.id.one_click_login -> {
                // 一键登录
                if (!isCheckAgreement) {
                    toastShort("请勾选协议")
                    return
                }
                oneLogin()
            }

            R.id.wechat_login -> {
                if (!isCheckAgreement) {
                    toastShort("请勾选协议")
                    return
                }
                weixinLogin()
            }

            R.id.login_password -> {
                // 跳转到账号密码页面
                if (!isCheckAgreement) {
                    toastShort("请勾选协议")
                    return
                }
                startActivity(PassWordLoginActivity.createIntent(this))

            }

            // The three document links are not gated by the agreement check; each opens
            // WebActivity with a fixed address and title.
            R.id.tv_user_agreement -> {
                // 用户协议
                startActivity(WebActivity.createIntent(this, "https://docs.app.example/user_policy.html", "用户协议"))
            }

            R.id.tv_privacy_policy -> {
                //隐私政策
                startActivity(WebActivity.createIntent(this, "https://docs.app.example/privacy_policy.html", "隐私政策"))
            }
            R.id.tv_auth_agreement -> {
                // 移动端服务协议
                startActivity(WebActivity.createIntent(this, "https://www.cmpassport.com/umc/reg/serviceitem/", "中国移动认证服务条款"))
            }
        }
    }

    /**
     * 一键登录入口
     */
    fun oneLogin() {
        // 登录验证
        loginAuth()
    }

    /**
     * 微信登录
     */
    fun weixinLogin() {
        // Sends a SendAuth request with scope snsapi_userinfo and state wx_login through the
        // WeChat SDK. The result does not come back from sendReq; it arrives later through
        // LiveDataBus.
        val api: IWXAPI =
            WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)

        val req: SendAuth.Req = SendAuth.Req()

        req.scope = "snsapi_userinfo"

        req.state = "wx_login"

        api.sendReq(req)
        // Observes the WXAuthPOJO channel, bound to this activity's lifecycle. A non-null result
        // with state 0 hands its code to the presenter, and anything else shows a failure toast.
        // In both cases the channel is removed after that first delivery.
        LiveDataBus.getInstance().post(WXAuthPOJO::class.java).observe(this, Observer {  token->
            if (token != null && token.state == 0) {
                startLoginPresenter?.getWXUserOpenID(token.code)
            } else {
                toastShort("微信授权失败！")
            }
            LiveDataBus.getInstance().remove(WXAuthPOJO::class.java)
        })
    }

    /**
     * 拉起授权页
     */
    fun loginAuth() {
        // configUI must run before openLoginAuth so the page opens with its theme. That theme
        // registers the same two document addresses as onClick and leaves the page's own privacy
        // box unticked, independent of isCheckAgreement.
        configUI()
        OneKeyLoginManager.getInstance()
            .openLoginAuth(false, {
                        // The first callback only reports whether the authorisation page opened.
                        // Code 1000 is logged as success and anything else as an error, with no
                        // toast.
                        code: Int, result: String? ->
                        if (code == 1000) {
                            // 拉起授权页成功
                            LogUtil.info("授权页", "code: $code, result: $result")
                        } else {
                            // 拉起授权页失败
                            LogUtil.error("授权页", "code: $code, result: $result")
                        }
            }, { code: Int, result: String ->
                        when (code) {
                            // The second callback handles the page's login button. Code 1000
                            // parses the JSON result into ShanyanTokenBean and sends its token to
                            // the presenter; 1011 is only logged; any other code shows the result
                            // text as a toast and logs it.
                            1000 -> {
                                // 处理返回结果和事件
                                LogUtil.info("授权页登录按钮", "code: $code, result: $result")
                                // token 验证
                                val tokenObject = GsonUtil.getGson().fromJson(result, ShanyanTokenBean::class.java)
                                startLoginPresenter?.shanyanOneKeyLogin(tokenObject.token, null)
                            }
                            1011 -> {
                                LogUtil.info("授权页登录按钮", "code: $code, result: $result")
                            }
                            else -> {
                                toastCentertShort(result)
                                LogUtil.error("授权页登录按钮", "code: $code, result: $result")
                            }
                        }
                    }
            )
    }

    /**
     * 配置授权页UI
     */
    fun configUI() {
        // 配置授权页UI
        val builder = ShanYanUIConfig.Builder()
        //授权页logo
        builder.setLogoImgPath(this.resources.getDrawable(R.drawable.ic_logo, null))
        //授权页手机号字体大小
        builder.setNumberSize(26)
        //授权页登录按钮
        builder.setLogBtnImgPath(this.resources.getDrawable(R.drawable.bg_login_phonenumber, null))
        //授权页登录按钮字体是否加粗
        builder.setLogBtnTextBold(true)
        //隐私协议
        builder.setAppPrivacyOne(
            "用户协议",
            "https://docs.app.example/user_policy.html"
        )
        // The privacy entries are the user agreement and the privacy policy, in that order, with
        // the same addresses this screen's own links open.
        builder.setAppPrivacyTwo(
            "隐私政策",
            "https://docs.app.example/privacy_policy.html")
        //隐私协议文字颜色
        builder.setAppPrivacyColor(-10066330, -53920)
        //未选中按钮图片
        builder.setUncheckedImgPath(this.resources.getDrawable(R.mipmap.ic_select_no, null))
        //选中按钮图片
        builder.setCheckedImgPath(this.resources.getDrawable(R.mipmap.ic_select, null))
        //隐私协议默认不勾选
        builder.setPrivacyState(false)
        //授权页界面设置
        OneKeyLoginManager.getInstance().setAuthThemeConfig(builder.build(), null)
    }
}
