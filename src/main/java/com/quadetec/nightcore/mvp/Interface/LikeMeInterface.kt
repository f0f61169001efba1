/*
 * The LikeMeReturn page arrives through one callback, on top of BaseUiInterface's requirements.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.LikeMeReturn
import com.quadetec.nightcore.network.http.BaseUiInterface

interface LikeMeInterface : BaseUiInterface {

    fun pageLikeMe(data: LikeMeReturn)

}
