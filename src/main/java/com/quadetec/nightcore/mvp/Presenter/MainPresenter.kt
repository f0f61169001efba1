/*
 * Drives the main screen by fetching tokens, user info, gift-bag, share-binding and sign-in data
 * through three singleton managers, then forwarding the results to an optional MainView. It also
 * runs a repeating heartbeat on a Handler bound to the main looper. startHeartCheck sends one
 * check at once and schedules mRunnable, which re-posts itself every 30 minutes until
 * stopHeartCheck removes it. Because mHandle lives in the companion object, every instance shares
 * it.
 */
package com.quadetec.nightcore.mvp.Presenter

import android.os.Handler
import android.os.Looper
import com.quadetec.nightcore.mvp.Interface.MainView
import com.quadetec.nightcore.mvp.Manager.MainManager
import com.quadetec.nightcore.mvp.Manager.MeManager
import com.quadetec.nightcore.mvp.Manager.TaskManager
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.dialog.DailySignInPopWindow

class MainPresenter(mainView: MainView) {

	var mainManager: MainManager = MainManager.getInstance()
	var meManager: MeManager = MeManager.getInstance()
	var mainView: MainView? = null
	// Repeats the heartbeat every 30 minutes
	var mRunnable : Runnable = object : Runnable {
		override fun run() {
			appHeartCheck()
			// Re-posting this same object keeps a single chain running; 1000 * 60 * 30 = 1,800,000
			// ms, which is 30 minutes.
			mHandle.postDelayed(this,1000 * 60 * 30)
		}
	}
	var taskManager: TaskManager = TaskManager.instance
		
	init {
		this.mainView = mainView
	}
	
	companion object {
		@JvmField
		val mHandle = Handler(Looper.getMainLooper())
	}
	
	fun refreshRyToken() {
		mainManager.refreshRyToken(object : RequestObserver<String>() {
			override fun onSuccess(result: String?) {
				if(result != null) mainView?.onRyToken(result) else mainView?.onFail("网络繁忙")
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
			
		})
	}
	
	fun getUserInfo() {
		meManager.getUserInfo(object : RequestObserver<UserInfoBean>() {
			override fun onSuccess(result: UserInfoBean?) {
				if (result != null) {
					// The user info is cached locally before the view is notified, so the cache
					// already holds the new copy when onUserUpdated runs.
					LocalCacheManager.getInstance().saveUserinfo(result)
					mainView?.onUserUpdated()
				} else MyToastUtil.ToastCenterShort("网络异常！")
			}
			
			// Unlike the other calls, failures here go to a toast or the log instead of to
			// mainView.onFail.
			override fun onFail(msg: String) {
				MyToastUtil.ToastTopShort(msg)
			}
			
			override fun onError(msg: String) {
				LogUtil.error(msg)
			}
		
		})
	}
	
	fun newUserGiftBag() {
		mainManager.newUserGiftBag(object : RequestObserver<NewUserGiftBagBodyBean>() {
			override fun onSuccess(result: NewUserGiftBagBodyBean?) {
				// A null gift bag is silently ignored, with no failure callback.
				if(result != null) mainView?.newUserGiftBag(result)
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
		})
	}
	
	fun receiveNewUserGiftBag() {
		mainManager.receiveNewUserGiftBag(object : RequestObserver<String>() {
			override fun onSuccess(result: String?) {
				mainView?.receiveNewUserGiftBag()
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
		})
	}
	
	fun bindShareUser(shareCode: String) {
		mainManager.bindShareUser(shareCode,object : RequestObserver<String>() {
			override fun onSuccess(result: String?) {
				mainView?.bindShareUser()
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
		})
	}
	
	fun appHeartCheck() {
		mainManager.heartCheck(object : RequestObserver<String>() { 
			override fun onSuccess(result: String?) {
				LogUtil.info(" heart Check Success")
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			} 
		})
	}
	
	fun startHeartCheck() {
		LogUtil.info("start heart user isLive")
		appHeartCheck()
		// Calling this twice without stopHeartCheck posts mRunnable twice, so two chains would
		// run; removeCallbacks in stopHeartCheck clears every pending post of it.
		mHandle.postDelayed(mRunnable,1000 * 60 * 30)
		
	}
	
	fun stopHeartCheck() {
		mHandle.removeCallbacks(mRunnable)
		LogUtil.info("stop heart check")
	}
	
	fun getSginRewardList() {
		taskManager.getSginRewardList(object: RequestObserver<List<SginRewardBean>>() {
			override fun onSuccess(result: List<SginRewardBean>?) {
				// The list is copied to a MutableList before it is handed to the view.
				if(result != null) mainView?.onSginRewardList(result.toMutableList()) else mainView?.onFail("网络繁忙")
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
		})
	}
	
	fun userSign(popwindow: DailySignInPopWindow) {
		taskManager.userSign(object: RequestObserver<String>() {
			override fun onSuccess(result: String?) {
				// The popup passed in is handed back to the view unchanged on success, and the
				// String result is ignored.
				mainView?.userSign(popwindow)
			}
			
			override fun onFail(msg: String) {
				mainView?.onFail(msg)
			}
			
			override fun onError(msg: String) {
				mainView?.onFail(msg)
			}
			
		})
	}
	
}
