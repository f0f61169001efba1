/*
 * Receives a mutable list of common words, add results and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.CommonWordBean

interface CommonWordView {
    fun commWords(data: MutableList<CommonWordBean>)
    fun addResult(msg: String)
    fun onFail(msg: String)
}
