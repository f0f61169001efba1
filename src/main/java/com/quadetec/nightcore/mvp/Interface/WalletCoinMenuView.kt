/*
 * A CoinMenuBean arrives here, or a failure message instead.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.CoinMenuBean

interface WalletCoinMenuView {
    fun onFail(msg: String)
    fun onCionMenuInfo(data: CoinMenuBean)
}
