/*
 * Callback with two no-argument hooks, one for a receive click and one for a close click.
 */
package com.quadetec.nightcore.mvp.callback

interface NewUserGiftBagCallback {
    fun clickReceive()
    fun clickClose()
}
