/*
 * Receives broadcast-wall data, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BroadcastWallData

interface BroadcastWallView {
    fun broadcastWall(data: BroadcastWallData)
    fun onFail(msg: String)
}
