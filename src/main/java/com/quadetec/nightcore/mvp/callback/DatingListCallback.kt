/*
 * Callback for list item actions: dianZan receives an id, and the other two receive a dateId.
 */
package com.quadetec.nightcore.mvp.callback

interface DatingListCallback {
    fun dianZan(id: Int)
    fun showComment(dateId: Int)
    fun baoMing(dateId: Int)
}
