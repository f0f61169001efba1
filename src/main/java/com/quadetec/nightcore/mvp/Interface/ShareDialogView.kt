/*
 * A ShareUrlBean arrives here, along with a read-only list of PosterBean backgrounds, or a failure
 * message instead.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.PosterBean
import com.quadetec.nightcore.network.bean.ShareUrlBean

interface ShareDialogView {
    fun onFail(msg: String)
    fun userShareUrlData(dataBean: ShareUrlBean)
    fun posterBackgroundData(dataList: List<PosterBean>)
}
