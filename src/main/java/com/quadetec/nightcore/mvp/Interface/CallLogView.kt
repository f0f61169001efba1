/*
 * Receives call-log entries for a refreshed first page or an appended page, plus failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.CallLogBean

interface CallLogView {
    fun onRefreshData(dataList: List<CallLogBean>)
    fun onLoadMoreData(dataList: List<CallLogBean>)
    fun onFail(msg: String)
}
