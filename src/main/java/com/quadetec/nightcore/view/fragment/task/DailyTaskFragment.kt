/*
 * Shows the daily task list and lets the user act on each task. initViews builds a TaskAdapter
 * over dataList and then asks TaskPresenter for the daily task status. The presenter answers
 * through onTaskStatus, onReceiveReward or onFail. Taps on a row come back from the adapter
 * through DoTaskInterface into clickDoTask, which either opens the screen where the task is done
 * or asks the presenter to claim the reward. After a claim the matching row is marked, and the
 * hosting TaskActivity is asked to reload user info, so this fragment has to be hosted by
 * TaskActivity.
 */
package com.quadetec.nightcore.view.fragment.task

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.DailyTaskViewView
import com.quadetec.nightcore.mvp.Presenter.TaskPresenter
import com.quadetec.nightcore.mvp.callback.DoTaskInterface
import com.quadetec.nightcore.network.bean.TaskStatusBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.PublishActivity
import com.quadetec.nightcore.view.activity.TaskActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.adapter.TaskAdapter
import kotlinx.android.synthetic.main.fragment_task_daily.view.*
import org.greenrobot.eventbus.EventBus

class DailyTaskFragment: BaseFragment(), DailyTaskViewView{

    var mAdapter: TaskAdapter? = null
    /**
     * The adapter is given this list by reference, so onTaskStatus fills it in place and the
     * adapter sees the new rows after a notify.
     */
    var dataList: MutableList<TaskStatusBean> = ArrayList()

    var taskPresenter: TaskPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_daily
    }

    override fun initViews(view: View) {
        mAdapter = TaskAdapter(requireActivity(), dataList, object : DoTaskInterface{
            override fun doTask(task: TaskStatusBean) {
                clickDoTask(task)
            }
        })
        requireView().data_list.layoutManager = LinearLayoutManager(context)
        requireView().data_list.adapter = mAdapter

        taskPresenter = TaskPresenter(this)
        // The request is sent only after the adapter exists, because the reply fills dataList and
        // notifies mAdapter.
        taskPresenter?.getDailyTaskStatus()
    }

    fun clickDoTask(task:TaskStatusBean){
        // Status 0 opens the screen for the task, chosen by a substring of the title. Status 1
        // claims the reward. Any other value, such as the 2 set after a claim, does nothing, and
        // so does a status-0 title that matches none of the substrings.
        when(task.status){
            0 -> {
                if(task.title.contains("邀请好友")){
                    val url ="https://www.app-share.example/share/testshare/share.html?token="+LocalCacheManager.instance.userinfo?.userId
                    val title="邀请赚钱"
                    startActivity(WebActivity.createIntent(requireActivity(),url,title,33))
                }else if(task.title.contains("发布一条动态")){
                    startActivity(context?.run { PublishActivity.createIntent(this) })
                }else if(task.title.contains("送出礼物")){
                    dumpToMain()
                }else if(task.title.contains("拨打视频")){
                    dumpToMain()
                }
            }
            1 -> {
                taskPresenter!!.receiveReward(taskPresenter!!.DAILY_TASK, task.type)
            }
        }
    }

    /**
     * Finishes the hosting activity and posts a MainActivity.MessageEvent with 0 on the default
     * EventBus for its subscriber.
     */
    fun dumpToMain(){
        activity?.finish()
        EventBus.getDefault().post(
            MainActivity.MessageEvent(
                0
            )
        )
    }

    override fun onTaskStatus(dataList: List<TaskStatusBean>) {
        this.dataList.addAll(dataList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onReceiveReward(msg: String, type: Int) {
        MyToastUtil.ToastTop(msg)
        // Only the first row whose type equals the claimed type is set to status 2, so tapping it
        // again falls through clickDoTask. For example, claiming type 3 that sits at index 1
        // redraws just row 1.
        for(task in dataList.withIndex()){
            if(task.value.type == type){
                task.value.status = 2
                mAdapter!!.notifyItemChanged(task.index)
                break
            }
        }
        (requireActivity() as TaskActivity).taskPresenter!!.getUserInfo()
    }

    override fun onFail(msg: String) {
        MyToastUtil.Toast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
