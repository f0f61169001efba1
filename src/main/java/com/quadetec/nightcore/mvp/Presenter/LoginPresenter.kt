/*
 * Sends SMS-code, login and profile-setup requests to the shared LoginManager and routes each
 * RequestObserver result to one of three optional views. Each constructor sets exactly one view,
 * so a presenter serves only the screen it was built for. A call meant for another view finishes
 * with no callback, because the safe calls skip the null view.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.AddUsdrInfoView
import com.quadetec.nightcore.mvp.Interface.PasswordLoginView
import com.quadetec.nightcore.mvp.Interface.PhoneCodeLoginView
import com.quadetec.nightcore.mvp.Manager.LoginManager
import com.quadetec.nightcore.network.bean.Login
import com.quadetec.nightcore.network.http.RequestObserver

class LoginPresenter {

	var loginManager: LoginManager = LoginManager.getInstance()
	var pwView: PasswordLoginView? = null 
	var pcView: PhoneCodeLoginView? = null 
	var auView: AddUsdrInfoView?  = null 
	
	
	constructor(pwView: PasswordLoginView ){ this.pwView = pwView}
	constructor(pcView: PhoneCodeLoginView ){ this.pcView = pcView}
	constructor(auView: AddUsdrInfoView ){ this.auView = auView}

	
	fun getSmsCode(phone: String) {
		loginManager.getSmsCode(phone, object: RequestObserver<String>() {
			override fun onSuccess(result: String?) {
				pcView?.onGetSmsCodeSuccess()
			}
			
			// onFail and onError both map to the same view failure callback, so the view cannot
			// tell them apart.
			override fun onFail(msg: String) {
				pcView?.onFail(msg)	
			}
			
			override fun onError(msg: String) {
				pcView?.onFail(msg)	
			}
			
		})
	}
	
	fun phoneCodeLogin(mobile: String, code: String, channel: String?) {
		loginManager.phoneCodeLogin(mobile, code, channel, object: RequestObserver<Login>() {
			// A null Login body counts as a failure and reports a fixed message instead of calling
			// onLoginSuccess.
			override fun onSuccess(result: Login?) {
				if(result != null){
					pcView?.onLoginSuccess(result)
				}else{
					pcView?.onFail("网络繁忙")
				}
			}
			
			override fun onFail(msg: String) {
				pcView?.onFail(msg)	
			}
			
			override fun onError(msg: String) {
				pcView?.onFail(msg)	
			}
		})
	}
	
	fun passWordLogin(phone: String, password: String) {
		loginManager.passWordLogin(phone, password, object: RequestObserver<Login>() {
			override fun onSuccess(result: Login?) {
				if(result != null){
				pwView?.onLoginSuccess(result)
				}else{
					pwView?.onLoginFaild("网络繁忙")
				}
			}
			
			// The password view reports every failure through onLoginFaild, not through onFail as
			// the other views do.
			override fun onFail(msg: String) {
				pwView?.onLoginFaild(msg)
			}
			
			override fun onError(msg: String) {
				pwView?.onLoginFaild(msg)
			}
		})
	}
	
	fun addUserInfo(nickname: String, gender: Int, birthday: String) {
		loginManager.addUserInfo(nickname,gender,birthday, object: RequestObserver<String>() {
			// The String result is ignored, so any success, even a null one, triggers
			// onAddUserInfoSuccess.
			override fun onSuccess(result: String?) {
				auView?.onAddUserInfoSuccess()
			}
			
			override fun onFail(msg: String) {
				auView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				auView?.onFail(msg)
			}
		})
	}
	
	fun getRandName() {
		loginManager.getRandName(object : RequestObserver<String>() {
			// Unlike addUserInfo, a null name here is treated as a failure.
			override fun onSuccess(result: String?) {
				if(result != null){
					auView?.onGetRandName(result)
				}else{
					auView?.onFail("网络繁忙")
				}
			}
			
			override fun onFail(msg: String) {
				auView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				auView?.onFail(msg)
			}
			
		})
	}
	
	
}
