/*
 * Receives accost lists to refresh, upload and delete messages, and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.AccostBean

interface AccostView {
    fun RefreshData(data: List<AccostBean>)
    fun uploadResult(msg: String)
    fun deleteResult(msg: String)
    fun onFail(msg: String)
}
