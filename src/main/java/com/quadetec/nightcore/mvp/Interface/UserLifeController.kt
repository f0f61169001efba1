/*
 * Two view contracts over mutable UserLifeInfoBean lists are grouped here. One also reports sort
 * and add success messages, and the other has only the list and failure callbacks.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.UserLifeInfoBean

interface UserLifeController {
    interface AddUserLifeView {
        fun onFail(msg: String)
        fun userLifeData(dataList: MutableList<UserLifeInfoBean>)
        fun sortUserLifeSuccess(msg: String)
        fun addLifeSuccess(msg: String)
    }

    interface ShowUserLifeView {
        fun onFail(msg: String)
        fun userLifeData(dataList: MutableList<UserLifeInfoBean>)
    }
}
