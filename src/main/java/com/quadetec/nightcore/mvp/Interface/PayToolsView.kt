/*
 * A failure message arrives here, or the PayToolInfoBean of a successful bind.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.PayToolInfoBean

interface PayToolsView {
    fun onFail(msg: String)
    fun onBindSucceess(payTool: PayToolInfoBean)
}
