/*
 * Binds an Alipay account to the user. The manager's request runs on the IO scheduler, and its
 * SmsCode result is delivered on the main thread through a BaseObserver; only success is forwarded
 * to the OtherInterface.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.OtherInterface
import com.quadetec.nightcore.mvp.Manager.OtherManager
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class OtherPresenter(uiInterface: OtherInterface?) : BasePresenter<OtherInterface>(uiInterface) {

	var manager = OtherManager()

	fun bindAlipayAccount(alipayAccount: String, realName: String) {
		val subscription = manager.bindAlipayAccount(alipayAccount, realName)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(
						object :
								BaseObserver<SmsCode>(uiInterface) {
							override fun onSuccess(response: SmsCode) {
								uiInterface!!.bindAlipayAccount(response)
							}
						}
				)
		// Registered with BasePresenter so that this subscription is tracked alongside the
		// presenter's others.
		addSubscription(subscription)
	}

}
