/*
 * Turns the profile screen's requests (user info, sign-in rewards, daily sign-in, banner data, the
 * new-user gift bag and claiming it) into calls on shared manager instances and sends each outcome
 * to the MeView. Every request gives the manager a RequestObserver whose onSuccess forwards the
 * result to a matching view method, while both onFail and onError end in the view's single onFail.
 * Where a body is expected, a null result is reported as a failure with a fixed message instead of
 * being passed on. The view sits in a nullable field reached only through safe calls, so any
 * callback that runs while meView is null does nothing.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.MeView
import com.quadetec.nightcore.mvp.Manager.BannerManager
import com.quadetec.nightcore.mvp.Manager.MainManager
import com.quadetec.nightcore.mvp.Manager.MeManager
import com.quadetec.nightcore.mvp.Manager.TaskManager
import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.log.LogUtil

/**
 * description ： 个人 data- presenter
 */
class MePresenter(meView: MeView) {

    /**
     * Each manager comes from its class's getInstance(); the presenter only calls into these and
     * keeps no request state of its own.
     */
    var meManager: MeManager = MeManager.getInstance();
    var mainMeManager: MainManager = MainManager.getInstance();
    var bannerManager: BannerManager = BannerManager.getInstance();
    var taskMeManager: TaskManager = TaskManager.getInstance();

    /**
     * Nullable so that every callback can use a safe call; it is filled once, in init, from the
     * constructor argument.
     */
    var meView: MeView? = null;

    init {
        this.meView = meView;
    }

    /**
     * 获取个人信息
     */
    fun getUserInfo() {
        meManager.getUserInfo(object : RequestObserver<UserInfoBean>() {
            override fun onSuccess(result: UserInfoBean?) {
                if (result != null) {
                    // The profile is written to the local cache before the view is told, so code
                    // that reads the cache from inside onUserInfo already sees the new data.
                    LocalCacheManager.getInstance().saveUserinfo(result)
                    meView?.onUserInfo(result)
                } else {
                    meView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                meView?.onFail(msg);
            }

            override fun onError(msg: String) {
                meView?.onFail(msg);
            }
        })
    }

    /**
     * 签到奖励的数据请求
     */
    fun getSginRewardList() {
        taskMeManager.getSginRewardList(object : RequestObserver<List<SginRewardBean>>() {
            override fun onSuccess(result: List<SginRewardBean>?) {
                if (result != null) {
                    // toMutableList() hands the view a fresh mutable copy, so the view can change
                    // it without touching the list the observer received.
                    meView?.onSginRewardList(result.toMutableList())
                } else {
                    meView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                meView?.onFail(msg);
            }

            override fun onError(msg: String) {
                meView?.onFail(msg);
            }
        })
    }

    /**
     * 用户签到
     */
    fun userSign() {
        taskMeManager.userSign(object : RequestObserver<String>() {
            override fun onSuccess(result: String?) {
                // The returned string is not inspected; any success, even with a null body, counts
                // as a completed sign-in.
                meView?.userSign()
            }

            override fun onFail(msg: String) {
                meView?.onFail(msg);
            }

            override fun onError(msg: String) {
                meView?.onFail(msg);
            }

        })
    }

    /**
     * banner 数据请求
     */
    fun getMeCenterBannerData() {
        LogUtil.info("banner 数据")
        // The three numbers are passed to bannerData unchanged, and a null body here is reported
        // with a different fixed message from the one the other requests use.
        bannerManager.bannerData(1, 1, 10, object : RequestObserver<BannerBodyBean>() {
            override fun onSuccess(result: BannerBodyBean?) {
                if (result != null) {
                    meView?.onBannerData(result)
                } else {
                    meView?.onFail("网络异常")
                }
            }

            override fun onFail(msg: String) {
                meView?.onFail(msg);
            }

            override fun onError(msg: String) {
                meView?.onFail(msg);
            }
        })
    }

    /**
     * 获取新人礼包
     */
    fun getNewUserGift() {
        mainMeManager.newUserGiftBag(object : RequestObserver<NewUserGiftBagBodyBean>() {
            override fun onSuccess(result: NewUserGiftBagBodyBean?) {
                if (result != null) {
                    meView?.onNewUserGigt(result)
                } else {
                    meView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String) {
                meView?.onFail(msg)
            }

            override fun onError(msg: String) {
                meView?.onFail(msg)
            }

        })
    }

    /**
     * 领取新人礼包
     */
    fun receiveNewUserGift() {
        mainMeManager.receiveNewUserGiftBag(object : RequestObserver<String>() {
            override fun onFail(msg: String) {
                meView?.onFail(msg)
            }

            // As with userSign, the string body is ignored and success alone triggers
            // onreceiveNewUserGiftSuccess.
            override fun onSuccess(result: String?) {
                meView?.onreceiveNewUserGiftSuccess()
            }

            override fun onError(msg: String) {
                meView?.onFail(msg)
            }
        })
    }
}
