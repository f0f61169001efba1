/*
 * Callback that returns the chosen gift's id together with its name.
 */
package com.quadetec.nightcore.mvp.callback

interface SelectGiftInterface {
    fun returnGift(giftId: Int, giftName: String)
}
