/*
 * Extends BaseUiInterface with callbacks for refreshed or appended post lists and for praise and
 * delete results; failures arrive through the lowercase onfail.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.network.http.BaseUiInterface

/**
 * 动态
 */
interface DynamicInterface : BaseUiInterface {
    fun onRefreshdynamic(dataList: MutableList<DynamicInfo>)
    fun onfail(msg: String)
    fun onLoadMoredynamic(dataList: MutableList<DynamicInfo>)
    fun praiseSuccess(msg: String)
    fun deleteDynamicSuccess(msg: String)
}
