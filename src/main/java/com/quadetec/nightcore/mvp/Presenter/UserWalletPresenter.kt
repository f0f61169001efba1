/*
 * Loads wallet data through a UserWalletManager for one of two views: the wallet summary for a
 * UserWalletView, or the coin top-up menu for a WalletCoinMenuView. Which view receives results
 * depends on the constructor used, and the other view reference stays null.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.UserWalletView
import com.quadetec.nightcore.mvp.Interface.WalletCoinMenuView
import com.quadetec.nightcore.mvp.Manager.UserWalletManager
import com.quadetec.nightcore.network.bean.CoinMenuBean
import com.quadetec.nightcore.network.bean.UserWalletBean
import com.quadetec.nightcore.network.http.RequestObserver

class UserWalletPresenter {

    var uwView: UserWalletView? = null
        private set
    var wcmView: WalletCoinMenuView? = null
        private set
    /**
     * Each presenter builds its own UserWalletManager with a constructor call, unlike the other
     * presenters, which take managers from getInstance().
     */
    private var manager:UserWalletManager = UserWalletManager()

    /**
     * Each constructor sets just one view, so on a presenter built for the coin menu,
     * getUserWalletInfo runs its request but nothing receives the result, and the same holds the
     * other way round.
     */
    constructor(uwView: UserWalletView) {
        this.uwView = uwView
    }

    constructor(wcmView: WalletCoinMenuView) {
        this.wcmView = wcmView
    }

    fun getUserWalletInfo() {
        manager.getUserWalletInfo(object : RequestObserver<UserWalletBean>() {
            override fun onSuccess(result: UserWalletBean?) {
                if (result == null) {
                    uwView?.onFail("获取用户钱包失败")
                } else {
                    uwView?.onUserWalletinfo(result)
                }
            }

            override fun onFail(msg: String) {
                uwView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uwView?.onFail(msg)
            }

        })
    }

    /**
     * This requests the coin menu, not wallet info, and reports only to wcmView; a null body
     * becomes a failure message instead of reaching onCionMenuInfo.
     */
    fun userWallet() {
        manager.getCoinMenu(object : RequestObserver<CoinMenuBean>() {
                           override fun onSuccess(result: CoinMenuBean?) {
                               if (result == null) {
                                   wcmView?.onFail("获取金币充值列表失败")
                               } else {
                                   wcmView?.onCionMenuInfo(result)
                               }
                           }

                           override fun onFail(msg: String) {
                               wcmView?.onFail(msg)
                           }

                           override fun onError(msg: String) {
                               wcmView?.onFail(msg)
                           }

    })
    }
}
