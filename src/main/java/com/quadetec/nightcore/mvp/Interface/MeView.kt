/*
 * Banner data, the sign-in reward list, user info and the new-user gift bag body each arrive
 * through their own callback, and failures arrive as a message string.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean

interface MeView {
    fun onFail(msg: String)
    fun onBannerData(body: BannerBodyBean)
    fun onSginRewardList(dataList: MutableList<SginRewardBean>)
    /**
     * userSign and onreceiveNewUserGiftSuccess take no arguments, unlike MainView's userSign,
     * which hands over a DailySignInPopWindow.
     */
    fun userSign()
    fun onUserInfo(userInfo: UserInfoBean)
    fun onNewUserGigt(body: NewUserGiftBagBodyBean)
    fun onreceiveNewUserGiftSuccess()
}
