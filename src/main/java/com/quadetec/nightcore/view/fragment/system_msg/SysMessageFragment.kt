package com.quadetec.nightcore.view.fragment.system_msg

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.network.bean.SystemMessageBean
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXMediaMessage
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.SysConversationActivity
import com.quadetec.nightcore.view.adapter.conversation.SysMessageAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 * Shows the "rx:media" messages of system conversation "0", ten per page, with a swipe menu to
 * delete them. The header row shows the unread count of "rx:sysnotice" messages and opens them
 * through the host activity.
 */
class SysMessageFragment : BaseFragment(),
    CommonTitleBar.OnTitleBarListener,
    View.OnClickListener,
    OnItemMenuClickListener,
    SwipeMenuCreator, OnLoadMoreListener {
    lateinit var sysMessageAdapter: SysMessageAdapter
    /**
     * This is the paging cursor. -1 asks for the newest messages. After each page it holds the id
     * of the last message returned, so the next request continues after that message.
     */
    var lastMsgId = -1


    override fun getLayoutId(): Int {
        return R.layout.fragment_system_conversation
    }

    override fun initViews(view: View) {
        init()
    }


    fun init() {
        requireView().findViewById<CommonTitleBar>(R.id.system_titlebar).setListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_system_msg).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)
        // Only load-more paging is used. Nothing here resets the cursor, so a pull-to-refresh
        // would have nowhere to start from.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(false)
        // The badge stays hidden until a non-zero unread count arrives.
        requireView().findViewById<TextView>(R.id.tv_sysnotice_sum).visibility=View.GONE
        val layoutManager = LinearLayoutManager(this.requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_conversation).setSwipeMenuCreator(this)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_conversation).setOnItemMenuClickListener(this)
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_conversation).layoutManager = layoutManager
         sysMessageAdapter = SysMessageAdapter()
        requireView().findViewById<com.yanzhenjie.recyclerview.SwipeRecyclerView>(R.id.rcl_sys_conversation).adapter = sysMessageAdapter
        getSysNoticeUnreads()
        // The cursor is reset before the first fetch, so the first page always starts from the
        // newest message, even if init runs again.
        lastMsgId = -1
        initSysData()
    }

    fun getSysNoticeUnreads() {
        val types = arrayOf("rx:sysnotice")
        val targetId = "0"
        // This counts only "rx:sysnotice" messages for the header badge. The list below shows
        // "rx:media" messages instead.
        RongCoreClient.getInstance().getUnreadCount(targetId, Conversation.ConversationType.SYSTEM, types, object :
            IRongCoreCallback.ResultCallback<Int>() {
            override fun onSuccess(unReadsum: Int?) {
                if (unReadsum == null) return
                requireView().findViewById<TextView>(R.id.tv_sysnotice_sum).visibility =
                    if (unReadsum != 0) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(R.id.tv_sysnotice_sum).text =
                    unReadsum.toString()
            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.error(e)
            }
        })
    }

    fun initSysData() {
        val targetId = "0"
        val count = 10
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.SYSTEM, targetId,
            "rx:media", lastMsgId, count,
            object : RongIMClient.ResultCallback<MutableList<Message>>() {
                override fun onSuccess(dataList: MutableList<Message>?) {
                    // On an empty first page the cursor stays at -1. A later load-more then asks
                    // for the newest page again.
                    if (null == dataList || dataList.isEmpty()) return
                    lastMsgId = dataList[dataList.size - 1].messageId
                    handlerMessage(dataList)
                }

                override fun onError(e: RongIMClient.ErrorCode?) {
                    LogUtil.errorToGson(e)
                }
            }
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val targetId = "0"
        val count = 10
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.SYSTEM, targetId,
            "rx:media", lastMsgId, count,
            object : RongIMClient.ResultCallback<MutableList<Message>>() {
                override fun onSuccess(dataList: MutableList<Message>?) {
                    // A null or empty page ends paging and shows the no-more-data footer. The
                    // cursor is left unchanged.
                    if (null == dataList || dataList.isEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
                        return
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                    lastMsgId = dataList[dataList.size - 1].messageId
                    handlerMessage(dataList)
                }

                override fun onError(e: RongIMClient.ErrorCode?) {
                    // On failure the cursor is not advanced, so the next load-more retries the
                    // same page.
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore(false)
                    LogUtil.errorToGson(e)
                }
            }
        )
    }

    /**
     * Every message must carry RXMediaMessage content, or the cast throws. The cursor has already
     * moved past the whole page before type 10 rows are dropped. A page of 10 may therefore add
     * fewer rows, or none, while paging still continues.
     */
    fun handlerMessage(dataList: List<Message>) {
        // This copies the list so rows can be removed through the iterator without changing the
        // list the SDK handed over.
        val massageList = dataList.toMutableList()
        val msgIt = massageList.iterator()
        while (msgIt.hasNext()) {
            val item = msgIt.next()
            val mediaMessage = item.content as RXMediaMessage
            val message: SystemMessageBean =
                GsonUtil.gson.fromJson(mediaMessage.content, SystemMessageBean::class.java)
            if (message.type == 10) {// 类型为10的消息不在列表中显示
                msgIt.remove()
            }
        }
        sysMessageAdapter.insertAllData(massageList)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            // Only action 2 is handled, and it finishes the host activity. Other actions are
            // ignored.
            2 -> {
                requireActivity().finish()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_system_msg -> {
                    (this.requireActivity() as SysConversationActivity).toSysMessage()
            }
        }
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
        val direction = menuBridge.direction // 左侧还是右侧菜单。
        val position = menuBridge.position // 菜单在RecyclerView的Item中的Position。
        val datalist = sysMessageAdapter.data
        if (direction == -1) {//右侧菜单
            val messageIds = intArrayOf(datalist[adapterPosition].messageId)
            RongIMClient.getInstance().deleteMessages(
                messageIds,
                object : RongIMClient.ResultCallback<Boolean?>() {
                    override fun onSuccess(success: Boolean?) {
                        // The row is removed only after the SDK reports success. On error the list
                        // is left unchanged.
                        datalist.removeAt(adapterPosition)
                        sysMessageAdapter.notifyItemRemoved(adapterPosition)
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

    override fun onCreateMenu(leftMenu: SwipeMenu, rightMenu: SwipeMenu, position: Int) {
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        val height: Int = ViewGroup.LayoutParams.MATCH_PARENT
        // A null item gets no swipe menu.
        val data = sysMessageAdapter.data[position] ?: return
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
