/*
 * Extends BaseUiInterface with label callbacks: the user's own labels, system labels with a
 * maxCount, add-or-delete results and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.LabelInfo
import com.quadetec.nightcore.network.http.BaseUiInterface

/**
 * 标签信息 获取
 */
interface LabelInterface : BaseUiInterface {
    fun meSeletroLableData(dataList: List<LabelInfo>)
    fun systemLableData(dataList: List<LabelInfo>, maxCount: Int)
    fun onFail(msg: String)
    fun addOrdelLableSuccess(msg: String)
}
