/*
 * Loads the sign-in reward list, the new-user and daily task statuses and the user info, claims
 * task rewards, and hands each outcome to a screen's view. Each public constructor fills exactly
 * one of tcView, dtView or nutView and leaves the others null. Every callback reaches its view
 * through a safe call, so a method aimed at an unset view makes its request but notifies no one.
 * The reward list and user info go to tcView, daily status to dtView, and new-user status to
 * nutView. Reward claims notify both task views, so only the one that was set hears back.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Interface.DailyTaskViewView
import com.quadetec.nightcore.mvp.Interface.NewUserTaskView
import com.quadetec.nightcore.mvp.Interface.TaskCentreView
import com.quadetec.nightcore.mvp.Manager.MeManager
import com.quadetec.nightcore.mvp.Manager.TaskManager
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.TaskStatusBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager

/**
 * The private no-argument constructor is reached only through the secondary constructors, so every
 * instance has exactly one view.
 */
class TaskPresenter private constructor() {
    /**
     * Task type codes passed to TaskManager.getTaskStatus to choose which task list comes back.
     */
    val NEW_USER_TASK = 1
    val DAILY_TASK = 2
    var taskManager: TaskManager = TaskManager.getInstance()
    var meManager: MeManager = MeManager.getInstance()
    var tcView: TaskCentreView? = null
    var dtView: DailyTaskViewView? = null

    constructor(dtView: DailyTaskViewView) : this() {
        this.dtView = dtView
    }

    var nutView: NewUserTaskView? = null

    constructor(nutView: NewUserTaskView) : this() {
        this.nutView = nutView
    }

    constructor(tcView: TaskCentreView) : this() {
        this.tcView = tcView

    }

    fun getSginRewardList() {
        taskManager.getSginRewardList(object :
            RequestObserver<List<SginRewardBean>>(){
            override fun onSuccess(result: List<SginRewardBean>?) {
                if (result != null){
                    // A missing list is treated as a failure with an empty message, so the view
                    // never receives null.
                    tcView?.onSginRewardList(result!!)
                }else{
                    tcView?.onFail("")
                }
            }

            override fun onFail(msg: String?) {
                tcView?.onFail(msg!!)
            }

            override fun onError(msg: String?) {
                tcView?.onFail(msg!!)
            }

        })
    }
    fun getDailyTaskStatus(){
        taskManager.getTaskStatus(DAILY_TASK, object :
            RequestObserver<List<TaskStatusBean>>(){
            // For example, a null list here shows dtView the fixed busy message instead of an
            // empty task list.
            override fun onSuccess(result: List<TaskStatusBean>?) {
                if (result != null){
                    dtView?.onTaskStatus(result!!)
                }else{
                    dtView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String?) {
                dtView?.onFail(msg!!)
            }

            override fun onError(msg: String?) {
                dtView?.onFail(msg!!)
            }

        })
    }
    fun getNewUserTaskStatus(){
        taskManager.getTaskStatus(NEW_USER_TASK, object :
            RequestObserver<List<TaskStatusBean>>(){
            override fun onSuccess(result: List<TaskStatusBean>?) {
                if (result != null){
                    nutView?.onTaskStatus(result!!)
                }else{
                    nutView?.onFail("网络繁忙")
                }
            }

            override fun onFail(msg: String?) {
                nutView?.onFail(msg!!)
            }

            override fun onError(msg: String?) {
                nutView?.onFail(msg!!)
            }

        })
    }

    /**
     * The type is sent with the request and handed back to the view on success, so the screen can
     * match the reply to the reward it asked for.
     */
    fun receiveReward(taskType: Int, type: Int){
        taskManager.receiveReward(taskType, type, object :
            RequestObserver<String>(){
            // This single-argument overload does nothing; the claim is reported through the
            // overload that also carries the response code and message.
            override fun onSuccess(result: String?) {}

            override fun onSuccess(code: Int, msg: String?, result: String?) {
                // The server message, not the result string, is what the view shows for a
                // successful claim.
                nutView?.onReceiveReward(msg!!, type)
                dtView?.onReceiveReward(msg!!, type)
            }

            override fun onFail(msg: String?) {
                nutView?.onFail(msg!!)
                dtView?.onFail(msg!!)
            }

            override fun onError(msg: String?) {
                nutView?.onFail(msg!!)
                dtView?.onFail(msg!!)
            }

        })
    }


    fun getUserInfo() {

        meManager.getUserInfo(object : RequestObserver<UserInfoBean>() {
            override fun onSuccess(result: UserInfoBean?) {
                if (result != null) {
                    // The cache is written before initUserInfo is called, and that call passes no
                    // data, so anything initUserInfo reads from the cache already sees the new
                    // user info.
                    LocalCacheManager.getInstance().saveUserinfo(result)
                    tcView?.initUserInfo()
                } else {
                    tcView?.onFail("网络繁忙")

                }
            }

            override fun onFail(msg: String) {
                tcView?.onFail(msg)
            }

            override fun onError(msg: String) {
                tcView?.onFail(msg)
            }
        })
    }
}
