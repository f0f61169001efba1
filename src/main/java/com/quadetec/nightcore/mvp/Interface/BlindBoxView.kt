/*
 * Receives the blind-box list body, the current list body and a single draw result as
 * BlindBoxBean, plus failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.network.bean.BlindBoxBodyBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBodyBean

interface BlindBoxView {
    fun onFail(msg: String)
    fun onBlindBoxList(data: BlindBoxBodyBean)
    fun onBlindBoxNowList(data: BlindBoxNowBodyBean)
    fun luckdDrawResult(data: BlindBoxBean)
}
