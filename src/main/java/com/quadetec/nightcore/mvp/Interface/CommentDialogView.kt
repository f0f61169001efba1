/*
 * Receives comment bodies to load or refresh, comment and delete results, and failures; dating
 * comments arrive as plain lists instead.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean

interface CommentDialogView {
    fun loadCommentData(body: DynamicCommentBodyBean)
    fun refreshCommentData(body: DynamicCommentBodyBean)
    fun commentResult(msg: String)
    fun deleteComment(msg: String)
    fun loadDatingCommentData(body: List<DynamicCommentBean>)
    fun refreshDatingCommentData(body: List<DynamicCommentBean>)
    fun onFail(msg: String)
}
