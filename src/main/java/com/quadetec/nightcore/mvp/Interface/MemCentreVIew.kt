/*
 * A read-only list of VIPInfoBean arrives here, or a failure message.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.VIPInfoBean

interface MemCentreVIew {
    fun onFail(msg: String)
    fun VipInfoList(dataList: List<VIPInfoBean>)
}
