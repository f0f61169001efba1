/*
 * StarFaceBean results arrive as a mutable list, or a failure message instead.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.StarFaceBean

interface StarFaceView {
    fun onFail(msg: String)
    fun onStarFaceUser(dataList: MutableList<StarFaceBean>)
}
