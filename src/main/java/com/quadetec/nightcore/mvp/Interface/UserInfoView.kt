/*
 * A user's labels, detail info, life entries, gifts and visitor details arrive through separate
 * callbacks. BaseUiInterface's requirements also apply.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.ChoiceLabelsBean
import com.quadetec.nightcore.network.bean.OtherUserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.http.BaseUiInterface

interface UserInfoView:BaseUiInterface {
    fun onFail(msg: String)
    fun userChoiceLabel(data: ChoiceLabelsBean)
    fun userDetailInfo(data: UserDetailsInfoBean)
    fun userLifes(data: List<UserLifeInfoBean>)
    fun userGift(data: List<UserGiftInfoBean>)
    fun userVisitor(data: OtherUserDetailsInfoBean)
    /**
     * flollowUserFail and accostSuccess take no arguments, so neither tells the implementer which
     * user it concerns.
     */
    fun flollowUserFail()
    fun accostSuccess()
}
