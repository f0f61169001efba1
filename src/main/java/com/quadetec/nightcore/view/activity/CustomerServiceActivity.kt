/*
 * Shows a paged customer-service chat. A presenter fetches history pages and new messages, and its
 * callbacks reverse each list so the oldest message comes first before handing it to the adapter.
 * Pull-to-refresh asks for the next older page. A Rong IM system message with object name
 * "rx:behavior" and code 10013 triggers a fetch of updates, which are checked by id against the
 * adapter before being appended. Sending reuses the last message's session id when that message is
 * recent, and a global layout listener keeps the input area above the soft keyboard.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.CustomerServiceView
import com.quadetec.nightcore.mvp.Presenter.CustomerServicePresenter
import com.quadetec.nightcore.network.bean.BehaviorMessageBodyBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBodyBean
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXBehaviorMessage
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.customerservice.CustomerServiceAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile
import kotlinx.android.synthetic.main.activity_userservice.*

class CustomerServiceActivity :BaseActivity(), CommonTitleBar.OnTitleBarListener, OnRefreshListener, CustomerServiceView, View.OnClickListener,CustomerServiceAdapter.OnClickItemListener {
    var customerServicePresenter: CustomerServicePresenter? =null
    lateinit var customerServiceAdapter: CustomerServiceAdapter
    var bottomInit = 0f.toInt()
    var bottomLast = 0f.toInt()
    var indexPage = 1
    val pageSize = 10
    var count = 0
    // Reverses the incoming list to oldest-first, removes each item whose id already exists in the
    // adapter, appends the rest and scrolls to the bottom. Each update is compared against the
    // stored list until a match is found, so 3 updates against 50 stored messages take up to 150
    // comparisons.
    override fun updateMessage(body: CustomerServiceMessageBodyBean) {
        var updateDataList = mutableListOf<CustomerServiceMessageBean>();
        updateDataList.addAll(body.list)
        updateDataList =updateDataList.reversed().toMutableList()
        val iter = updateDataList.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            for (data in customerServiceAdapter.getData()) {
                if (data.id==item.id){
                    iter.remove()
                    break
                }
            }
        }
        customerServiceAdapter.insertData(updateDataList)
        rlv_customerService.scrollToPosition(customerServiceAdapter.getDataListSize()-1)
    }

    // indexPage picks the branch. Page 1 hands the list to addAllData and scrolls to the last row.
    // Later pages go through insertAllData, and the view scrolls to position responseList.size-1,
    // e.g. position 9 for a 10-item page. indexPage advances only when the page had items, so
    // after an empty page the next pull asks for the same page again.
    override fun loadCustomerServiceMessage(body: CustomerServiceMessageBodyBean) {
        count =body.total
        var responseList = mutableListOf<CustomerServiceMessageBean>()
        responseList.addAll(body.list)
        responseList=responseList.reversed().toMutableList()
        if (indexPage==1){
            customerServiceAdapter.addAllData(responseList)
            var bottomIndex = customerServiceAdapter.getDataListSize()
            rlv_customerService.scrollToPosition(bottomIndex-1)
        }else{
            customerServiceAdapter.insertAllData(responseList)
            if (responseList.isNotEmpty()){
                rlv_customerService.scrollToPosition(responseList.size-1)
            }
        }
        if (!body.list.isNullOrEmpty()){
            indexPage++
        }
    }

    // The input is cleared before the result is checked, so the text is gone even when the send
    // fails and the failure toast shows.
    override fun sendCustomerServiceMessageResult(msg: CustomerServiceMessageBean?) {
        et_input_msg.setText("")
        if (msg!=null){
            customerServiceAdapter.insertData(msg)
            rlv_customerService.scrollToPosition(customerServiceAdapter.getDataListSize()-1)
        }else{
            toastCentertShort("发送失败")
        }
    }

    // finishRefresh(false) ends the refresh spinner in its failed state.
    override fun onFail(msg: String) {
        uservice_smart.finishRefresh(false)
        toastShort(msg)
    }

    // The spinner is closed at once instead of on the response. indexPage is the value
    // loadCustomerServiceMessage left, so each pull requests the next page.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        uservice_smart.finishRefresh()
        customerServicePresenter?.getCustomerServiceMessage(indexPage,pageSize)
    }

    // The presenter and adapter are created first because the listeners and RecyclerView wired
    // below call into them. Load-more is disabled, so older history comes only from pull-down
    // refresh.
    override fun init() {
        customerServicePresenter = CustomerServicePresenter(this)
        customerServiceAdapter = CustomerServiceAdapter(this)
        uservice_commbar.setListener(this)
        uservice_smart.setEnableLoadMore(false)
        uservice_smart.setOnRefreshListener(this)
        iv_problem.setOnClickListener(this)
        customerServiceAdapter.setItemListener(this)
        btn_send.setOnClickListener {
            sendTextMessage()
        }
        rlv_customerService.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rlv_customerService.adapter = customerServiceAdapter
        initRect()
        addMessageFilterListener()
    }

    override fun layoutId(): Int {
        return R.layout.activity_userservice
    }

    // Resetting to page 1 makes loadCustomerServiceMessage take its branch that hands the list to
    // addAllData.
    override fun initData() {
        indexPage =1
        customerServicePresenter?.getCustomerServiceMessage(indexPage,pageSize)
    }

    // Only SYSTEM-conversation messages with object name "rx:behavior" are handled. Their content
    // JSON is parsed into BehaviorMessageBodyBean; imCode 10013 asks the presenter for updates and
    // every other code is ignored.
    var msgListener = object :OnReceiveMessageWrapperListener(){
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            if(message != null){
                if (message.conversationType != null && message.conversationType == Conversation.ConversationType.SYSTEM
                    && TextUtils.equals(message.objectName, "rx:behavior")
                ){
                    val sysMessage = message.content as RXBehaviorMessage
                    val sysMsg = GsonUtil.gson.fromJson(sysMessage.content, BehaviorMessageBodyBean::class.java)
                    when(sysMsg.imCode){
                        10013 ->{
                            customerServicePresenter?.getCustomerServiceMessageUpdate()
                        }
                    }
                }
            }
        }
    }

    fun addMessageFilterListener(){
        // Paired with the removal in onDestroy, so messages stop reaching this activity once it is
        // destroyed.
        RongIMClient.addOnReceiveMessageListener(msgListener)
    }

    // Trimmed empty input is rejected with a toast. With no previous message, null is passed as
    // the session id.
    fun sendTextMessage(){
        val context =et_input_msg.text.toString().trim()
        if (context.isEmpty()){
            toastCentertShort("消息不能为空")
            return
        }
        var LastMsg  = customerServiceAdapter.lastMessage()
        if (LastMsg ==null){
            customerServicePresenter?.sendCustomerServiceMessage(context, null)
        }else{
            // For example, a last message created 40 minutes ago gives a difference of 2,400,000
            // ms, under 3,600,000, so its sessionId is reused. At 61 minutes, null is sent
            // instead.
            var sendDateMillis = DateUtils.formatDateToTime(LastMsg!!.createTime)
            var currentTime = DateUtils.getTimeInMillis()
            // Keep the previous session if the last message is less than an hour old
            if ((currentTime - sendDateMillis)<1000 * 60 * 60){
                customerServicePresenter?.sendCustomerServiceMessage(context, LastMsg!!.sessionId)
            }else{
                customerServicePresenter?.sendCustomerServiceMessage(context, null)
            }
        }
    }

    // Shifts the input bar up by the height the soft keyboard covers
    fun initRect(){
        // bottomInit keeps the largest visible-frame bottom seen, taken as the bottom with no
        // keyboard. bottomLast skips relayout when the frame is unchanged. On a change, the bottom
        // margin becomes bottomInit - rect.bottom: 2000 against 1200 gives an 800 px margin, and
        // it returns to 0 when the frame grows back. One Rect is reused across callbacks.
        var rect =Rect()
        chat_layout.getWindowVisibleDisplayFrame(rect)
        bottomInit = rect.bottom
        bottomLast = bottomInit
        chat_layout.viewTreeObserver.addOnGlobalLayoutListener {
            chat_layout.getWindowVisibleDisplayFrame(rect)
            if (bottomInit<=rect.bottom){
                bottomInit = rect.bottom
            }
            if (bottomLast != rect.bottom){
                bottomLast = rect.bottom
                val frameParams = chat_layout.layoutParams as ViewGroup.MarginLayoutParams
                frameParams.setMargins(0,0,0,bottomInit - rect.bottom)
                chat_layout.requestLayout()
                rlv_customerService.scrollToPosition(customerServiceAdapter.getDataListSize()-1)
            }
        }
    }

    // Only title-bar action 2 is handled, and it closes the screen.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when(action){
            2->{
                finish()
            }
        }
    }

    // The question icon requests robot message type 0, while item clicks pass their own type.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_problem ->{
                customerServicePresenter?.aiRobotMessage(0)
            }
        }
    }

    override fun onClickItem(type: Int) {
        customerServicePresenter?.aiRobotMessage(type)
    }

    companion object{
        fun createIntent(mcontext: Context) =
            Intent(mcontext,CustomerServiceActivity::class.java)
    }

    // The IM listener is removed before the base teardown runs.
    override fun onDestroy() {
        RongIMClient.removeOnReceiveMessageListener(msgListener)
        super.onDestroy()
    }
}
