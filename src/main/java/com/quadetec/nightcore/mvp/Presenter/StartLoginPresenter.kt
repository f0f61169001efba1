/*
 * Handles login for the start screen in two ways and reports each result to the attached
 * StartLoginView. shanyanOneKeyLogin sends its token straight to LoginManager. WeChat login is a
 * chain of three steps, each starting the next on success. getWXUserOpenID exchanges a code for an
 * access token and openid, getWXUserInfo fetches the profile, and wechatLogin sends the profile to
 * the backend. A failure at any step stops the chain and reaches the view's onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.StartLoginView
import com.quadetec.nightcore.mvp.Manager.LoginManager
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.bean.WXTokenBean
import com.quadetec.nightcore.network.bean.WXUserInfoBean
import com.quadetec.nightcore.network.http.OkhttpUtil
import com.quadetec.nightcore.network.http.RequestObserver
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class StartLoginPresenter {
    val loginManager:LoginManager
    var slView:StartLoginView? = null
        /**
         * Only the constructor sets the view, so outside code can read it but not replace it.
         */
        private set

    constructor(slView:StartLoginView){
        loginManager = LoginManager.getInstance()
        this.slView = slView
    }

    //闪验一键登录
    fun shanyanOneKeyLogin(loginToken:String,channel:String?){
        loginManager.shanyanOneKeyLogin(loginToken,channel,object : RequestObserver<Login>(){
            override fun onSuccess(result: Login?) {
                if(result!=null){
                    slView?.onOneLoginSuccess(result)
                }else{
                    slView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                slView?.onFail(msg)
            }

            override fun onError(msg: String) {
                slView?.onFail(msg)
            }

        })
    }

    fun getWXUserOpenID(code:String){
        // The access token and openid from this response go straight into getWXUserInfo, and
        // nothing is stored on the presenter.
        OkhttpUtil.getInstence().asynRequestWeiXinUserOpenId(code,object : OkhttpUtil.OnRequestResult<WXTokenBean>{
            override fun onSuccess(data: WXTokenBean) {
                getWXUserInfo(data.access_token,data.openid)
            }

            override fun onFail(msg: String) {
                slView?.onFail(msg)
            }

            override fun onError(msg: String) {
                slView?.onFail(msg)
            }

        })
    }

    fun getWXUserInfo(access_token:String?,openid:String?){
        OkhttpUtil.getInstence().asynRequestWeiXinUserInfo(access_token,openid,object :OkhttpUtil.OnRequestResult<WXUserInfoBean>{
            override fun onSuccess(data: WXUserInfoBean) {
                // Maps the profile's sex value onto the gender code sent to the backend. A value
                // of 2 or more gives 0, a value of 1 gives 1, and anything else, such as 0, gives
                // 2.
                var gender:Int
                if(data.sex>=2){
                    gender = 0
                }else if(data.sex==1){
                    gender = 1
                }else{
                    gender = 2
                }
                // No channel is known on this path, so null is passed for it.
                wechatLogin(
                        data.openid,
                        data.nickname,
                        data.headimgurl,
                        gender,
                        null
                )
            }

            override fun onFail(msg: String) {
                slView?.onFail(msg)
            }

            override fun onError(msg: String) {
                slView?.onFail(msg)
            }

        })
    }

    fun wechatLogin(openId:String,username:String,avatar:String,gender:Int,channel:String?){
        // Here the manager returns a stream instead of taking the observer, so the presenter
        // subscribes itself. The request runs on the IO scheduler and the observer callbacks run
        // on the Android main thread, where the view may be updated.
        loginManager.wechatLogin(
                openId,
                username,
                avatar,
                gender,
                channel
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :RequestObserver<Login>(){
            override fun onSuccess(result: Login?) {
                if(result!=null){
                    slView?.onWeChatLoginSuccess(result)
                }else{
                    slView?.onFail("微信一键登录失败")
                }
            }

            override fun onFail(msg: String) {
                slView?.onFail(msg)
            }

            override fun onError(msg: String) {
                slView?.onFail(msg)
            }

        })
    }
}
