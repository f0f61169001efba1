/*
 * Receives the today-fate page, free video-call user info and broadcast-wall data; broadcast-wall
 * failures use onbroadcastWallFail, and todayFateAccost signals completion without data.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.TodayFateBodyBean

interface FragmentIndexView {
    fun pageTodayFateList(data: TodayFateBodyBean)
    fun onFail(msg: String)
    fun todayFateAccost()
    fun onFreeViewUserInfo(body: DiscountVideoCallBodyBean)
    fun broadcastWall(data: BroadcastWallData)
    fun onbroadcastWallFail(msg: String)
}
