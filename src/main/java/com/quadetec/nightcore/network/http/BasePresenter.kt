/*
 * Gives presenters a checked accessor to their UI interface. It also gives them one
 * CompositeDisposable, held in the companion object, so subscriptions from every presenter and
 * every BaseObserver go into the same container.
 */
package com.quadetec.nightcore.network.http

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BasePresenter<UiType : BaseUiInterface> (private val mUiInterface: UiType?) {
    companion object{
        //管理订阅
        var mCompositeSubscription: CompositeDisposable = CompositeDisposable()

        /**
         * clear disposes every tracked subscription across the app, not only this presenter's.
         */
        fun disposeSubscribeTasks() {
            mCompositeSubscription.clear()
        }
    }

    /**
     * 获取 UI 接口
     */
    val uiInterface: UiType
        get() {
            mUiInterface?:(throw IllegalStateException("UiInterface is not initialized correctly."))
            return  mUiInterface!!
        }

    fun addSubscription(disposable: Disposable) {
        mCompositeSubscription.add(disposable)
    }
    fun clearSubscription(disposable: Disposable) {
        mCompositeSubscription.remove(disposable)
    }

}
