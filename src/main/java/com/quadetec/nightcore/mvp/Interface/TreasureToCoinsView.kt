/*
 * An exchange reports success with no data, or failure with a message.
 */
package com.quadetec.nightcore.mvp.Interface

interface TreasureToCoinsView {
    fun onFail(msg: String)
    fun onExchangeSuccess()
}
