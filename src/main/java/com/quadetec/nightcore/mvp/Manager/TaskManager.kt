/*
 * Forwards task and sign-in requests (task status by type, the sign-in reward list, claiming a
 * reward, signing in) to the source from SourceFactory.create(), and each result goes to the
 * supplied RequestObserver. The companion keeps one lazily built instance, reachable through the
 * instance property, getInstance() or getTaskManager().
 */
package com.quadetec.nightcore.mvp.Manager

import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.TaskStatusBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.network.http.SourceFactory

class TaskManager {

    companion object {
        val instance: TaskManager @JvmName("instance") get() = getInstance()
        private var taskManager: TaskManager?=null

        fun getTaskManager(): TaskManager{
            if (taskManager==null){
                taskManager = TaskManager()
            }
            return taskManager!!
        }

        @Synchronized
        fun getInstance(): TaskManager {
            return getTaskManager()
        }
    }

    //获取任务状态
    fun getTaskStatus(taskType: Int, observer: RequestObserver<List<TaskStatusBean>>){
        SourceFactory.create().getTaskStatus(taskType,observer)
    }

    //用户签到奖励列表
    fun getSginRewardList(observer: RequestObserver<List<SginRewardBean>>){
        SourceFactory.create().getSginRewardList(observer)
    }

    //领取奖励
    fun receiveReward(taskType: Int, type: Int, observer: RequestObserver<String>){
        // taskType and type are both forwarded untouched, and the server's reply arrives as a
        // plain String.
        SourceFactory.create().receiveReward(taskType,type,observer)
    }

    //用户签到
    fun userSign(observer: RequestObserver<String>){
        SourceFactory.create().userSign(observer)
    }

}
