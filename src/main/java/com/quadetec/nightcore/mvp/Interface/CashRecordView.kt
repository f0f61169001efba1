/*
 * Receives a withdrawal record body, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.WithdrawRecordBodyBean

interface CashRecordView {
    fun cashRecord(data: WithdrawRecordBodyBean)
    fun onFail(msg: String)
}
