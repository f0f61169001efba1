/*
 * publishImageSuccess pairs a url with its Int index, and other results arrive as strings.
 */
package com.quadetec.nightcore.mvp.Interface

interface PublishView {
    fun onFail(msg: String)
    fun publishContent(msg: String)
    fun publishImageSuccess(index: Int, url: String)
}
