/*
 * Callback with a single no-argument hook for a close click.
 */
package com.quadetec.nightcore.mvp.callback

interface SignSuccessPopCallback {
    fun clickClose()
}
