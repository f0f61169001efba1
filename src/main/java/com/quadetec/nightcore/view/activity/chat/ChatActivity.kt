/*
 * Runs a one-to-one chat screen on the RongIM client. It reads the chat partner as JSON from the
 * launching intent, loads history in pages of 15 and listens for incoming private messages. Text,
 * voice, image and location messages go out through MessageManager, and text and voice use this
 * activity as the send callback. When the cached user's gender is not 0, each text, voice or image
 * send is gated by isBalance on the cached ChatBalance, and each success subtracts msgPrice
 * locally and reports to the presenter. A global layout listener follows the keyboard height,
 * dispatchTouchEvent closes the keyboard and emoji panel on outside taps, and onDestroy removes
 * the listeners that init registers.
 */
package com.quadetec.nightcore.view.activity.chat

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.mvp.Interface.ChatView
import com.quadetec.nightcore.mvp.Presenter.ChatPresenter
import com.quadetec.nightcore.network.bean.ChatBalance
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.CommonWordBean
import com.quadetec.nightcore.view.Util.AudioManager
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MessageManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.VibrateUtil
import com.quadetec.nightcore.view.Util.emoji.EmojiHelper
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.CommonWordsActivity
import com.quadetec.nightcore.view.activity.MapActivity
import com.quadetec.nightcore.view.activity.ReportActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.adapter.chat.ChatMessageAdapter
import com.quadetec.nightcore.view.adapter.commonwords.CommonWordsAdapter
import com.quadetec.nightcore.view.dialog.BottomDialogString
import com.quadetec.nightcore.view.dialog.BottomDialogUtils
import com.quadetec.nightcore.view.dialog.CallDialog
import com.quadetec.nightcore.view.dialog.ChatMenuPopupWindow
import com.quadetec.nightcore.view.dialog.CommonDialog
import com.quadetec.nightcore.view.dialog.CommonWordDialog
import com.quadetec.nightcore.view.dialog.GiftDialog
import com.quadetec.nightcore.view.dialog.PlayGiftDialog
import com.quadetec.nightcore.view.fragment.IndexFragment
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.location.message.LocationMessage
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile
import io.rong.imlib.model.UserInfo
import io.rong.message.RecallNotificationMessage
import io.rong.message.TextMessage

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

import kotlinx.android.synthetic.main.activity_chat.*

import org.greenrobot.eventbus.EventBus
import org.libpag.PAGView

/**
 * 聊天页面
 */
class ChatActivity : BaseActivity(), OnRefreshListener, ChatView, IRongCallback.ISendMessageCallback,
    View.OnClickListener, IRongCallback.ISendMediaMessageCallback,
    CommonTitleBar.OnTitleBarListener, TextView.OnEditorActionListener, ChatMessageAdapter.OnMessageListener,
    CallDialog.OnCallListener,
    ChatMenuPopupWindow.OnPopupWindowListener {
    //聊天页面消息列表Adapter
    private lateinit var chatMsgAdapter: ChatMessageAdapter

    /**
     * Created first in init with this activity as its view; its results come back through
     * commWords, UserChatBalance, onUserChatBalanceFail and onFail.
     */
    private lateinit var mPresenter: ChatPresenter

    //聊天用户信息
    private var chatUserId = ""
    /**
     * Holds a default empty ChatUser until initUser replaces it with the decoded partner, which is
     * then handed to the adapter, the title bar and the call activities.
     */
    private var chatUser = ChatUser()

    //键盘高度条件，判断键盘开启，隐藏事件
    lateinit var rect: Rect
    /**
     * bottomInit only ever grows, so it holds the tallest visible-frame bottom seen, meaning the
     * bottom with no keyboard. bottomLast is the last bottom applied, so layouts with no change
     * are skipped.
     */
    private var bottomInit = 0
    private var bottomLast = 0

    //开始录音时的触摸Y坐标
    private var mStartRecordY = 0f

    //礼物信息
    private var giftDialog: GiftDialog? = null

    //播放礼物动画
    private var pagView: PAGView? = null
    private var playDialog: PlayGiftDialog? = null
    /**
     * Read by isBalance, which asks the presenter for a fresh balance whenever this value is a
     * multiple of 10.
     */
    private var msgSum = 0

    //聊天钱包
    private var chatBalance: ChatBalance? = null
    override fun layoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initData() {}
    /**
     * Uses ImmersionBar to switch the status bar to dark icons and text.
     */
    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * The order matters: initUser must run before anything that reads chatUserId, and initRect
     * needs the inflated chat_layout.
     */
    override fun init() {
        mPresenter = ChatPresenter(this)
        // The call dialog is built before initUser, so it exists even when init returns early.
        callDialog = CallDialog.Build(this)
            .initDialog()
            .bindLifecycles(lifecycle)
            .setCallListener(this)
        initUser()
        // initUser may call finish(), but that does not stop this method. chatUserId is assigned
        // only as initUser's last step, so an empty id means setup is abandoned here, before any
        // Integer.parseInt(chatUserId) below.
        if (chatUserId.isEmpty()) {
            return
        }
        initMessageList()
        initTitlebar()
        // Only pull-down is used. onRefresh loads older history through getMessageList(true).
        chat_smart.setEnableLoadMore(false)
        initLocation()
        pagView = PAGView(this)
        // The balance is requested here for every gender except 0, matching the users that
        // isBalance charges.
        val isMan = LocalCacheManager.getInstance().userinfo?.gender != 0
        if (isMan) {
            mPresenter.getChatBalance(chatUserId)
        }
        // The result is appended to dataList by commWords and shown later by openCommonWordDialog.
        mPresenter.getCommonWordsList(1, 10)
        iv_audio_input.setOnClickListener(this)
        iv_audio_input.setOnClickListener(this)
        send_image.setOnClickListener(this)
        send_emoji.setOnClickListener(this)
        send_gift.setOnClickListener(this)
        send_btn.setOnClickListener(this)
        call_video.setOnClickListener(this)
        send_hi.setOnClickListener(this)
        send_local.setOnClickListener(this)
        iv_tips_close.setOnClickListener(this)
        //下拉控件
        chat_smart.setOnRefreshListener(this)
        // Only the header animation plays here; the first history page is loaded by
        // getMessageList(false) further down.
        chat_smart.autoRefreshAnimationOnly() //仅仅动画完成，不加载数据

        //下拉控件文字设置
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉可以加载"
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在加载..."
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放立即加载"
        ClassicsHeader.REFRESH_HEADER_FINISH = "加载完成"
        ClassicsHeader.REFRESH_HEADER_FAILED = "加载失败！"
        ClassicsHeader.REFRESH_HEADER_UPDATE = "  "
        // Records the keyboard-free bottom before the listener starts tracking changes.
        initRect()
        initVoiceSend()
        setChatReceiveMessage()
        initViewPager()
        et_input_msg.setOnEditorActionListener(this)
        et_input_msg.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        et_input_msg.setSingleLine(false)
        et_input_msg.maxLines = 4
        // The gift dialog parses chatUserId as an Int, so a non-numeric id would throw
        // NumberFormatException here.
        initGiftDialogDate()
        playDialog = PlayGiftDialog.Builder(this)
            .bindLifecycles(lifecycle)
            .initDialog()
        // With false, the adapter is cleared and the newest 15 messages are loaded.
        getMessageList(false)
        messagePopupWindow =
            ChatMenuPopupWindow.createIntent(this)
                .initPopupWindow()
                .openLifecycles(lifecycle)
                .setListener(this)
        // Passes a 6 * 1000 = 6000 delay for hiding the top tips bar.
        ThreadPoolUtil.timing({
            ll_top_tips.visibility = View.GONE
        }, 6 * 1000)
    }


    /**初始化礼物 */
    private fun initGiftDialogDate() {
        // The dialog is tied to the partner's numeric id and to this activity's lifecycle.
        giftDialog =
            GiftDialog.Build(this)
                .sendUser(Integer.parseInt(chatUserId))
                .bindLifecycles(lifecycle)
    }

    /**
     * Decodes the partner from the CHATUSER_INFO extra, validates it, announces it on EventBus and
     * registers the logged-in user's identity with MessageManager. chatUserId is set last, so it
     * stays empty on every early return.
     */
    private fun initUser() {
        val chatUserGson = intent.getStringExtra(CHATUSER_INFO).toString()
        LogUtil.info("chatUser: $chatUserGson")
        if (chatUserGson.isBlank()) {
            MyToastUtil.Toast("聊天对象数据有误")
            LogUtil.infoToGson("缓存", "聊天对象数据有误")
            finish()
            return
        }
        //聊天用户信息
        val chatUser = GsonUtil.getGson().fromJson(chatUserGson, ChatUser::class.java)
        // This runs before userID is checked, so MessageManager receives the decoded object even
        // when the screen then finishes.
        MessageManager.refreshChatUser(chatUser)

        //用户信息
        if (chatUser.userID == null || chatUser.userID.isEmpty()) {
            finish()
            return
        }
        // Posted only after userID has passed the null and empty check.
        EventBus.getDefault().post(IndexFragment.CurrentChatUserID(chatUser.userID))
        this.chatUser = chatUser
        val userInfo = LocalCacheManager.getInstance().userinfo
        LogUtil.infoToGson("缓存", userInfo)
        if (userInfo == null) {
            finish()
        }
        //用户信息
        val mUserId: String = "${userInfo?.userId}"
        val mNickname: String? = userInfo?.nickname
        // A null or blank avatar is swapped for a literal before parsing, so Uri.parse never
        // receives null.
        val mPortraitUri: Uri = Uri.parse(if (userInfo?.avatar.isNullOrBlank()) {
            ""
        } else {
            userInfo?.avatar
        })
        // Passes the logged-in user's id, nickname and avatar URI to MessageManager as a RongIM
        // UserInfo.
        MessageManager.setUserInfo(
            UserInfo(
                mUserId, mNickname,
                mPortraitUri
            )
        )
        chatUserId = chatUser.userID
    }


    /**
     * Appends without clearing, so every call adds to what earlier calls delivered.
     */
    override fun commWords(data: List<CommonWordBean>) {
        dataList.addAll(data)
    }

    /**
     * Filled by commWords and handed to each new CommonWordDialog.
     */
    private val dataList = ArrayList<CommonWordBean>()
    private fun initTitlebar() {
        chat_titlebar.centerTextView.text =
            chatUser.nickname
        chat_titlebar.setListener(this)
    }

    /**
     * Registers a listener on RongIMClient; onDestroy removes the same instance.
     */
    private fun setChatReceiveMessage() { //接收实时消息
        RongIMClient.addOnReceiveMessageListener(receiveMessageWrapperListener)
    }

    private var receiveMessageWrapperListener =
        object : OnReceiveMessageWrapperListener() {
            // The work is posted with runOnUiThread because it touches the adapter and the
            // RecyclerView.
            override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
                LogUtil.infoToGson("融云IM  Message", message)
                runOnUiThread {
                    // A private message whose sender id is "0" is dropped before the conversation
                    // match below.
                    if (("0" == message?.senderUserId) && (message?.conversationType == Conversation.ConversationType.PRIVATE)) {
                        //过滤系统消息
                        return@runOnUiThread
                    }
                    // Only this conversation's private messages are added. Each one vibrates for
                    // 100 ms and scrolls to the end.
                    if (message?.conversationType == Conversation.ConversationType.PRIVATE && message.targetId == chatUserId) {
                        VibrateUtil.vibrate(this@ChatActivity, 100)
                        message?.let { chatMsgAdapter.addData(it) }
                        listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
                        return@runOnUiThread
                    }
                }
            }
        }

    /**拉黑用户*/
    fun blockUser() {
        // Shows a confirmation dialog. On confirm, the partner is added to the RongIM blacklist,
        // and the presenter is told only when that call succeeds. The dialog closes at once,
        // without waiting for the result.
        val dialog =
            CommonDialog.Build(this).layout(R.layout.dialog_chat_block).backgroundColor(ColorDrawable(0))
                .customSize(this, 332F, 216F).show()
        dialog.getView(R.id.tv_true).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                RongIMClient.getInstance().addToBlacklist(chatUserId, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        //黑名单添加成功
                        toastShort("已加入黑名单")
                        mPresenter.addUserBlack(Integer.parseInt(chatUserId))
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        //黑名单添加失败
                        toastShort("入黑名单失败")
                    }
                })
                dialog.dismiss()
            }

        })
        // Cancel only closes the dialog.
        dialog.getView(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })
    }


    /**备注用户*/
    fun remarksUser() {
        // Shows a remarks dialog. Confirm trims the input and saves it through the presenter only
        // when something is left. Either button closes the dialog.
        val dialog =
            CommonDialog.Build(this).layout(R.layout.dialog_chat_remarks).backgroundColor(ColorDrawable(0))
                .customSize(this, 332F, 250F).bindLifecycles(lifecycle).show()
        dialog.getView(R.id.tv_true).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etRemarks = dialog.getView(R.id.et_remarks) as EditText
                val remarks = etRemarks.text.toString().trim()
                if (remarks.isNotEmpty()) {
                    //用户备注信息
                    mPresenter.saveUserRemarks(chatUserId, remarks)
                }
                dialog.dismiss()
            }

        })
        dialog.getView(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })
    }

    /**聊天页面标题栏点击*/
    override fun onClicked(v: View?, action: Int, extra: String?) {
        //点击右侧菜单
        if (action == 4) {
            // The callback matches choices by their label text, so each label here must stay
            // identical to its branch in the when below. "取消" falls through to the empty else.
            val mTitleList = ArrayList<BottomDialogString>()
            mTitleList.add(BottomDialogString("查看主页", "#333333"))
             mTitleList.add(BottomDialogString("备注", "#333333"))
            mTitleList.add(BottomDialogString("举报", "#333333"))
            mTitleList.add(BottomDialogString("拉黑", "#333333"))
            mTitleList.add(BottomDialogString("取消", "#FF3265"))
            BottomDialogUtils.selectListDialog(this, mTitleList, object : BottomDialogUtils.OnListDialogCallBack {
                override fun onListCallBack(str: String) {
                    when (str) {
                        "查看主页" -> startActivity(UserInfoActivity.createIntent(this@ChatActivity,Integer.parseInt(chatUserId)))
                        "举报" -> startActivity(ReportActivity.createIntent(this@ChatActivity,Integer.parseInt(chatUserId),1))
                        "拉黑" -> blockUser()
                        "备注" -> remarksUser()
                        else->{}
                    }
                }

            })
        }
        //点击退出
        if (action == 2) {
            finish()
        }
    }

    /**
     * 视图点击事件
     * @param view 事件视图
     */
    override fun onClick(view: View?) {
        // Dispatches clicks from the input bar, the tips bar and the call button registered in
        // init.
        when (view!!.id) {
            R.id.call_video -> { //视频通话
                callDialogShow()
            }
            // iv_audio_input.isSelected marks voice mode. Passing it flips the mode: when
            // selected, showkeyboard(true) switches to text; when not selected,
            // showkeyboard(false) switches to voice.
            R.id.iv_audio_input -> showkeyboard(iv_audio_input.isSelected)
            //通话时提示条关闭
            R.id.iv_tips_close -> ll_top_tips.visibility = View.GONE
            //退出页面
            R.id.normal -> finish()
            // Whitespace-only input is ignored, and the text is sent trimmed.
            R.id.send_btn -> if (et_input_msg.text.toString().trim().isNotEmpty()) {
                sendTextMassage(et_input_msg.text.toString().trim())
            }
            R.id.send_emoji -> showEmoji()
            R.id.send_gift -> giftDialogShow()
            R.id.send_hi -> openCommonWordDialog()
            R.id.send_image -> {
                // The picker opens only after the image permission is granted, and the emoji panel
                // is closed first.
                RXPermissionsUtil.request(this, RXPermissionsUtil.IMAGE,
                    object : RXPermissionsUtil.RXPermissionsReslutListener {
                        override fun onSuccess() {
                            emoji_view.visibility = View.GONE
                            ShowSelectDialog()
                        }

                        override fun onFaid() {
                            toastShort("没有权限 无法发送图片")
                        }

                    })
            }
            R.id.send_local -> sendLocal()
            else -> {}
        }
    }

    /**输入法发送或回车时发送文本*/
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Sends on an unspecified or send action, or on an Enter key event, and returns true for
        // every action so the editor's default handling is skipped.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND
            || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (et_input_msg.text.toString().trim().isNotEmpty()) {
                sendTextMassage(et_input_msg.text.toString().trim())
            }
        }
        return true
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    private var cmDialog: CommonWordDialog? = null
    /**
     * A new dialog is built on each call and filled from dataList. Its header click opens
     * CommonWordsActivity. An item click sends the word's content through sendTextMassage, so the
     * balance check applies to it as well.
     */
    private fun openCommonWordDialog() {
        cmDialog = CommonWordDialog(this)
        cmDialog?.addData(dataList)
        cmDialog?.setonClickListener {
            cmDialog?.dismissDialog()
            startActivity(CommonWordsActivity.createIntent(this))
        }
        cmDialog?.setItemClickListener(object : CommonWordsAdapter.onItemClicklistener {
            override fun onClickItem(word: CommonWordBean) {
                cmDialog?.dismissDialog()
                sendTextMassage(word.content)
            }

        })
        cmDialog?.showView()
    }

    /**
     * 发送文本聊天消息
     * @param msg 消息内容
     */
    private fun sendTextMassage(msg: String) {
        // sendTextMassage hides the emoji panel, rejects empty text with a toast, clears the input
        // box, and then sends only if isBalance allows it.
        emoji_view.visibility = View.GONE
        if (msg.isEmpty()) {
            MyToastUtil.ToastShort("内容不能为空")
            return
        }
        // The input is cleared before the balance check, so it is emptied even when isBalance
        // returns false.
        et_input_msg.setText("")
        emoji_view.visibility = View.GONE

        if (isBalance()) {
            // This activity is the send callback: onAttached adds the message to the list, and
            // onSuccess updates it and charges the balance.
            MessageManager.sendTextMsg(chatUserId, msg, this)
        }
    }

    /**语音通话弹窗*/
    private var callDialog: CallDialog? = null

    //录音监听
    private var recordListener = object : AudioPlayer.Recordlistener {
        override fun onStart() {
        }

        override fun onSuccess(audioPath: String, duration: Int) {
            sendAudioMasseage(audioPath, duration)
        }

        override fun onFail() {
            MyToastUtil.ToastCenterShort("语音太短")
            LogUtil.info("录音太短")
        }
    }

    /**
     * 发送语音聊天消息
     * @param audioPath 语音路径
     * @param duration 时长
     */
    private fun sendAudioMasseage(audioPath: String, duration: Int) {
        // Uses the same balance gate as text; callbacks arrive at this activity's onAttached and
        // onSuccess.
        if (isBalance()) {
            MessageManager.sendAudioMsg(chatUserId, audioPath, duration, this)
        }
    }

    /**表情显示隐藏*/
    private fun showEmoji() {
        // Toggles the emoji panel, forces text mode and scrolls to the last message.
        val visibility = emoji_view.visibility
        //表情显示隐藏
        emoji_view.visibility = if ((visibility == View.GONE)) View.VISIBLE else View.GONE
        //键盘处于弹起状态
        showkeyboard(true)
        listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
    }

    /**
     * Compares the visible frame with the keyboard-free bottom and pads chat_layout by the
     * difference. For example, with bottomInit 2000 and the keyboard open at rect.bottom 1200, the
     * bottom margin becomes 800; when it closes, rect.bottom is 2000 again and the margin is 0.
     * Every change also scrolls to the end and hides the emoji panel.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        chat_layout.getWindowVisibleDisplayFrame(rect)
        if (bottomInit <= rect.bottom) {
            bottomInit = rect.bottom
        }
        if (bottomLast != rect.bottom) {
            bottomLast = rect.bottom
            val params =
                chat_layout.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, bottomInit - rect.bottom)
            chat_layout.requestLayout()
            listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
            emoji_view.visibility = View.GONE
        }
    }


    /**发送图片消息*/
    private fun sendImage(imagePath: String) {
        if (isBalance()) {
            MessageManager.sendImageMsg(chatUserId, imagePath, object : RongIMClient.SendImageMessageCallback() {
                override fun onAttached(message: Message?) {
                    //消息已经存入消息数据，此回调不常用
                    message?.let { chatMsgAdapter.addData(it) }
                }

                override fun onSuccess(message: Message?) {
                    message?.let { chatMsgAdapter.updateData(it) }
                    //消息发送成功
                    val isWomen = LocalCacheManager.getInstance().userinfo?.gender == 0
                    if (!isWomen) {
                        mPresenter.sendMsgSuccess(chatUserId)
                        //扣除余额
                        chatBalance!!.apply {
                            // The local deduction keeps isBalance accurate until the next server
                            // refresh. For example, userCoin 100 with msgPrice 10 leaves 90.
                            userCoin -= msgPrice
                        }
                        LogUtil.infoToGson("余额", chatBalance)
                    }
                }

                override fun onError(message: Message?, code: RongIMClient.ErrorCode?) {
                    //发送消息失败
                    LogUtil.error("融云IM 图片  onError", code)
                }

                override fun onProgress(message: Message?, progress: Int) {
                    LogUtil.error("融云IM 图片  上传进度", progress)
                    //展示进度
                    message?.extra = progress.toString()
                    message?.let { chatMsgAdapter.progress(it.messageId, progress) }
                }
            }
            )
        }
        else{
            LogUtil.error("余额不足")
            toastShort("余额不足")
        }
    }

    /**
     * 视频通话
     */
    private fun callDialogShow() {
        // The dialog's choices come back through onCallVideo and onCallAudio.
        callDialog?.show(Integer.parseInt(chatUserId))
    }

    /**
     * 语音通话
     */
    private fun callAudio() {
        // Calling is refused when the partner id equals the logged-in user id, compared as
        // strings.
        val userinfo = LocalCacheManager.getInstance().userinfo
        val id: String = "${userinfo?.userId}"
        if (chatUserId == id) {
            toastShort("自己不能和自己语音通话哦")
        } else {
            startActivity(CallAudioActivity.createIntent(this,Integer.parseInt(chatUserId),chatUser))
        }
    }

    /**
     * Same self-call check as callAudio, but it starts CallVideoActivity.
     */
    private fun callVideo() { //与对方视频
        val userinfo = LocalCacheManager.getInstance().userinfo
        val id: String = "${userinfo?.userId}"
        if (chatUserId == id) {
            toastShort("自己不能和自己视频通话哦")
        } else {
            startActivity(CallVideoActivity.createIntent(this,Integer.parseInt(chatUserId),chatUser))
        }
    }

    /**
     * 位置数据返回
     */
    private fun initLocation() {
        // Observes LocationMessage on LiveDataBus for this activity's lifecycle. Each delivered
        // value is sent to the partner through MessageManager.sendLocation, and the entry is then
        // removed from the bus.
        LiveDataBus.getInstance()
            .post(LocationMessage::class.java)
            .observe(this) { msg ->
                MessageManager.sendLocation(
                    chatUserId, msg,
                    object: IRongCallback.ISendMessageCallback {

                        /**
                         * 消息已经存入消息数据库，此回调不常用
                         * @param message 消息模型
                         */
                        override fun onAttached(message: Message?) {
                            // Added and scrolled here, then replaced in place by onSuccess.
                            message?.let {
                                chatMsgAdapter.addData(it)
                                listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
                            }
                        }

                        /**
                         * 消息发送成功
                         * @param message 消息模型
                         */
                        override fun onSuccess(message: Message?) {
                            message?.let { chatMsgAdapter.updateData(it) }
                            listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
                        }

                        /**
                         * 消息发送失败
                         * @param message 消息模型
                         * @param errorCode 对应返回的错误码
                         */
                        override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                            LogUtil.errorToGson(errorCode)
                        }
                    }
                )
                LiveDataBus.getInstance().remove(LocationMessage::class.java)
            }
    }

    /**
     * Opens MapActivity once the location permission is granted; otherwise shows a toast.
     */
    private fun sendLocal() {
        RXPermissionsUtil.request(this, RXPermissionsUtil.LOCATION,
            object : RXPermissionsUtil.RXPermissionsReslutListener {
                override fun onSuccess() {
                    startActivity(MapActivity.createIntent(this@ChatActivity))
                }

                override fun onFaid() {
                    toastShort("没有权限 无法发送位置")
                }

            })
    }

    /**
     * A null dialog is only logged, and the safe call then does nothing.
     */
    private fun giftDialogShow() {
        if (giftDialog == null) {
            LogUtil.error("giftDialog null")
        }
        giftDialog?.show()
    }

    /**
     * Shared send callback for text and voice: the stored message is added and the list scrolls to
     * the end.
     */
    override fun onAttached(message: Message?) {
        LogUtil.infoToGson("融云IM  onAttached()", message)
        message?.let { chatMsgAdapter.addData(it) }
        listScrollTo(chatMsgAdapter.getAdapterDataEndIndex())
    }

    /**
     * Updates the sent message, and for users whose gender is not 0, reports the send to the
     * presenter and subtracts msgPrice from the cached balance.
     */
    override fun onSuccess(message: Message?) {
        LogUtil.infoToGson("融云IM  onSuccess()", message)
        message?.let { chatMsgAdapter.updateData(it) }
        //扣除余额
        val isWomen = LocalCacheManager.getInstance().userinfo?.gender == 0
        if (isWomen) {
            return
        }
        mPresenter.sendMsgSuccess(chatUserId)


        chatBalance!!.apply {
            userCoin -= msgPrice
        }
        LogUtil.infoToGson("余额", chatBalance)
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        LogUtil.errorToGson("融云IM onError()", errorCode)
    }

    /**
     * For sends that use this activity as callback, progress is only logged.
     */
    override fun onProgress(message: Message?, i: Int) {
        LogUtil.info("sendAudioon Progress $message")
    }

    override fun onCanceled(message: Message?) { //取消消息发送
        LogUtil.info("sendAudioonCanceled $message")
    }

    /**
     * Replaces the cached balance that isBalance and the success callbacks read and change.
     */
    override fun UserChatBalance(balance: ChatBalance) {
        LogUtil.info("余额", balance)
        chatBalance = balance
    }

    override fun onUserChatBalanceFail(msg: String) {
        toastTopShort(msg)
    }

    /**
     * 判断是否有聊天余额
     */
    private fun isBalance(): Boolean {
        val isWomen = LocalCacheManager.getInstance().userinfo?.gender == 0
        if (isWomen) {
            return true
        }
        val entity = chatBalance
        if (entity == null) {
            toastShort("网络异常！请下拉刷新")
            return false
        }
        val balance = entity.userCoin - entity.msgPrice
        if (balance >= 0) {
            // On an allowed send, a new balance is requested from the presenter when msgSum is a
            // multiple of 10.
            if (msgSum % 10 == 0) {
                mPresenter.getChatBalance(chatUserId)
            }
            return true
        } else {
            toastShort("余额不足")
            return false
        }
    }

    /**键盘状态更改*/
    fun showkeyboard(isInput: Boolean) {
        if (isInput) { //键盘弹起
            iv_audio_input.isSelected = false
            tv_input_audio.visibility = View.GONE
            et_input_msg.visibility = View.VISIBLE
        } else { //语音弹起
            iv_audio_input.isSelected = true
            tv_input_audio.visibility = View.VISIBLE
            et_input_msg.visibility = View.GONE
            emoji_view.visibility = View.GONE
        }
    }

    /**
     *  初始化表情输入
     */
    private fun initViewPager() {

        // Attaches the emoji picker to the text input so picked emoji go into et_input_msg.
        EmojiHelper.build(this).BindView(
            et_input_msg
            as EditText
        ).bindEmojiData()
    }

    /**
     * 长按录音
     */
    private fun initVoiceSend() {
        // Press-and-hold recording: ACTION_DOWN starts recording and ACTION_UP or ACTION_CANCEL
        // stops it, and the result arrives at recordListener. Without RECORD_AUDIO, the permission
        // is requested and false is returned, so this press records nothing and the user must
        // press again.
        tv_input_audio.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (!AudioManager.checkPermissionNoDialog(this@ChatActivity, Manifest.permission.RECORD_AUDIO)) {
                    RXPermissionsUtil.request(this@ChatActivity, RXPermissionsUtil.AUDIO,
                        object : RXPermissionsUtil.RXPermissionsReslutListener {
                            override fun onSuccess() {}

                            override fun onFaid() {
                                toastShort("没有权限不能发语音了")
                            }

                        })
                    return false
                }
                Log.i("initVoiceSend", "" + motionEvent.action)
                when (motionEvent.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> AudioPlayer.getInstance().stopRecord()
                    MotionEvent.ACTION_DOWN -> {
                        mStartRecordY = motionEvent.y
                        AudioPlayer.getInstance()
                            .startRecord(
                                this@ChatActivity,
                                recordListener
                            )
                    }
                }
                // Returning true after ACTION_DOWN keeps the later events of the same gesture
                // coming to this listener, so the release can stop recording.
                return true
            }
        })
    }

    /**初始化消息*/
    private fun initMessageList() {
        // The adapter gets the partner's ChatUser, and this activity receives its gift, long-press
        // and menu events.
        chatMsgAdapter = ChatMessageAdapter(this, chatUser)
        val linearLayoutManager = LinearLayoutManager(this)
        chat_info_list.layoutManager = linearLayoutManager
        chat_info_list.adapter = chatMsgAdapter
        chatMsgAdapter.setListner(this)
    }

    /**
     * Reads the visible frame once to set both the baseline and the last bottom, then starts the
     * layout listener.
     */
    private fun initRect() {
        rect = Rect()
        chat_layout.getWindowVisibleDisplayFrame(rect)
        bottomInit = rect.bottom
        bottomLast = bottomInit
        chat_layout.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
    }

    /**消息列表滑动到指定位置*/
    private fun listScrollTo(index: Int) {
        chat_info_list.scrollToPosition(index)
    }

    /**
     * Pull-down loads older history rather than reloading the page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getMessageList(true)
    }

    /**
     * 获取消息记录
     */
    private fun getMessageList(isLoad: Boolean) { // 获取历史消息记录
        // With isLoad true, the oldest message in the adapter (index 0) becomes the anchor and 15
        // older messages are fetched; with an empty adapter, -1 is kept. With isLoad false, the
        // adapter is cleared and the latest 15 are fetched.
        var oldestMessageId = -1 // 默认是-1,表示最后一条,即最新一条
        val count = 15 // 每次拉取消息数量
        if (isLoad) { // 以当前列表中最早的一条消息为起点向前加载
            if (chatMsgAdapter.getAdapterData().isNotEmpty()) {
                val lastValue = chatMsgAdapter.getAdapterData()[0]
                oldestMessageId = lastValue.messageId
                LogUtil.info("oldestMessageId: $oldestMessageId")
            }
        } else {
            chatMsgAdapter.deleteAllData()
        }

        // Requests one page of private-conversation history anchored at oldestMessageId; every
        // outcome ends the refresh animation.
        RongIMClient.getInstance().getHistoryMessages(
            Conversation.ConversationType.PRIVATE,
            chatUserId, oldestMessageId, count,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(messages: List<Message>) {
                    if (messages.isEmpty()) {
                        chat_smart.finishRefresh() //结束刷新
                        return
                    }
                    /**
                     * 返回的消息从新到旧排列
                     * 需要确定我们的消息显示顺序从旧到新
                     */
                    Collections.reverse(messages)
                    chatMsgAdapter.addData(messages)
                    // With a full page of 15, this scrolls to position 14.
                    listScrollTo(messages.size - 1)
                    chat_smart.finishRefresh()
                }

                override fun onError(e: RongIMClient.ErrorCode) {
                    toastShort("消息获取失败")
                    chat_smart.finishRefresh()
                }
            })
    }

    /**
     * 点击焦点EditText以外的区域时需要隐藏键盘
     * @param v 事件视图
     * @param event 点击事件
     * @return 返回
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window rectangle. The comparisons are strict, so a touch exactly on an edge counts as
        // outside.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的 location 位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 点击表情区域以外时隐藏表情
     * @param v 事件视图
     * @param event 点击事件
     * @return 返回
     */
    private fun isHideEmoji(v: View?, event: MotionEvent): Boolean {
        // Same rectangle test as isShouldHideInput, but for any non-null view.
        if (v != null) {
            val leftTop = intArrayOf(0, 0)
            //获取视图当前的 location 位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 按下时在输入框或表情区域以外，隐藏键盘和表情
     * @param ev 点击事件
     * @return 返回
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On ACTION_DOWN, the soft keyboard is hidden when the press is outside the focused
        // EditText, and the emoji panel is hidden when the press is outside it. Normal dispatch
        // then follows.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            var v = currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            v = findViewById(R.id.emoji_view)
            if (isHideEmoji(v, ev)) {
                if (findViewById<View>(R.id.emoji_view).visibility == View.VISIBLE) {
                    findViewById<View>(R.id.emoji_view).visibility = View.GONE
                }
            }
            return super.dispatchTouchEvent(ev)
        }
        // For all other actions, it calls the window's dispatch and falls back to onTouchEvent.
        return window.superDispatchTouchEvent(ev) || onTouchEvent(ev)
    }

    /**选择图片功能*/
    private fun ShowSelectDialog() {
        // A null or empty path shows a toast; otherwise the image goes through sendImage and its
        // balance check.
        PicetureUtil.loadLocalImage(this, object : PicetureUtil.OnFileSelectorOneResultListener {
            override fun onResult(filePath: String?) {
                if (filePath.isNullOrEmpty()) {
                    MyToastUtil.ToastShort("找不到图片")
                    return
                }
                sendImage(filePath)
            }

            override fun onCancel() {
                LogUtil.info("取消选图")
            }
        })
    }

    /**
     * Releases the recorder and removes the RongIM receive listener and the layout listener added
     * in init before the base teardown.
     */
    override fun onDestroy() {
        AudioPlayer.getInstance().releaseRecorder()
        RongIMClient.removeOnReceiveMessageListener(receiveMessageWrapperListener)
        chat_layout.viewTreeObserver.removeOnGlobalLayoutListener(
            globalLayoutListener
        )
        super.onDestroy()
    }

    /**
     * 礼物消息点击播放
     */
    override fun onClickPlayGift(giftId: Int) {
        // Plays the gift animation from the local file path stored for that gift id. Without a
        // stored record, only a loading toast is shown.
        val giftInfo = GiftInfoDaoManager.getInstance().query(giftId)
        if (giftInfo != null) {
            playDialog?.payGift(giftInfo.localPath)
        } else {
            MyToastUtil.ToastCenter("加载中")
        }
    }

    private var messagePopupWindow: ChatMenuPopupWindow? = null
    /**长按消息弹出菜单*/
    override fun onLongClick(date: Message, v: View) {
        // Shows the message menu anchored at the long-pressed view; its choices return through
        // onRevoke, onCopy and onDelete.
        messagePopupWindow?.show(v, date)
    }

    /**视频通话点击*/
    override fun onCallVideo() {
        callVideo()
    }

    /**语音通话点击*/
    override fun onCallAudio() {
        callAudio()
    }

    /**
     * Recall is refused once the elapsed time reaches 2 whole minutes under integer division. For
     * example, 119 s gives 119000 / 1000 / 60 = 1 and is allowed, while 120 s gives 2 and is
     * refused.
     */
    override fun onRevoke(currentMessage: Message) {
        val currentTimeMillis = Calendar.getInstance().timeInMillis
        val sentTime = currentMessage.sentTime
        if ((currentTimeMillis - sentTime) / 1000 / 60 >= 2) {
            toastCentertShort("发送超2分钟，不能撤销")
            return
        }
        // Messages of type "rx:GiftImgTextMsg" and "RC:RcNtf" cannot be recalled.
        when (currentMessage.objectName) {
            "rx:GiftImgTextMsg","RC:RcNtf"->{
                toastCentertShort("当前消息不撤销")
                return
            }
        }
        RongIMClient.getInstance()
            .recallMessage(currentMessage, " ", object : RongIMClient.ResultCallback<RecallNotificationMessage?>() {
                override fun onSuccess(recallNotificationMessage: RecallNotificationMessage?) {
                    //消息撤回成功
                    LogUtil.info("撤销成功")
                    // The message leaves the list only after RongIM reports a successful recall.
                    chatMsgAdapter.deleteData(currentMessage)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {
                    LogUtil.info(errorCode)
                    //消息撤回失败，errorCode 查看失败原因
                }
            })
    }

    /**
     * Only "RC:TxtMsg" messages are copied, and their text goes to the clipboard as plain text
     * under a fixed label.
     */
    override fun onCopy(currentMessage: Message) { //复制
        when (currentMessage.objectName) {
            "RC:TxtMsg" -> {
                val msgbody = currentMessage.content as TextMessage
                val msg = msgbody.content
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val copyLable = "sheraCode"
                val mClipData = ClipData.newPlainText(copyLable, msg)
                clipboard.setPrimaryClip(mClipData)
                MyToastUtil.ToastCenterShort("已复制")
            }
            else -> {
                toastCentertShort("当前消息不支持复制")
            }
        }
    }

    /**
     * Deletes the message by its local id and removes it from the adapter only on success; errors
     * are only logged.
     */
    override fun onDelete(currentMessage: Message) {
        val messageId = intArrayOf(currentMessage.messageId)
        val RCLIM = RongIMClient.getInstance()
        RCLIM.deleteMessages(messageId, object : RongIMClient.ResultCallback<Boolean?>() {
            override fun onSuccess(isDelete: Boolean?) {
                LogUtil.info("删除成功")
                chatMsgAdapter.deleteData(currentMessage)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                LogUtil.info("$errorCode")
            }
        })
    }

    companion object {
        /**
         * CHATUSER_INFO is the intent extra key written by createIntent and read by initUser.
         */
        const val CHATUSER_INFO = "chatuser_info" //聊天对象信息

        /**
         * @param chatUser 聊天账户对象数据
         * 外部启动聊天页面方法
         */
        fun createIntent(context: Context, chatUser: ChatUser): Intent {
            // Serializes the ChatUser to JSON with the same GsonUtil instance that initUser uses
            // to decode it.
            val mIntent = Intent(context, ChatActivity::class.java)
            val chatUserGson = GsonUtil.getGson().toJson(chatUser)
            mIntent.putExtra(CHATUSER_INFO, chatUserGson)
            return mIntent
        }
    }
}
