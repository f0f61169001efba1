/*
 * Callback that passes the ids as one String, whose format the implementer must know, plus a
 * no-argument loadNext.
 */
package com.quadetec.nightcore.mvp.callback

interface FateAccostCallback {
    fun accost(accostIds: String)
    fun loadNext()
}
