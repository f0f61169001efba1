/*
 * Gives one lazily created DynamicMannager that forwards post and dating requests to
 * SourceFactory.create(). These cover publishing, paging one's own and other users' posts, praise
 * and delete, and reading, sending and deleting comments. Every method passes its arguments and
 * observer through unchanged, so no paging or checking is done here.
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.DynamicBody
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean
import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class DynamicMannager {

    companion object {
        var dynamic:DynamicMannager?=null
        get() {
            if(field==null){
                field = DynamicMannager()
            }
            return field
        }
        private set
        @Synchronized
        fun getInstance():DynamicMannager{
            return dynamic!!
        }
    }

    fun publishContent(data: DynamicBody, observable: RequestObserver<String>){
       SourceFactory.create().publishContent(data,observable)
    }

    fun myDynamic(currentPage: Int, pageSize: Int, observable: RequestObserver<List<DynamicInfo>>){
        SourceFactory.create().myDynamic(currentPage, pageSize, observable)
    }

    fun otherDynamic(viewId:Int,currentPage: Int, pageSize: Int, observable: RequestObserver<List<DynamicInfo>>){
        SourceFactory.create().otherDynamic(viewId,currentPage, pageSize, observable)
    }

    fun dynamicPraise(postId:Int,observable: RequestObserver<String>){
        SourceFactory.create().dynamicPraise(postId, observable)
    }

    fun deleteDynamic(id:Int,observable: RequestObserver<String>){
        SourceFactory.create().deleteDynamic(id, observable)
    }

    /**
     * Forwards to getDynamicComments and yields a DynamicCommentBodyBean, whereas getDatingComment
     * yields a bare list.
     */
    fun getDynamicComment(postId:Int,currentPage: Int, pageSize: Int, observable: RequestObserver<DynamicCommentBodyBean>){
        SourceFactory.create().getDynamicComments(postId,currentPage, pageSize, observable)
    }

    /**
     * Maps onto commentDynamic; replyCommentId and replyUserId are nullable and are forwarded as
     * given, including null.
     */
    fun sendComment(postId:Int,comment:String,replyCommentId:Int?,replyUserId:Int?,observable: RequestObserver<String>){
        SourceFactory.create().commentDynamic(postId,comment,replyCommentId,replyUserId, observable)
    }

    /**
     * Takes only the comment id, with no post id.
     */
    fun delComment(commentId:Int,observer: RequestObserver<String>){
        SourceFactory.create().delComment(commentId, observer)
    }

    /**
     * Dating comments come back from getDatingComments as a plain List<DynamicCommentBean>, with
     * no body wrapper.
     */
    fun getDatingComment(id:Int,currentPage: Int, pageSize: Int, observable: RequestObserver<List<DynamicCommentBean>>){
        SourceFactory.create().getDatingComments(id,currentPage, pageSize, observable)
    }

    /**
     * Same argument shape as sendComment, but routed to commentDating instead.
     */
    fun sendDatingComment(postId:Int,comment:String,replyCommentId:Int?,replyUserId:Int?,observable: RequestObserver<String>){
        SourceFactory.create().commentDating(postId,comment,replyCommentId,replyUserId, observable)
    }
}
