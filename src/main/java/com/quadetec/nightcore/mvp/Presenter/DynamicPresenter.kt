/*
 * Forwards feed and comment requests to the DynamicMannager singleton and passes each outcome to a
 * view callback. The constructor used decides which view is set: uiInterface serves the feed list
 * calls (my, other, delete, praise), and cdView serves the comment dialog calls. The no-argument
 * constructor sets neither, so results are dropped through the ?. calls. Paged calls treat
 * currentPage > 1 as "load more" and any other value, including 0, as a refresh.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.CommentDialogView
import com.quadetec.nightcore.mvp.Interface.DynamicInterface
import com.quadetec.nightcore.mvp.Manager.DynamicMannager
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.network.bean.DynamicCommentBodyBean
import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class DynamicPresenter {
    /**
     * 动态管理器
     */
    val dynaimcManger : DynamicMannager

    constructor(){
        dynaimcManger = DynamicMannager.getInstance()
    }

    /**
     * Property initializers such as uiInterface = null run before a secondary constructor body, so
     * the assignment below is not reset even though the declaration appears later in the class.
     */
    constructor(uiInterface: DynamicInterface){
        dynaimcManger = DynamicMannager.getInstance()
        this.uiInterface = uiInterface
    }

    /**
     * Because DynamicInterface is non-nullable, calling DynamicPresenter(null) resolves to this
     * constructor and leaves both views null.
     */
    constructor(cdView: CommentDialogView?){
        dynaimcManger = DynamicMannager.getInstance()
        this.cdView = cdView
    }

    /**
     * 调整动态页面的UI调整接口
     */
    var uiInterface : DynamicInterface? = null

    /**
     * 动态评论UI调整接口
     */
    var cdView : CommentDialogView? = null

    /**
     * 获取我的动态列表项
     */
    fun getMydynamic(currentPage : Int,pageSize : Int){
         dynaimcManger.myDynamic(currentPage,pageSize,object :RequestObserver<List<DynamicInfo>>(){
             override fun onSuccess(result: List<DynamicInfo>?) {
                 // A null result is silently ignored here, unlike getOtherDynamic, which reports a
                 // failure.
                 result?.let {
                     // Example: page 1 calls onRefreshdynamic, while page 2 calls
                     // onLoadMoredynamic with the same list copied into a mutable list.
                     if(currentPage>1)
                        uiInterface?.onLoadMoredynamic(it.toMutableList())
                     else
                         uiInterface?.onRefreshdynamic(it.toMutableList())
                 }
             }

             override fun onFail(msg: String) {
                 uiInterface?.onfail(msg)
             }

             // Errors are logged and also reported to the view; failures are only reported.
             override fun onError(msg: String) {
                 LogUtil.error(msg)
                 uiInterface?.onfail(msg)
             }

         })
    }

    /**
     * 获取其他用的动态
     * @param viewId Int      其他用户ID号
     * @param currentPage Int
     * @param pageSize Int
     */
    fun getOtherDynamic(viewId: Int,currentPage: Int,pageSize: Int) {

        dynaimcManger.otherDynamic(viewId,currentPage,pageSize,object :RequestObserver<List<DynamicInfo>>(){
            override fun onSuccess(result: List<DynamicInfo>?) {
                // The fallback after ?: runs when result is null. It also runs when uiInterface is
                // null, where it then does nothing.
                result?.let {
                    if(currentPage>1)
                        uiInterface?.onLoadMoredynamic(it.toMutableList())
                    else
                        uiInterface?.onRefreshdynamic(it.toMutableList())
                }?:uiInterface?.onfail("获取其他用户动态失败")
            }

            override fun onFail(msg: String) {
                uiInterface?.onfail(msg)
            }

            override fun onError(msg: String) {
                uiInterface?.onfail(msg)
            }
        })
    }

    /**
     * 删除动态
     * @param id Int
     */
    fun deleteDynamic(id : Int){
        dynaimcManger.deleteDynamic(id,object :RequestObserver<String>(){
            // The returned text is ignored; the view always gets the same fixed message on
            // success.
            override fun onSuccess(result: String?) {
                uiInterface?.deleteDynamicSuccess("删除动态成功")
            }

            override fun onFail(msg: String) {
                uiInterface?.onfail(msg)
            }

            override fun onError(msg: String) {
                uiInterface?.onfail(msg)
            }

        })
    }

    /**
     * Lets the caller supply its own observer, so no view callback here is involved and
     * uiInterface may be null.
     */
    fun deleteIndexDynamic(id : Int,observer: RequestObserver<String>){
        dynaimcManger.deleteDynamic(id,observer)
    }

    /**
     * 点赞功能实现
     * @param postId Int
     */
    fun DynamicPrais(postId: Int) {
        // Only success or failure reaches the view; any count or state in the result is not passed
        // on.
        dynaimcManger.dynamicPraise(postId,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                uiInterface?.praiseSuccess("已点赞")
            }

            override fun onFail(msg: String) {
                uiInterface?.onfail(msg)
            }

            override fun onError(msg: String) {
                uiInterface?.onfail(msg)
            }

        })
    }

    /**
     * 获取动态评论
     * @param postId Int
     * @param currentPage Int
     * @param pageSize Int
     */
    fun getDynamicComment(postId: Int, currentPage: Int, pageSize: Int) {
        dynaimcManger.getDynamicComment(postId,currentPage,pageSize,object :RequestObserver<DynamicCommentBodyBean>(){
            override fun onSuccess(result: DynamicCommentBodyBean?) {
                // Post comments arrive as one DynamicCommentBodyBean, which the view receives
                // whole; dating comments use a plain list instead.
                result?.let{
                    if(currentPage>1)
                        cdView?.loadCommentData(it)
                    else
                        cdView?.refreshCommentData(it)
                }?:let{
                    cdView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                cdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cdView?.onFail(msg)
            }

        })
    }

    /**
     * 发送评论
     * @param postId Int
     * @param comment String
     * @param replyCommentId Int?
     * @param replyUserId Int?
     */
    fun sendComment(postId: Int, comment: String, replyCommentId: Int?, replyUserId: Int?) {
        // replyCommentId and replyUserId are passed through unchanged and may be null, for example
        // in a top-level comment.
        dynaimcManger.sendComment(postId,comment,replyCommentId,replyUserId,object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                cdView?.commentResult("评论已发送")
            }

            override fun onFail(msg: String) {
                cdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cdView?.onFail(msg)
            }

        })
    }

    /**
     * 删除评论
     * @param commentId Int
     */
    fun deleteComment(commentId: Int) {
        dynaimcManger.delComment(commentId,object :RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                // The deleted comment's id is not passed back, so the view must track which entry
                // it removed.
                cdView?.deleteComment("删除成功")
            }

            override fun onFail(msg: String) {
                cdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cdView?.onFail(msg)
            }
        })
    }

    /**
     * 获取约会动态下评论
     * @param id Int
     * @param currentPage Int
     * @param pageSize Int
     */
    fun getDatingComment(id: Int, currentPage: Int, pageSize: Int) {
        // The same paging rule as the feed applies: currentPage > 1 appends and anything else
        // refreshes, here through the dating-specific view methods.
        dynaimcManger.getDatingComment(id,currentPage,pageSize,object :RequestObserver<List<DynamicCommentBean>>(){
            override fun onSuccess(result: List<DynamicCommentBean>?) {
                result?.let {
                    if(currentPage>1)
                        cdView?.loadDatingCommentData(result)
                    else
                        cdView?.refreshDatingCommentData(result)
                }?:let{
                    cdView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                cdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cdView?.onFail(msg)
            }
        })
    }

    /**
     * 发送约会动态的评论
     * @param postId Int
     * @param comment String
     * @param replyCommentId Int?
     * @param replyUserId Int?
     */
    fun sendDatingComment(
        postId: Int,
        comment: String,
        replyCommentId: Int?,
        replyUserId: Int?
    ) {
        // This sends the same success text as sendComment, so cdView cannot tell the two paths
        // apart from the message alone.
        dynaimcManger.sendDatingComment(postId,comment,replyCommentId,replyUserId,object : RequestObserver<String>(){
            override fun onSuccess(result: String?) {
                cdView?.commentResult("评论已发送")
            }

            override fun onFail(msg: String) {
                cdView?.onFail(msg)
            }

            override fun onError(msg: String) {
                cdView?.onFail(msg)
            }

        })
    }
}
