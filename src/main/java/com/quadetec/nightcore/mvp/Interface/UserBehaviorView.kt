/*
 * A UserBehaviorBean and a BanUserBodyBean arrive through separate callbacks, and failures arrive
 * as a message string.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.BanUserBodyBean
import com.quadetec.nightcore.network.bean.UserBehaviorBean

interface UserBehaviorView {
    fun onFail(msg: String)
    fun behaviorData(data: UserBehaviorBean)
    fun banUserList(data: BanUserBodyBean)
}
