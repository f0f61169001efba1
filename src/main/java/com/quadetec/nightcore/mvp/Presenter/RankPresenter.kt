/*
 * Fetches a ranking list through RankManager on an RxJava IO thread and hands the decoded
 * RankingListReturn to the view on the main thread, passing the disposable to BasePresenter's
 * addSubscription.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.RankInterface
import com.quadetec.nightcore.mvp.Manager.RankManager
import com.quadetec.nightcore.network.bean.RankingListReturn
import com.quadetec.nightcore.network.http.BaseObserver
import com.quadetec.nightcore.network.http.BasePresenter
import okhttp3.RequestBody

class RankPresenter(uiInterface: RankInterface?) : BasePresenter<RankInterface>(uiInterface) {

    var manager = RankManager()

    fun getRankingList(body: RequestBody){
        var subscription = manager.getRankingList(body)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(object : BaseObserver<RankingListReturn>(uiInterface) {
                override fun onSuccess(response: RankingListReturn) {
                    // Only success is handled here; other outcomes go to BaseObserver, which was
                    // given the view.
                    uiInterface.getRankingList(response)
                }
            })

        addSubscription(subscription)
    }
}
