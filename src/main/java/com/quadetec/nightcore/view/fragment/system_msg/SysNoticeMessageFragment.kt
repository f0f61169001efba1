package com.quadetec.nightcore.view.fragment.system_msg

import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.conversation.SysNoticeMessageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 *    用于显示系统通知消息的列表
 *
 * */
class SysNoticeMessageFragment : BaseFragment(),
    CommonTitleBar.OnTitleBarListener,
    OnItemMenuClickListener,
    SwipeMenuCreator, OnLoadMoreListener {
    /**
     * Shows the "rx:sysnotice" messages of system conversation "0". The first page holds 20
     * messages and later pages hold 10.
     */
    lateinit var sysNoticeMessageAdapter: SysNoticeMessageAdapter
    /**
     * This is the paging cursor. -1 means nothing has loaded yet. After each page it holds the id
     * of the last message returned.
     */
    var lastMsgId = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_system_message
    }

    override fun initViews(view: View) {

        init()
    }


    fun init() {
        requireView().findViewById<CommonTitleBar>(R.id.system_titlebar).setListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)
        sysNoticeMessageAdapter = SysNoticeMessageAdapter()
        val layoutManager = LinearLayoutManager(this.requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_message).setSwipeMenuCreator(this)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_message).setOnItemMenuClickListener(this)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_message).layoutManager = layoutManager
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_message).adapter = sysNoticeMessageAdapter

        // initSysData always asks from -1 rather than from the cursor, so calling it again
        // restarts at the newest message.
        initSysData()

    }

    fun initSysData() {
        val targetId = "0"
        val count = 20

        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.SYSTEM, targetId,
            "rx:sysnotice", -1, count,
            object : RongIMClient.ResultCallback<MutableList<Message>>() {
                override fun onSuccess(dataList: MutableList<Message>?) {
                    // On an empty page the cursor stays at -1. A non-null empty list still reaches
                    // addAllData.
                    if (dataList == null || dataList.isEmpty()) {
                    } else {
                        lastMsgId = dataList[dataList.size - 1].messageId
                    }
                    if (dataList != null) {
                        sysNoticeMessageAdapter.addAllData(dataList)
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode?) {
                    LogUtil.error(e)
                }

            }
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val targetId = "0"
        val count = 10
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.SYSTEM, targetId,
            "rx:sysnotice", lastMsgId, count,
            object : RongIMClient.ResultCallback<MutableList<Message>>() {
                override fun onSuccess(dataList: MutableList<Message>?) {
                    if (view == null) return
                    // A null or empty page ends paging and shows the no-more-data footer.
                    if (null == dataList || dataList.isEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                        lastMsgId = dataList[dataList.size - 1].messageId
                        sysNoticeMessageAdapter.insertAllData(dataList)
                    }
                }

                override fun onError(e: RongIMClient.ErrorCode?) {
                    // On failure the cursor is not advanced, so the next load-more retries the
                    // same page.
                    view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)?.finishLoadMore(false)
                    LogUtil.error(e)
                }

            }
        )
    }


    override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
        val direction = menuBridge.direction // 左侧还是右侧菜单。
         val datalist = sysNoticeMessageAdapter.data
        if (direction == -1) {//右侧菜单
            val messageIds=IntArray(1)
            // Only the single swiped message is deleted, by its message id.
            val message = datalist[adapterPosition]
            messageIds[0] = message.messageId
            RongIMClient.getInstance().deleteMessages(
                messageIds,
                object : RongIMClient.ResultCallback<Boolean>(){
                    override fun onSuccess(success: Boolean?) {
                        // The row is removed only after the SDK reports success. On error the list
                        // is left unchanged.
                        val position = datalist.indexOf(message)
                        if (position >= 0) {
                            datalist.removeAt(position)
                            sysNoticeMessageAdapter.notifyItemRemoved(position)
                        }
                        toastShort("删除消息成功")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        LogUtil.error("删除消息失败")
                        toastShort("删除消息失败")
                    }

                }
            )
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
              // This pops the back stack instead of finishing the activity, so this fragment must
              // have been added to the back stack.
              requireActivity().supportFragmentManager.popBackStack()
            }
        }
    }

    override fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
        // A null item gets no swipe menu.
        val data = sysNoticeMessageAdapter.data[position] ?: return
        val deleteItem: SwipeMenuItem = SwipeMenuItem(requireActivity()).apply {
            setBackground(R.drawable.selector_green_delete)
            setText("删除")
            setTextColor(Color.WHITE)
            setWidth(width)
            setHeight(height)
        }

        rightMenu.addMenuItem(deleteItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
