/*
 * Relays user-profile requests from a UserInfoView to the home, user-info, user-life and gift
 * managers, and turns each RequestObserver callback into a call on the view. Each public method
 * starts one asynchronous request, and its anonymous observer decides which view method receives
 * the outcome. For most data requests, a null success result is reported through onFail, the same
 * as a server failure. getChatUserInfo works apart from the view: it stores the fetched user in
 * the local UserInfoDaoManager and reports to its own listener. Nothing needs to be called in any
 * order.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.db.UserInfoDaoManager
import com.quadetec.nightcore.mvp.Interface.UserInfoView
import com.quadetec.nightcore.mvp.Manager.GiftManager
import com.quadetec.nightcore.mvp.Manager.HomeManager
import com.quadetec.nightcore.mvp.Manager.UserInfoManager
import com.quadetec.nightcore.mvp.Manager.UserLifeManager
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.ChatUserBean
import com.quadetec.nightcore.network.bean.ChoiceLabelsBean
import com.quadetec.nightcore.network.bean.OtherUserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserDetailsInfoBean
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.log.LogUtil

class UserInfoPresenter  {
    private val homeManager: HomeManager = HomeManager.getInstance()
    private val userInfomanager: UserInfoManager = UserInfoManager.getInstance()
    private val userLifeManager: UserLifeManager = UserLifeManager.getInstance()
    private val giftManager: GiftManager = GiftManager.getInstance()

    private var uiView: UserInfoView? = null

    /**
     * With this constructor uiView stays null, so every uiView?. call below is skipped and only
     * getChatUserInfo still has a visible effect, through its listener and the local save.
     */
    constructor()

    constructor(uiView: UserInfoView) {
        this.uiView = uiView
    }

    fun userVisitor(toUserId: Int) {
        userInfomanager.userVisitor(toUserId, object : RequestObserver<OtherUserDetailsInfoBean>() {
            override fun onSuccess(result: OtherUserDetailsInfoBean?) {
                // A null success body is folded into onFail with a fixed message, so the view only
                // ever sees a populated bean or a failure.
                if (result != null) {
                    uiView?.userVisitor(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                // Only userVisitor, getUserDetailInfo and getUserLife log the error before
                // forwarding it; the other methods forward without logging.
                LogUtil.error(msg)
                uiView?.onFail(msg)
            }

        })
    }

    fun getUserDetailInfo() {
        userInfomanager.getUserDetailInfo(object : RequestObserver<UserDetailsInfoBean>() {
            override fun onSuccess(result: UserDetailsInfoBean?) {
                if (result != null) {
                    uiView?.userDetailInfo(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
                uiView?.onFail(msg)
            }

        })
    }

    fun getUserLife() {
        userLifeManager.getUserLife(object : RequestObserver<List<UserLifeInfoBean>>() {

            override fun onSuccess(result: List<UserLifeInfoBean>?) {
                if (result != null) {
                    // getUserLife and getOtherUserLife both deliver to userLifes, so the view
                    // cannot tell from this callback alone which request answered.
                    uiView?.userLifes(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
                uiView?.onFail(msg)
            }
        })
    }

    fun getOtherUserLife(toUserId:Int) {
        userLifeManager.getOtherUserLife(toUserId,object : RequestObserver<List<UserLifeInfoBean>>() {

            override fun onSuccess(result: List<UserLifeInfoBean>?) {
                if (result != null) {
                    uiView?.userLifes(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uiView?.onFail(msg)
            }
        })
    }


    fun getChoiceLabels() {
        userInfomanager.getChoiceLabels(object : RequestObserver<ChoiceLabelsBean>() {
            override fun onSuccess(result: ChoiceLabelsBean?) {
                if (result != null) {
                    uiView?.userChoiceLabel(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uiView?.onFail(msg)
            }
        })
    }

    /**
     * currentPage and pageSize are passed to the manager unchanged and not range-checked here; an
     * empty list still counts as success and reaches userGift, and only null becomes a failure.
     */
    fun getUserGift(currentPage:Int,pageSize:Int) {
        giftManager.getUserGift(currentPage,pageSize,object : RequestObserver<List<UserGiftInfoBean>>() {
            override fun onSuccess(result: List<UserGiftInfoBean>?) {
                if (result != null) {
                    uiView?.userGift(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uiView?.onFail(msg)
            }
        })
    }

    fun getOtherUserGift(toUserId:Int,currentPage:Int,pageSize:Int) {
        giftManager.getOtherUserGift(toUserId,currentPage,pageSize,object : RequestObserver<List<UserGiftInfoBean>>() {
            override fun onSuccess(result: List<UserGiftInfoBean>?) {
                if (result != null) {
                    // This uses the same userGift sink as getUserGift, so a view holding both
                    // kinds of list has to track which request it issued last.
                    uiView?.userGift(result)
                } else {
                    uiView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uiView?.onFail(msg)
            }
        })
    }

    /**
     * 关注用户
     */
    fun flollowUser(toUserId: Int) {
        userInfomanager.flollowUser(toUserId,object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // On success the view is told nothing; only failure reaches it, through
                // flollowUserFail, and the failure message is dropped.
                LogUtil.info("flollowUser Success")
            }

            override fun onFail(msg: String) {
                uiView?.flollowUserFail()
            }

            override fun onError(msg: String) {
                uiView?.flollowUserFail()
            }
        })
    }

    /**
     * 聊一下，打招呼闲聊
     */
    fun userAccost(toUserId: Int) {
        homeManager.userAccost(toUserId, object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // accostSuccess is called whatever the result holds, including null; only onFail
                // and onError count as failure.
                uiView?.accostSuccess()
            }

            override fun onFail(msg: String) {
                uiView?.onFail(msg)
            }

            override fun onError(msg: String) {
                uiView?.onFail(msg)
            }
        })
    }

    /**
     * The listener has only a success callback, so the caller of getChatUserInfo is never told
     * about a failure.
     */
    interface OnChatUserInfoListener{
            fun onSuccess(userinfo:ChatUserBean)
    }

    fun getChatUserInfo(toUserId: Int,listener: OnChatUserInfoListener) {
        userInfomanager.getOtherUserInfo(toUserId ,object : RequestObserver<ChatUserBean>() {
            override fun onSuccess(result: ChatUserBean?) {
                if (result != null) {
                    result.userId
                    // the local record is keyed by the requested id, not the one in the response
                    val userInfo = ChatUser(toUserId.toString(), result.avatar, result.nickName)
                    val userInfoDaoManager = UserInfoDaoManager.getInstance()
                    // The save runs before the listener, so the local record already exists when
                    // onSuccess fires; if save throws, the listener is not called.
                    userInfoDaoManager.save(userInfo)
                    listener.onSuccess(result)
                } else {
                    // A null result, like onFail and onError below, is only logged and the
                    // listener gets no callback, so callers must not wait on one.
                    LogUtil.error("获取用户信息异常")
                }
            }

            override fun onFail(msg: String) {
                LogUtil.error(msg)
            }

            override fun onError(msg: String) {
                LogUtil.error(msg)
            }
        })
    }
}
