package com.quadetec.nightcore.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Presenter.CustomerServicePresenter
import com.quadetec.nightcore.network.bean.BehaviorMessageBodyBean
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.GiftMessageBean
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.danmaku.DanmakuHelper
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXBehaviorMessage
import com.quadetec.nightcore.view.activity.CallLogActivity
import com.quadetec.nightcore.view.activity.CustomerServiceActivity
import com.quadetec.nightcore.view.activity.FamilySquareActivity
import com.quadetec.nightcore.view.activity.MyDatingActivity
import com.quadetec.nightcore.view.activity.SysConversationActivity
import com.quadetec.nightcore.view.activity.TaskActivity
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.conversation.MsgConversationAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ResultCallback
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile

/**
 * Description: 消息列表fragment
 */
class MsgConversationFragment : BaseFragment(),View.OnClickListener,
    OnRefreshLoadMoreListener, MsgConversationAdapter.OnClickItemListener {
    /**
     * Created in initViews. Until then it is null, which is why every call goes through a safe
     * call.
     */
    private var customerServicePresenter: CustomerServicePresenter? = null
    /**
     * Set in initViews before mSwipeMenuCreator or any callback reads it.
     */
    private lateinit var msgConversationAdapter: MsgConversationAdapter
    // 最新获取的会话的时间
    private var lastSendtime: Long = 0

    companion object {
        fun newInstance(): MsgConversationFragment {
            return MsgConversationFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_msg_list
    }

    override fun initViews(view: View?) {

        customerServicePresenter = CustomerServicePresenter()
        msgConversationAdapter = MsgConversationAdapter(requireActivity())
        msgConversationAdapter.setOnClickItemListener(this)
        val manager = LinearLayoutManager(requireActivity())
        requireView().findViewById<SwipeRecyclerView>(R.id.data_list).setSwipeMenuCreator(mSwipeMenuCreator)
        requireView().findViewById<SwipeRecyclerView>(R.id.data_list).setOnItemMenuClickListener(mItemMenuClickListener)
        requireView().findViewById<SwipeRecyclerView>(R.id.data_list).layoutManager = manager
        requireView().findViewById<SwipeRecyclerView>(R.id.data_list).adapter = msgConversationAdapter
        requireView().findViewById<LinearLayout>(R.id.item_chatup).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_customerservice).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.item_square).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.to_myDating).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.to_taskCenter).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_tocalllog).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_msglist_tips_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_open_notice).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_system_conversation).setOnClickListener(this)
        addEvent()
        RongIMClient.addOnReceiveMessageListener(receiveMessageListener)
    }

    //滑动菜单
    private val mSwipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, position ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_80)
        // MATCH_PARENT 自适应高度，保持和Item一样高;
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        // A null entry at this position returns before any item is added, so that row gets no
        // swipe menu at all.
        val data = msgConversationAdapter.data[position] as Conversation? ?: return@SwipeMenuCreator
        val top = if (data.isTop) {
            "取消置顶"
        } else {
            "置顶"
        }
        val topItem = SwipeMenuItem(requireActivity()) // 各种文字和图标属性设置。
            .setBackground(R.drawable.selector_green).setText(top) // 文字。
            .setTextColor(Color.WHITE) // 文字颜色。
            .setWidth(width) // 宽，设置为-1表示使用安卓系统的MATCH_PARENT。
            .setHeight(height)
        // The pin item is added first, so it arrives in mItemMenuClickListener as menuPosition 0.
        // Reordering these two additions swaps what each button does.
        swipeRightMenu.addMenuItem(topItem) // 在Item右侧添加一个菜单。

        // 添加菜单到右侧。
        val deleteItem = SwipeMenuItem(requireActivity()) // 各种文字和图标属性设置。
            .setBackground(R.drawable.selector_green_delete)
            .setText("删除") // 文字。
            .setTextColor(Color.WHITE) // 文字颜色。
            .setWidth(width) // 宽，设置为-1表示使用安卓系统的MATCH_PARENT。
            .setHeight(height)
        // The delete item is added second and arrives as menuPosition 1, which is the index
        // mItemMenuClickListener checks for removal.
        swipeRightMenu.addMenuItem(deleteItem) // 在Item右侧添加一个菜单。
    }
    private val mItemMenuClickListener = OnItemMenuClickListener { menuBridge, position ->
        menuBridge.closeMenu()
        // 左侧还是右侧菜单：
        val direction = menuBridge.direction
        // 菜单在Item中的Position：
        val menuPosition = menuBridge.position
        val conversation = msgConversationAdapter.data[position] as Conversation
        // -1 为右侧菜单
        if (direction == -1) {
            // Position 1 is the delete item added second in mSwipeMenuCreator. Any other
            // right-menu position is treated as the pin toggle.
            if (menuPosition == 1) {
                RongIMClient.getInstance().removeConversation(ConversationType.PRIVATE, conversation.targetId, object : ResultCallback<Boolean?>() {
                    override fun onSuccess(aBoolean: Boolean?) {
                        // The row is removed locally only after the server confirms. It uses the
                        // position captured when the menu was clicked.
                        msgConversationAdapter.data.removeAt(position)
                        msgConversationAdapter.notifyItemRemoved(position)
                        toastShort("删除消息成功")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        LogUtil.error("删除消息失败")
                        toastShort("删除消息失败")
                    }
                })
            } else {
                // Passing the negation of isTop makes the same button both pin and unpin. On
                // success the first page is reloaded, because pinning changes the list order.
                RongIMClient.getInstance().setConversationToTop(ConversationType.PRIVATE, conversation.targetId, !conversation.isTop,
                    object : ResultCallback<Boolean?>() {
                        override fun onSuccess(aBoolean: Boolean?) {
                            initConversationList()
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            toastShort("置顶消息失败")
                        }
                    })
            }
        }
    }


    /**
     * Registered in initViews and removed in onDestroy. Both calls must use this same instance for
     * the removal to take effect.
     */
    private val receiveMessageListener: OnReceiveMessageWrapperListener = object : OnReceiveMessageWrapperListener() {
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            LogUtil.info("消息拦截器", message)
            // A private message refreshes only its own conversation row. A system message
            // refreshes the system unread badge instead.
            if (message?.conversationType == ConversationType.PRIVATE) {
                message?.targetId?.let { updateConversation(it) }
            }
            if (message?.conversationType == ConversationType.SYSTEM) {
                // 接收到系统消息 显示红点
                getSysConversationSum()

                // The content is cast to RXBehaviorMessage only after the object name matches
                // "rx:behavior". Unrecognized imCode values are ignored.
                if (message?.objectName == "rx:behavior") {
                    val sysMessage = message?.content as RXBehaviorMessage
                    val sysMsg = GsonUtil.gson.fromJson(sysMessage.content,
                        BehaviorMessageBodyBean::class.java)
                    when (sysMsg.imCode) {
                        10006 -> {
                            //弹幕
                            val bean = GsonUtil.gson.fromJson(sysMsg.data,
                                GiftMessageBean::class.java)
                            // For sender "A" and gift "B" this produces "A送给我一个B".
                            val msg = bean.sendUserNickName + "送给我一个" + bean.giftName
                            val url = ImageUrlHelp.x120(bean.sendUserAvatar)
                            DanmakuHelper.addDanmaku(msg, url)
                        }
                        10013 -> {
                            // 在线客服消息
                            customerServicePresenter?.getCustomerServiceMessageCunt()
                        }
                    }
                }
            }
        }
    }

    /**
     * This runs on every start, so the notification tip reflects the permission after returning
     * from the settings page opened by toOpenNotice. It also refreshes the badges and the first
     * page of conversations.
     */
    override fun onStart() {
        super.onStart()
        customerServicePresenter?.getCustomerServiceMessageCunt()
        if (isOpenNotice()) {
            requireView().findViewById<LinearLayout>(R.id.ll_msglist_tips).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_msglist_tips).visibility = View.VISIBLE
        }
        // 红点
        getSysConversationSum()

        initConversationList()
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.to_taskCenter -> {
                //任务中心
                startActivity(TaskActivity.createIntent(requireActivity()))
            }
            R.id.to_myDating -> {
                //我的约会
                startActivity(MyDatingActivity.createIntent(requireActivity()))
            }
            R.id.item_customerservice -> {
                startActivity(CustomerServiceActivity.createIntent(requireActivity()))
            }
            R.id.item_square -> {
                //公会
                startActivity(FamilySquareActivity.createIntent(requireActivity()))
            }
            R.id.ll_tocalllog -> {
                // 通话记录
                startActivity(CallLogActivity.create(requireActivity()))
                  }
            R.id.iv_msglist_tips_close -> {
                requireView().findViewById<LinearLayout>(R.id.ll_msglist_tips).visibility = View.GONE
            }
            R.id.tv_open_notice -> {
                toOpenNotice()
            }
            R.id.ll_system_conversation -> {
               // The system conversation is marked read first, under the same targetId "0" that
               // getSysConversationSum counts. The badge is hidden and the activity opened only on
               // success; on error nothing opens.
               RongIMClient.getInstance().clearMessagesUnreadStatus(ConversationType.SYSTEM,"0",DateUtils.getTimeInMillis(),object :RongIMClient.OperationCallback(){
                   override fun onSuccess() {
                       requireView().findViewById<TextView>(R.id.conversation_sys_sum).visibility = View.INVISIBLE
                       startActivity(SysConversationActivity.createIntent(requireActivity()))
                   }

                   override fun onError(errorCode: RongIMClient.ErrorCode?) {
                       LogUtil.error(errorCode)
                   }

               })

            }
        }
    }

    override fun onClickItemUser(userId: Int) {
        requireActivity().startActivity(
                UserInfoActivity.createIntent(requireActivity(), userId))
    }

    override fun onClickItemChat(chatUser: ChatUser) {
        LogUtil.info("conversation chatUser:$chatUser")
        requireActivity().startActivity(
                ChatActivity.createIntent(requireActivity(), chatUser))
    }


    @SuppressLint("SetTextI18n")
    fun addEvent() {
        // 订阅Menu点击事件
        LiveDataBus.getInstance().post<Int>("Menu").observe(requireActivity()) { t ->
            when (t) {
                1 -> {
                    // 清理所有消息
                    clearAllConversation()
                }
                2 -> {
                    // 全部已读
                    clearAllConversationUnread()
                }
            }
        }

        // 订阅在线客服消息数量
        LiveDataBus.getInstance().post<Int>("Customer_Service_Message")
                .observe(requireActivity()) { number ->
                    if (number != null && number != 0) {
                        requireView().findViewById<TextView>(R.id.conversation_customer_sum).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.conversation_customer_sum).text = number.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.conversation_customer_sum).visibility = View.GONE
                    }
                }
    }

    /**
     * 清理所有会话
     */
    fun clearAllConversation() {
        // Both private and system conversations are cleared. On success the list is reloaded from
        // the first page.
        val types = arrayOf(ConversationType.PRIVATE, ConversationType.SYSTEM)
        RongIMClient.getInstance().clearConversations(object : ResultCallback<Any?>() {
            override fun onSuccess(o: Any?) {
                MyToastUtil.ToastShort("清理成功")
                initConversationList()
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                MyToastUtil.ToastShort("网络异常")
            }
        }, *types)
    }

    /**
     * 清空会话未读
     */
    fun clearAllConversationUnread() {
        // The system conversation is marked read on its own, independently of the
        // private-conversation paging below.
        RongIMClient.getInstance().clearMessagesUnreadStatus(ConversationType.SYSTEM,"0",DateUtils.getTimeInMillis(),object : RongIMClient.OperationCallback(){
            override fun onSuccess() {
                LogUtil.info("系统全部已读成功")
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                LogUtil.errorToGson(errorCode)
            }

        })

        // Pages are collected into this list before anything is marked read. The cursor starts at
        // 0, the same value initConversationList uses for the first page.
        val totalConversationList: MutableList<Conversation> = ArrayList()
        var remoteSendtime: Long = 0
        val count = 10
        val resultCallback = object : ResultCallback<List<Conversation>?>() {
            override fun onSuccess(dataList: List<Conversation>?) {
                if (dataList == null) {
                    return
                }
                if (dataList.isNotEmpty()) {
                    //有数据
                    totalConversationList.addAll(dataList)
                    // The sentTime of the last item becomes the cursor for the next page. Passing
                    // this same callback makes it run again for each page until one comes back
                    // empty.
                    remoteSendtime = dataList[dataList.size - 1].sentTime
                    RongIMClient.getInstance().getConversationListByPage(this, remoteSendtime, count, ConversationType.PRIVATE)
                } else {
                    // Reached only after an empty page. With 25 private conversations, pages of
                    // 10, 10 and 5 are followed by an empty one, giving 25 clear calls. A null
                    // page stops the chain without clearing anything.
                    for (t: Conversation in totalConversationList) {
                        RongIMClient.getInstance().clearMessagesUnreadStatus(t.conversationType, t.targetId, DateUtils.getTimeInMillis(), object : RongIMClient.OperationCallback() {
                            override fun onSuccess() {
                                LogUtil.info("标记已读成功")
                            }

                            override fun onError(errorCode: RongIMClient.ErrorCode) {
                                LogUtil.errorToGson(errorCode)
                            }
                        })
                    }
                    // Reloads so the adapter shows the cleared unread counts. This can happen
                    // before the clear calls above have completed.
                    initConversationList()
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                toastShort("清除全部未读失败")
            }
        }
        //递归
        RongIMClient.getInstance().getConversationListByPage(resultCallback, remoteSendtime, count, ConversationType.PRIVATE)
    }

    /**
     * 初始化获取的会话列表并显示
     */
    fun initConversationList() {
        //单次获取10条
        val count = 10
        //清空上次存储的时间
        lastSendtime = 0
        RongIMClient.getInstance().getConversationListByPage(object : ResultCallback<List<Conversation>?>() {
            override fun onSuccess(conversationList: List<Conversation>?) {
                // A null or empty first page empties the list (as after clearing all), and
                // lastSendtime stays 0.
                if (conversationList.isNullOrEmpty()) {
                    msgConversationAdapter.initDataList(listOf())
                } else {
                    // Load more continues from the sentTime of the last conversation on this page.
                    lastSendtime = conversationList[conversationList.size - 1].sentTime
                    msgConversationAdapter.initDataList(conversationList)
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                //提示error
                LogUtil.error(e)
            }
        }, lastSendtime, count, ConversationType.PRIVATE)
    }

    /**
     * 加载更多会话列表
     */
    fun getConversationList() {
        val count = 10
        RongIMClient.getInstance().getConversationListByPage(object : ResultCallback<List<Conversation>?>() {
            override fun onSuccess(conversationList: List<Conversation>?) {
                // A null or empty page switches the footer to its no-more-data state. Otherwise
                // the page is appended to the adapter.
                if (conversationList.isNullOrEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
                msgConversationAdapter.addData(conversationList)
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                LogUtil.error(e)
            }
        }, lastSendtime, count, ConversationType.PRIVATE)
    }

    /**
     * 更新消息并置顶显示
     *
     * @param targetId
     */
    fun updateConversation(targetId: String) {
        RongIMClient.getInstance().getConversation(ConversationType.PRIVATE, targetId, object : ResultCallback<Conversation?>() {
            override fun onSuccess(conversation: Conversation?) {
                if (conversation == null) {
                    return
                }
                // A conversation already in the adapter is updated in place; otherwise it is
                // appended.
                if (msgConversationAdapter.isContain(conversation)) {
                    msgConversationAdapter.updata(conversation)
                } else {
                    msgConversationAdapter.addData(conversation)
                }
            }

            override fun onError(e: RongIMClient.ErrorCode) {
                LogUtil.errorToGson(e)
                toastShort("会话更新失败")
            }
        })
    }

    /**
     * 首次进入获取系统会话的未读条数
     */
    @SuppressLint("SetTextI18n")
    fun getSysConversationSum() {

        // Only messages with these two object names are counted, so "rx:behavior" system messages
        // never raise this badge.
        RongCoreClient.getInstance().getUnreadCount("0", ConversationType.SYSTEM, arrayOf("rx:media","rx:sysnotice",),object :
            IRongCoreCallback.ResultCallback<Int>() {
            override fun onSuccess(sum: Int?) {
                LogUtil.info("系统消息未读数",sum)
                // A nonzero count is shown as text. Zero uses INVISIBLE rather than GONE, so the
                // badge keeps its space in the layout.
                if(sum != 0){
                    requireView().findViewById<TextView>(R.id.conversation_sys_sum).text = sum.toString()
                    requireView().findViewById<TextView>(R.id.conversation_sys_sum).visibility = View.VISIBLE
                }else{
                    requireView().findViewById<TextView>(R.id.conversation_sys_sum).visibility = View.INVISIBLE
                }

            }

            override fun onError(e: IRongCoreEnum.CoreErrorCode?) {
                LogUtil.errorToGson("获取系统会话未读数",e)
            }
        })
    }

    /**
     * 是否开启通知
     */
    fun isOpenNotice():Boolean{
        val manager = NotificationManagerCompat.from(requireActivity())
        return manager.areNotificationsEnabled()
    }

    fun toOpenNotice(){
        val localIntent = Intent()
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package Uri makes the settings screen open this app's details page, where
        // notifications can be enabled.
        localIntent.data = Uri.fromParts("package", requireActivity().packageName, null)
        startActivity(localIntent)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The refresh indicator is closed immediately rather than when the data arrives. The badge
        // and the list then update asynchronously.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
        getSysConversationSum()
        initConversationList()
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Like onRefresh, the footer is closed before the next page loads. getConversationList
        // then sets the final footer state.
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore()
        getConversationList()
    }

    override fun onDestroy() {
        // Paired with the registration in initViews, so the listener stops updating this
        // fragment's views once it is destroyed.
        RongIMClient.removeOnReceiveMessageListener(receiveMessageListener)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
