/*
 * A UserWalletBean arrives here, or a failure message instead.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserWalletBean

interface UserWalletView {
    fun onFail(msg: String)
    fun onUserWalletinfo(data: UserWalletBean)
}
