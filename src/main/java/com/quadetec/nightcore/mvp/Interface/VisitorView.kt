/*
 * VisitorInfoBean entries arrive as a mutable list, with the same callback shape as
 * UserFootprintView.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.VisitorInfoBean

interface VisitorView {
    fun onFail(msg: String)
    fun onVisitorList(dataList: MutableList<VisitorInfoBean>)
}
