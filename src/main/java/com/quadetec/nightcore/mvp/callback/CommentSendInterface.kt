/*
 * Callback that reports a successful send or delete, each carrying an Int id.
 */
package com.quadetec.nightcore.mvp.callback

interface CommentSendInterface {
    fun sendSuccess(did: Int)
    fun delSuccess(did: Int)
}
