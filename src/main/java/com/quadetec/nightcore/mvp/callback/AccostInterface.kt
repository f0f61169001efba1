/*
 * Single-method callback that passes a target user id, as an Int, to its implementer.
 */
package com.quadetec.nightcore.mvp.callback

interface AccostInterface {
    fun accostuserid(toUserId: Int)
}
