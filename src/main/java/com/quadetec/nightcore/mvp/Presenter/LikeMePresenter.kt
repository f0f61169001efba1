/*
 * Requests a page of like-me data from LikeMeManager on the IO scheduler and delivers the
 * LikeMeReturn to the view on the Android main thread.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.LikeMeInterface
import com.quadetec.nightcore.mvp.Manager.LikeMeManager
import com.quadetec.nightcore.network.bean.LikeMeReturn
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.RequestBody

class LikeMePresenter(uiInterface: LikeMeInterface) : BasePresenter<LikeMeInterface>(uiInterface) {

	var manager = LikeMeManager()
	
	fun pageLikeMe(data: RequestBody) {
		// subscribeWith returns the observer itself, which is then passed to the base class's
		// addSubscription; only the success path is overridden here.
		manager.pageLikeMe(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : BaseObserver<LikeMeReturn>(uiInterface){
			override fun onSuccess(response: LikeMeReturn) {
				uiInterface.pageLikeMe(response)
			}
		}).apply { addSubscription(this) }
		
	}
}
