/*
 * VisitorInfoBean entries arrive as a mutable list, the same bean VisitorView uses.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.VisitorInfoBean

interface UserFootprintView {
    fun onFail(msg: String)
    fun onUserBrowseList(dataList: MutableList<VisitorInfoBean>)
}
