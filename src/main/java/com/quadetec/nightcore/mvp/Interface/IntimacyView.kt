/*
 * Receives the intimacy user list, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.IntimacyBean

interface IntimacyView {
    fun getIntimacyUserList(dataList: List<IntimacyBean>)
    fun onFail(msg: String)
}
