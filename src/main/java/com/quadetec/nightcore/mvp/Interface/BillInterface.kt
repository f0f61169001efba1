/*
 * Extends BaseUiInterface with one callback that delivers BillDetail account-detail data.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BillDetail
import com.quadetec.nightcore.network.http.BaseUiInterface

/**
 * 账单
 */
interface BillInterface : BaseUiInterface {
    fun accountdetailed(data: BillDetail)
}
