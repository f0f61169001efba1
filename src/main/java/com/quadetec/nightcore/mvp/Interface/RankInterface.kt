/*
 * A RankingListReturn arrives through a single callback, and implementers also meet
 * BaseUiInterface's requirements.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.RankingListReturn
import com.quadetec.nightcore.network.http.BaseUiInterface

interface RankInterface : BaseUiInterface {

    fun getRankingList(data: RankingListReturn)

}
