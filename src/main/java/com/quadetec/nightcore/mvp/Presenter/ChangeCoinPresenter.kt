/*
 * Converts an amount into coins through CashOutManager.instance and tells the bound
 * TreasureToCoinsView whether the exchange went through. Failures and errors both reach the view's
 * onFail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.TreasureToCoinsView
import com.quadetec.nightcore.mvp.Manager.CashOutManager
import com.quadetec.nightcore.network.http.RequestObserver

class ChangeCoinPresenter(treasureToCoinsView: TreasureToCoinsView) {

    var cashOutManager: CashOutManager = CashOutManager.instance
    var treasureToCoinsView: TreasureToCoinsView? = null

    init {
        this.treasureToCoinsView = treasureToCoinsView
    }


    fun changeCoin(exchangeNum: Int) {
        // exchangeNum is passed on as given, and no check is made here for zero or negative
        // amounts.
        cashOutManager.changeCoin(exchangeNum, object : RequestObserver<String>() {
            // The returned value is ignored, so any successful response counts as a completed
            // exchange.
            override fun onSuccess(result: String?) {
                treasureToCoinsView?.onExchangeSuccess()
            }

            override fun onFail(msg: String) {
                treasureToCoinsView?.onFail(msg)
            }

            override fun onError(msg: String) {
                treasureToCoinsView?.onFail(msg)
            }
        })
    }
}
