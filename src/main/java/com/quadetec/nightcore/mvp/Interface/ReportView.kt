/*
 * publishImageSuccess reports an index with its url, and submitSuccess takes no arguments.
 */
package com.quadetec.nightcore.mvp.Interface

interface ReportView {
    fun onFail(msg: String)
    fun publishImageSuccess(index: Int, url: String)
    fun submitSuccess()
}
