/*
 * Receives charge-setting data bodies, setting success messages and failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.ChargeSettingBodyBean

interface ChargeSettingView {
    fun onFail(msg: String)
    fun getSettingDataList(body: ChargeSettingBodyBean)
    fun onSettingSuccess(msg: String)
}
