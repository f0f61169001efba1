/*
 * onWeChatLoginSuccess and onOneLoginSuccess both deliver a Login, and failures arrive as a
 * message.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.Login

interface StartLoginView {

    fun onFail(msg: String)
    fun onWeChatLoginSuccess(data: Login)
    fun onOneLoginSuccess(data: Login)

}
