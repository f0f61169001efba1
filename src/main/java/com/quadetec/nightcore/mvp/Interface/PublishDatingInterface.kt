/*
 * The publish result arrives as an SmsCode and the gift list as a GiftList. BaseUiInterface's
 * requirements also apply.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.GiftList
import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.BaseUiInterface

interface PublishDatingInterface : BaseUiInterface {

    fun PublishDatingResult(data: SmsCode)

    fun GetGiftResult(data: GiftList)
}
