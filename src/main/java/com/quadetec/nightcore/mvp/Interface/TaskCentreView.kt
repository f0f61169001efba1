/*
 * onSginRewardList takes a read-only List here, where MainView and MeView take a MutableList.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.SginRewardBean

interface TaskCentreView {
    fun onFail(msg: String)
    fun onSginRewardList(dataList: List<SginRewardBean>)
    fun initUserInfo()
}
