/*
 * Shows the new-user task list and routes each task to the screen that completes it, or claims its
 * reward. initViews empties dataList, binds a TaskAdapter to it and asks TaskPresenter for the
 * new-user task status. The reply in onTaskStatus appends rows, leaving out one task for users of
 * a certain gender. Taps come back through DoTaskInterface into clickDoTask. A successful claim
 * marks the row and has the hosting TaskActivity reload user info.
 */
package com.quadetec.nightcore.view.fragment.task

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.NewUserTaskView
import com.quadetec.nightcore.mvp.Presenter.TaskPresenter
import com.quadetec.nightcore.mvp.callback.DoTaskInterface
import com.quadetec.nightcore.network.bean.TaskStatusBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.TaskActivity
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.activity.user.UserInfoUserinfoEditActivity
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity
import com.quadetec.nightcore.view.adapter.TaskAdapter
import kotlinx.android.synthetic.main.fragment_task_newuser.view.*
import org.greenrobot.eventbus.EventBus

class NewUserTaskFragment: BaseFragment(), NewUserTaskView{

    lateinit var mAdapter: TaskAdapter
    /**
     * Shared by reference with mAdapter. It is only ever appended to, except for the clear in
     * initViews.
     */
    var dataList: MutableList<TaskStatusBean> = ArrayList()

    var taskPresenter: TaskPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_newuser
    }

    override fun initViews(view: View) {
        // onTaskStatus only appends to the list. Without this clear, a second initViews on the
        // same fragment instance would show every task twice.
        dataList.clear()
        mAdapter = TaskAdapter(requireActivity(), dataList, object : DoTaskInterface{
            override fun doTask(task: TaskStatusBean) {
                clickDoTask(task)
            }
        })
        requireView().data_list.layoutManager = LinearLayoutManager(context)
        requireView().data_list.adapter = mAdapter

        taskPresenter = TaskPresenter(this)
        taskPresenter?.getNewUserTaskStatus()
    }

    fun clickDoTask(task:TaskStatusBean){
        // Status 0 navigates according to a substring of the title. Both profile-completion titles
        // open the same edit screen, and both verification titles open AuthenticationActivity.
        // Status 1 claims the reward under the NEW_USER_TASK category. Other statuses, and titles
        // that match nothing, are ignored.
        when(task.status){
            0 -> {
                if(task.title.contains("完成基本信息填写")) {
                    val intent = Intent(context, UserInfoUserinfoEditActivity::class.java)
                    startActivity(intent)
                }else if(task.title.contains("完成更多资料填写")){
                    val intent = Intent(context, UserInfoUserinfoEditActivity::class.java)
                    startActivity(intent)
                }else if(task.title.contains("高颜认证") || task.title.contains("真人认证")){
                    startActivity(AuthenticationActivity.createIntent(requireActivity()))
                }else if(task.title.contains("首次送礼")){
                    dumpToMain()
                }else if(task.title.contains("首次视频通话")){
                    dumpToMain()
                }else if(task.title.contains("首次购买会员")){
                    startActivity(context?.run { MemberCentreActivity.createIntent(this) })
                }
            }
            1 -> {
                taskPresenter!!.receiveReward(taskPresenter!!.NEW_USER_TASK, task.type)
            }
        }
    }

    /**
     * Finishes the hosting activity and posts a MainActivity.MessageEvent with 0 on the default
     * EventBus.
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
         // If no user info is cached, nothing is added and the adapter is not notified, so the
         // list stays empty.
         LocalCacheManager.instance.userinfo?.let {
             // Male users are not offered the appearance verification task
             if(Const.SEX_NAN == it.gender){
                 // For example, if three tasks arrive and one title contains the verification
                 // text, a user whose gender equals Const.SEX_NAN gets two rows.
                 for(bean in dataList){
                     if(!bean.title.contains("高颜认证")){
                         this.dataList.add(bean)
                     }
                 }
             }else{
                 this.dataList.addAll(dataList)
             }
             mAdapter.notifyDataSetChanged()
         }
    }

    override fun onReceiveReward(msg: String, type: Int) {

        MyToastUtil.Toast(msg)
        // Updates only the first row whose type equals the claimed type, setting it to status 2 so
        // that later taps on it do nothing.
        for(task in dataList.withIndex()){
            if(task.value.type == type){
                task.value.status = 2
                mAdapter.notifyItemChanged(task.index)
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
