/*
 * Receives refreshed or appended pages of blacklisted users, removal results and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BlackUserBean

interface BlackUserView {
    fun onRefreshData(dataList: List<BlackUserBean>)
    fun onLoadMoreData(dataList: List<BlackUserBean>)
    fun removeBlackUser(msg: String)
    fun onFail(msg: String)
}
