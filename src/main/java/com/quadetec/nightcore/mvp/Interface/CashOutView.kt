/*
 * Receives withdrawal data, withdrawal success messages and failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.WithdrawBean

interface CashOutView {
    fun withdrawList(data: WithdrawBean)
    fun withdrawSuccess(msg: String)
    fun onFail(msg: String)
}
