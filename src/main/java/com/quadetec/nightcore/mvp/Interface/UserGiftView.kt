/*
 * loadData and refreshData take the same UserGiftInfoBean list type, so implementers tell them
 * apart only by which one is called.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserGiftInfoBean

interface UserGiftView {
    fun onFail(msg: String)
    fun loadData(dataList: List<UserGiftInfoBean>)
    fun refreshData(dataList: List<UserGiftInfoBean>)
}
