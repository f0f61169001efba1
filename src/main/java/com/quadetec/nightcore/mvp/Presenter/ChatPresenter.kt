/*
 * Forwards chat-screen requests to the singleton managers: the quick phrase list, the chat
 * balance, settlement after a message is sent, blocking a user and saving a remark. Each method
 * returns at once, and the result arrives later through an anonymous RequestObserver that calls
 * the held ChatView. Null successes and request failures reach the view through onFail. Balance
 * failures are the exception and go to onUserChatBalanceFail. Settlement, blocking and remarks
 * only log when they succeed, so the view hears from them only when they fail.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.ChatView
import com.quadetec.nightcore.mvp.Manager.ChatManager
import com.quadetec.nightcore.mvp.Manager.CommonWordsManager
import com.quadetec.nightcore.mvp.Manager.UserInfoManager
import com.quadetec.nightcore.network.bean.ChatBalance
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class ChatPresenter(chatView: ChatView) {

    var chatManager: ChatManager = ChatManager.getInstance()

    var userManager: UserInfoManager = UserInfoManager.getInstance()

    var commonWordsManager: CommonWordsManager = CommonWordsManager.getInstance()

    /**
     * Nullable and reached only through safe calls, so a callback that arrives while it is null is
     * dropped silently.
     */
    var chatView: ChatView? = null

    init {
        this.chatView = chatView
    }



    //获取快捷用语列表
    fun getCommonWordsList(currentPage: Int, pageSize: Int) {
        commonWordsManager.getCommonWords(currentPage, pageSize, object : RequestObserver<List<CommonWordBean>>() {


            override fun onSuccess(result: List<CommonWordBean>?) {
                // A success with no body is handled like a failure and shown with a fixed
                // network-busy message.
                if(result != null){
                    chatView?.commWords(result)
                }else{
                    chatView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                chatView?.onFail(msg)
            }

            override fun onError(msg: String) {
                chatView?.onFail(msg)
            }
        })
    }


    //获取用户聊天余额
    fun getChatBalance(toUserId: String) {
        chatManager.getChatBalance(toUserId, object : RequestObserver<ChatBalance>() {


            // A null balance goes to the generic onFail, while server and transport failures go to
            // onUserChatBalanceFail, so the view has to handle both paths.
            override fun onSuccess(result: ChatBalance?) {
                if(result != null){
                    chatView?.UserChatBalance(result)
                }else{
                    chatView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                chatView?.onUserChatBalanceFail(msg)
            }

            override fun onError(msg: String) {
                chatView?.onUserChatBalanceFail(msg)
            }
        })
    }


    //发送消息后 成功
    fun sendMsgSuccess(toUser: String) {
        // A successful settlement is only logged; the view sees this call only when it fails.
        chatManager.sendMsgSuccess(toUser, object : RequestObserver<String>() {

            override fun onSuccess(result: String?) {
                LogUtil.info("聊天结算成功")
            }

            override fun onFail(msg: String) {
                chatView?.onFail(msg)
            }

            override fun onError(msg: String) {
                chatView?.onFail(msg)
            }
        })
    }

    //拉黑对方
    fun addUserBlack(blackUserId: Int) {
        // On success the block is only logged, so the view gets no confirmation and has to update
        // its own state.
        userManager.addUserBlack(blackUserId, object : RequestObserver<String>() {

            override fun onSuccess(result: String?) {
               LogUtil.info("添加黑名单成功")
            }

            override fun onFail(msg: String) {
                chatView?.onFail(msg)
            }

            override fun onError(msg: String) {
                chatView?.onFail(msg)
            }
        })
    }

    //备注对方
    fun saveUserRemarks(remarkUserId: String, remark: String) {
        // Success is only logged, so the view is not told the new remark was saved.
        userManager.saveUserRemarks(remarkUserId,remark, object : RequestObserver<String>() {

            override fun onSuccess(result: String?) {
                LogUtil.info("备注修改成功")
            }

            override fun onFail(msg: String) {
                chatView?.onFail(msg)
            }

            override fun onError(msg: String) {
                chatView?.onFail(msg)
            }
        })
    }

}
