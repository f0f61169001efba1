/*
 * Receives the result of a common-word removal, plus failure messages.
 */
package com.quadetec.nightcore.mvp.Interface

interface CommonWordUpdateView {
    fun removeResult(msg: String)
    fun onFail(msg: String)
}
