/*
 * Failures arrive as a message string, sign-in rewards as a mutable list, and userSign passes back
 * the DailySignInPopWindow it concerns. The new-user gift bag body and the token string each come
 * through their own callback.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.view.dialog.DailySignInPopWindow

interface MainView {
    fun onFail(msg: String)
    fun onSginRewardList(dataList: MutableList<SginRewardBean>)
    fun userSign(popwindow: DailySignInPopWindow)
    fun newUserGiftBag(data: NewUserGiftBagBodyBean)
    /**
     * receiveNewUserGiftBag and bindShareUser take no arguments, so the implementer learns only
     * that the step happened.
     */
    fun receiveNewUserGiftBag()
    fun bindShareUser()
    fun onUserUpdated()
    fun onRyToken(toekn:String)
}
