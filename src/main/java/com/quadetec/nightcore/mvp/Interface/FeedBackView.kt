/*
 * Receives an uploaded image URL, which may be null, push success messages and failures.
 */
package com.quadetec.nightcore.mvp.Interface

interface FeedBackView {
    fun uploadImage(url: String?)
    fun pushSuccess(msg: String)
    fun onFail(msg: String)
}
