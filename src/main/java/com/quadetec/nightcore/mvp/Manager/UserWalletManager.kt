/*
 * Fetches the wallet details and the coin top-up menu from the source given by
 * SourceFactory.create(), and each result goes through a RequestObserver. There is no shared
 * instance, so callers construct this class themselves.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.CoinMenuBean
import com.quadetec.nightcore.network.bean.UserWalletBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class UserWalletManager {

    //用户钱包信息
    fun getUserWalletInfo(observer: RequestObserver<UserWalletBean>){
        SourceFactory.create().getUserWalletInfo(observer)
    }

    //充值菜单
    fun getCoinMenu(observer: RequestObserver<CoinMenuBean>){
        // The source method for the menu is named CoinMenu, with a capital C.
        SourceFactory.create().CoinMenu(observer);
    }
}
