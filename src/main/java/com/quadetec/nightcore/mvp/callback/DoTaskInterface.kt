/*
 * Callback that passes a whole TaskStatusBean to its implementer.
 */
package com.quadetec.nightcore.mvp.callback

import com.quadetec.nightcore.network.bean.TaskStatusBean

interface DoTaskInterface {
    fun doTask(task: TaskStatusBean)
}
