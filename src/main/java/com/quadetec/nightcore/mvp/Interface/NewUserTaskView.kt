/*
 * Task status arrives as a list, and onReceiveReward pairs a message with an Int type.
 */
package com.quadetec.nightcore.mvp.Interface

import com.quadetec.nightcore.network.bean.TaskStatusBean

interface NewUserTaskView {
    fun onFail(msg: String)

    fun onTaskStatus(dataList: List<TaskStatusBean>)

    fun onReceiveReward(msg: String, type: Int)
}
