/*
 * Shared callbacks for the teen-mode screens: a failure message or a success payload passed as a
 * String.
 */
package com.quadetec.nightcore.mvp.Interface.teenmodel

interface TeenModeView {
    fun onFail(msg: String)
    fun onSueccess(data: String)
}
