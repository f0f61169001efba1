/*
 * bindAlipayAccount delivers its SmsCode result, and BaseUiInterface's requirements also apply.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.SmsCode
import com.quadetec.nightcore.network.http.BaseUiInterface

interface OtherInterface : BaseUiInterface {

    fun bindAlipayAccount(data: SmsCode)

}
