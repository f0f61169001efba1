/*
 * Receives task statuses, reward-claim messages tagged with an Int type, and failures.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.TaskStatusBean

interface DailyTaskViewView {
    fun onTaskStatus(dataList: List<TaskStatusBean>)
    fun onReceiveReward(msg: String, type: Int)
    fun onFail(msg: String)
}
