/*
 * Callback with two no-argument hooks, one for a sign-in click and one for a close click.
 */
package com.quadetec.nightcore.mvp.callback

interface DailySignCallback {
    fun clickSignIn()
    fun clickClose()
}
