/*
 * Runs a one-to-one video call on the RongCloud call SDK, either placing a call or answering one.
 * init reads call_type from the intent. Type 33 shows the dialing screen and asks CallPresenter
 * for call info; callVideoResult then starts the call, packing the caller's profile and the call
 * info as JSON into the call's extra. Type 50 unpacks that extra on the callee side. After that,
 * SDK callbacks drive the screens: onCallConnected swaps in the in-call layout, reports the call
 * to the presenter and starts a one-second timer that, for gender 1 users, hangs up once
 * call_time_remaining minutes are used. A message listener plays gifts sent by the other party,
 * and onDestroy removes the listeners and hangs up.
 */
package com.quadetec.nightcore.view.activity.chat

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.opengl.GLSurfaceView
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.mvp.Interface.CallVideoView
import com.quadetec.nightcore.mvp.Presenter.CallPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.VibrateUtil
import com.quadetec.nightcore.view.Util.baiduBeauty.BeautyUtil
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXGiftMessage
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.dialog.GiftDialog
import com.quadetec.nightcore.view.dialog.Loading
import com.quadetec.nightcore.view.dialog.PlayGiftDialog

import io.rong.calllib.IRongCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile

import java.util.Timer
import java.util.TimerTask

import jp.wasabeef.glide.transformations.BlurTransformation

class CallVideoActivity : BaseActivity(), CallVideoView, IRongCallListener, View.OnClickListener,
    SensorEventListener {

    /**
     * Built by initGiftDialog only once chatUser has a non-blank userID. It stays null otherwise,
     * and the gift button then retries building it.
     */
    private var giftDialog: GiftDialog? = null

    /**
     * Plays gift animations for gift messages from the other party; it is created in init before
     * any message can be handled.
     */
    private lateinit var playGiftDialog: PlayGiftDialog

    /**
     * Answer button on the dialing view. It is null until DialingView or initAnswerView looks it
     * up, hence the safe calls.
     */
    private var btn_through: ImageView? = null

    /**
     * Points first at the dialing view's hang-up button; callConnected reassigns it to the in-call
     * video_call_finsh button.
     */
    private var btn_hung_up: ImageView? = null

    /**
     * Small overlay card holding whichever video stream is not shown full size; tapping it swaps
     * the two.
     */
    private lateinit var rv_call_small_preview: CardView

    /**
     * Full-size container inside calling_view for the main video stream.
     */
    private lateinit var fl_content: FrameLayout

    /**
     * Seconds counted since the call connected, incremented on the Timer thread;
     * onCallDisconnected reports a hang-up only when it is at least 3.
     */
    private var call_video_time = 0

    /**
     * Ticks once per second while connected; stopTimer cancels it and resets it to null so
     * startTimer can create a new one.
     */
    private var timer: Timer? = null

    /**
     * Root container into which either dialing_view or calling_view is swapped.
     */
    private lateinit var contextFrameLayout: FrameLayout

    private lateinit var dialing_view: View

    private lateinit var calling_view: View
    /**
     * True while the local stream is in the small card and the remote stream is full size;
     * swichVideo flips it after each swap.
     */
    private var swichVideo = true
    /**
     * Local camera surface taken from the beauty helper when the call connects; ShowPreview places
     * it in the small card.
     */
    private var localVideo: GLSurfaceView? = null
    private var remoteVideo: SurfaceView? = null
    private lateinit var baiduBeatyUtil: BeautyUtil
    private var video_mute_switch: ImageView? = null
    private var video_speaker_switch: ImageView? = null
    private var show_time_text: TextView? = null
    /**
     * Keys of the JSON map sent as the call's extra; DialingView on the caller side and initAnswer
     * on the callee side must use the same keys.
     */
    private val CALL_VIDEO_USERINFO = "USER_INFO"
    private val CALL_VIDEO_CALLINFO = "CALL_INFO"
    override fun layoutId() = R.layout.activity_call_video

    /**
     * Presenter success callback for callVideo: hides the loading dialog shown by initCallView and
     * continues placing the call.
     */
    override fun callVideoResult(data: SingleCallInfo) {
        Loading.dissDialog()
        DialingView(data)

    }

    /**
     * Presenter failure callback: shows the message and closes the screen one second later so the
     * toast stays visible.
     */
    override fun onFail(msg: String) {
        Loading.dissDialog()
        toastCentertShort(msg)
        ThreadPoolUtil.timing({
            finish()
        }, 1000)
    }

    /**
     * Order matters here. The call listener and message listener are registered and the views
     * inflated before the call type is acted on, because initCallView and initAnswer use
     * dialing_view and SDK callbacks can arrive as soon as a call starts.
     */
    override fun init() {
        RongCallClient.getInstance().setVoIPCallListener(this)
        initMessageListener()
        playGiftDialog =
            PlayGiftDialog.Builder(this).bindLifecycles(lifecycle).initDialog()
        initView()
        baiduBeatyUtil = BeautyUtil.build(this).initBeaduBeauty()
        // Without a cached logged-in user the lateinit userinfo would stay unset, so the screen
        // hangs up and closes at once.
        val userinfo = LocalCacheManager.instance.userinfo
        if (userinfo == null) {
            MyToastUtil.ToastCenterShort("登录用户信息异常")
            hung_up()
            finish()
            return
        } else {
            this.userinfo = userinfo
        }


        callPresenter = CallPresenter(this)
        callType = intent.getIntExtra("call_type", -1)
        LogUtil.info("callType", "$callType")
        show_time_text?.visibility = View.GONE
        // This is a companion field shared across instances, so it is reset here to avoid carrying
        // over a previous call's allowance.
        call_time_remaining = 0
        when (callType) {
            // 拨打
            33 -> {
                initCallView()
            }
            // 接听
            50 -> {
                initAnswer()
            }
            else -> {
                // An unknown call type, including the default -1 when the extra is missing, closes
                // the screen after one second and skips the gift dialog.
                ThreadPoolUtil.timing({
                    finish()
                }, 1000)
                return
            }

        }
        //初始化礼物弹窗
        initGiftDialog()
    }

    /**
     * Runs from init after chatUser is set (initCallView for placed calls, initAnswer for answered
     * ones) and again from the gift button. It does nothing until chatUser has a non-blank userID,
     * and the ID goes through toInt, so a non-numeric ID throws.
     */
    fun initGiftDialog() {
        if (chatUser == null || chatUser!!.userID.isNullOrBlank()) {
            return
        }
        giftDialog =
            GiftDialog.Build(this).sendUser(chatUser!!.userID!!.toInt()).bindLifecycles(lifecycle)
    }

    /**
     * Paired with removeOnReceiveMessageListener in onDestroy, since the listener holds a
     * reference to this activity.
     */
    fun initMessageListener() {
        //消息监听
        RongIMClient.addOnReceiveMessageListener(messageWrapperListener)
    }

    /**
     * 消息监听
     */
    val messageWrapperListener = object : OnReceiveMessageWrapperListener() {
        // Called off the UI thread, so the work is posted to the UI thread before touching dialogs
        // and toasts. Only messages from the current call partner with object name
        // rx:GiftImgTextMsg are handled, and the gift plays only if its record, looked up by the
        // message id, is already in the local gift database.
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            this@CallVideoActivity.runOnUiThread {
                message?.let {
                    if (it.senderUserId == chatUser?.userID) {
                        when (it.objectName) {
                            "rx:GiftImgTextMsg" -> {
                                // The cast assumes every message with this object name carries an
                                // RXGiftMessage content.
                                val giftMsg = it.content as RXGiftMessage
                                val findGift = GiftInfoDaoManager.getInstance().query(giftMsg.id)
                                if (findGift != null) {
                                    //直接播放
                                    playGiftDialog.payGift(findGift.localPath)
                                } else {
                                    toastCentertShort("礼物加载中")
                                }
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both layouts are inflated once without a parent and later added to contextFrameLayout. The
     * in-call controls are wired here even though calling_view is shown only after the call
     * connects.
     */
    fun initView() {
        contextFrameLayout = findViewById(R.id.fl_content_layout)
        dialing_view = LayoutInflater.from(this).inflate(R.layout.view_call_video_dialing, null)
        calling_view = LayoutInflater.from(this).inflate(R.layout.view_call_video_calling, null)
        calling_view.findViewById<View>(R.id.btn_switch_camera).setOnClickListener(this)
        video_mute_switch = calling_view.findViewById(R.id.video_mute_switch)
        // Selected means muted. False therefore starts with the microphone on, matching the
        // setEnableLocalAudio call in onClick.
        video_mute_switch?.isSelected = false
        video_speaker_switch = calling_view.findViewById(R.id.video_speaker_switch)
        video_speaker_switch?.isSelected = false
        fl_content = calling_view.findViewById(R.id.fl_content)
        rv_call_small_preview = calling_view.findViewById(R.id.rv_call_small_preview)
        show_time_text = calling_view.findViewById(R.id.show_time_text)
        rv_call_small_preview.setOnClickListener(this)
        video_mute_switch?.setOnClickListener(this)
        video_speaker_switch?.setOnClickListener(this)
        calling_view.findViewById<ImageView>(R.id.video_call_gift).setOnClickListener(this)
    }

    /**
     * 初始化单呼界面
     */
    fun initCallView() {
        // Caller flow: the callee ID comes from createIntent, and -1 means it was missing, so the
        // screen closes after one second.
        val userid = intent.getIntExtra("toUserId",-1)
        LogUtil.info("userid","$userid")
        if (userid == -1) {
            LogUtil.error("没有通话 userID")
            ThreadPoolUtil.timing({
                finish()
            }, 1000)
            return
        }
        toCallUserId = userid
        val userGson = intent.getStringExtra("chatUser")
        LogUtil.info("userGson", userGson)
        // createIntent passes the callee profile as JSON; the chatUser!! uses below rely on it
        // being present.
        chatUser = GsonUtil.gson.fromJson(userGson, ChatUser::class.java)
        contextFrameLayout.addView(dialing_view)
        btn_through?.visibility = View.GONE
        val iv_callvideo_bg = dialing_view.findViewById<ImageView>(R.id.iv_callvideo_bg)
        val iv_avatar = dialing_view.findViewById<ImageView>(R.id.iv_avatar)
        val tv_userName = dialing_view.findViewById<TextView>(R.id.tv_userName)
        // The same resized avatar URL is loaded twice: blurred as the background and plain as the
        // avatar.
        val url = ImageUrlHelp.x600(chatUser!!.avatar)
        Glide.with(this).load(url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(300, 3)))
            .into(iv_callvideo_bg)
        Glide.with(this).load(url).into(iv_avatar)
        tv_userName.text = chatUser!!.nickname
        // Local video is disabled on the SDK; once connected, outgoing video goes through
        // baiduBeatyUtil.pushCustomVideoStream in callConnected.
        RongCallClient.getInstance().setEnableLocalVideo(false)
        Loading.loadingDialog(this, "加载中...")
        // The result arrives in callVideoResult on success or in onFail.
        callPresenter?.callVideo(userid)

    }

    /**
     * Receives the presenter's call info. For gender 1 it first checks the allowance, then fills
     * the price and label text, and finally starts the SDK call.
     */
    fun DialingView(callInfo: SingleCallInfo) {
        toastCentertShort("正在拨打视频...")
        if (userinfo.gender == 1) {
            //男性检测余额
            call_time_remaining = callInfo.maxTalkMin + (callInfo.freeVideoNum ?: 0)
            when (call_time_remaining) {
                0 -> {
                    MyToastUtil.ToastCenterShort("您的余额不足，系统已给您挂断通话")
                    hung_up()
                    finish()
                    return
                }
                1, 2 -> {
                    toastCentertShort("您的可通话时间不足3分钟")
                }
                else -> {

                }
            }
        }
        // Stored so onCallConnected, onCallDisconnected and the gift button can use callId and
        // payPrice.
        this.callInfo = callInfo
        val tv_pay_price = dialing_view.findViewById<TextView>(R.id.tv_pay_price)!!
        val tv_price = dialing_view.findViewById<TextView>(R.id.tv_price)!!
        val tv_user_lable = dialing_view.findViewById<TextView>(R.id.tv_user_lable)!!
        btn_through = dialing_view.findViewById(R.id.btn_through)
        btn_through?.setOnClickListener(this)
        btn_hung_up = dialing_view.findViewById(R.id.btn_hung_up)
        btn_hung_up?.setOnClickListener(this)
        // Reads the cached user again instead of this.userinfo; if it is null, nothing is shown
        // and no call is started.
        val mUserInfo = LocalCacheManager.instance.userinfo
        if (mUserInfo != null) {
            if (mUserInfo.gender == 0) {
                //自己是女性  接听
                tv_pay_price.visibility = View.GONE
                tv_price.visibility = View.GONE
                if (callInfo.femaleLables != null) {
                    // Joins the label names with "、" and drops the trailing separator, so labels A
                    // and B give "A、B"; an empty list gives an empty string.
                    var lable = ""
                    for (l in callInfo.femaleLables!!) {
                        lable += "${l.labelName}、"
                    }
                    lable = lable.dropLast(1)
                    tv_user_lable.text = "他是这样的男生：${lable}"
                }
            }
            if (mUserInfo.gender == 1) {
                //自己是男性
                tv_price.text = "对方设置了视频收费：" + callInfo.charge + "星币"
                tv_pay_price.text = "您将支付" + callInfo.payPrice + "星币/分钟"
                if (callInfo.melaLables != null) {
                    val labields = callInfo.melaLables!!
                    var lable = ""
                    for (l in labields) {
                        lable += "${l.labelName}、"
                    }
                    //删除掉最后一个逗号
                    lable = lable.dropLast(1)
                    tv_user_lable.text = "她是这样的女生：$lable"
                }
            }
            // Builds the extra for the callee. USER_INFO holds the caller's own profile and
            // CALL_INFO the call info, each as JSON, and the whole map is then encoded as JSON.
            // initAnswer decodes it with the same keys.
            val map = mutableMapOf<String, String>()
            val chatUser = ChatUser(
                "${mUserInfo.userId}",
                mUserInfo.avatar,
                mUserInfo.nickname
            )
            map[CALL_VIDEO_USERINFO] = GsonUtil.gson.toJson(chatUser)
            map[CALL_VIDEO_CALLINFO] = GsonUtil.gson.toJson(callInfo)
            //参数1是通话人id（接打电话）
            callVideo("$toCallUserId", GsonUtil.gson.toJson(map))
        } else {
            return
        }

    }

    /**
     * 发起视频通话
     */
    fun callVideo(userId: String, extra: String) {
        // Private one-to-one call: the target ID and the single-entry user list name the same
        // user, and the extra string travels with the call.
        val conversationType = Conversation.ConversationType.PRIVATE
        val userIds = ArrayList<String>()
        userIds.add(userId)
        val mediaType = RongCallCommon.CallMediaType.VIDEO
        RongCallClient.getInstance().startCall(conversationType, userId, userIds, null, mediaType,extra)
    }

    /**
     * Callee flow: shows the dialing screen with the answer button and decodes the caller's extra
     * from the intent.
     */
    fun initAnswer() {
        contextFrameLayout.removeAllViews()
        contextFrameLayout.addView(dialing_view)
        btn_through?.visibility = View.VISIBLE
        val extraGson = intent.getStringExtra("extra")
        // ExtraMapTypeToken supplies the full generic Map<String, String> type, so Gson decodes
        // the values as strings.
        val extraMap: Map<String, String> = GsonUtil.gson.fromJson(extraGson, ExtraMapTypeToken().type)
        LogUtil.info("Gson MAp", extraGson)
        val userGson = extraMap[CALL_VIDEO_USERINFO]
        val callGson = extraMap[CALL_VIDEO_CALLINFO]
        val user = GsonUtil.gson.fromJson(userGson, ChatUser::class.java)
        val callInfo = GsonUtil.gson.fromJson(callGson, SingleCallInfo::class.java)
        LogUtil.info("通话信息", callInfo)
        // Same allowance check as in DialingView, applied when the answering user has gender 1.
        if (userinfo.gender == 1) {
            //男性检测余额
            call_time_remaining = callInfo.maxTalkMin + (callInfo?.freeVideoNum ?: 0)
            LogUtil.info("通话信息", call_time_remaining)
            when (call_time_remaining) {
                0 -> {
                    MyToastUtil.ToastCenterShort("您的余额不足，系统已给您挂断通话")
                    hung_up()
                    finish()
                    return
                }
                1, 2 -> {
                    toastCentertShort("您的可通话时间不足3分钟")
                }
                else -> {

                }
            }
        }
        // The fields are set after the view is filled; initGiftDialog, called later in init,
        // relies on chatUser being set here.
        initAnswerView(user, callInfo)
        this.callInfo = callInfo
        this.chatUser = user
    }


    /**
     * Matches the label part of DialingView, but also fills the caller's name and avatar and hides
     * the label line when the joined label string is empty.
     */
    fun initAnswerView(user: ChatUser, callInfo: SingleCallInfo) {


        LogUtil.info(callInfo)
        val iv_callvideo_bg = dialing_view.findViewById<ImageView>(R.id.iv_callvideo_bg)
        val iv_avatar = dialing_view.findViewById<ImageView>(R.id.iv_avatar)
        val tv_userName = dialing_view.findViewById<TextView>(R.id.tv_userName)
        val tv_pay_price = dialing_view.findViewById<TextView>(R.id.tv_pay_price)
        val tv_price = dialing_view.findViewById<TextView>(R.id.tv_price)
        val tv_user_lable = dialing_view.findViewById<TextView>(R.id.tv_user_lable)
        btn_through = dialing_view.findViewById(R.id.btn_through)
        btn_through?.setOnClickListener(this)
        btn_hung_up = dialing_view.findViewById(R.id.btn_hung_up)
        btn_hung_up?.setOnClickListener(this)
        val url = ImageUrlHelp.x600(user.avatar)
        Glide.with(this).load(url)
            .apply(RequestOptions.bitmapTransform(BlurTransformation(300, 3)))
            .into(iv_callvideo_bg)
        Glide.with(this).load(url).into(iv_avatar)
        tv_userName.text = user.nickname
        val mUserInfo = LocalCacheManager.instance.userinfo
        if (mUserInfo != null) {
            if (mUserInfo.gender == 0) {
                //自己是女性  接听
                tv_pay_price.visibility = View.GONE
                tv_price.visibility = View.GONE
                if (callInfo.femaleLables != null) {
                    var lable = ""
                    for (l in callInfo.femaleLables!!) {
                        lable += "${l.labelName}、"
                    }
                    lable = lable.dropLast(1)
                    // An empty label list joins to "", so the label line is hidden instead of
                    // showing a bare prefix.
                    tv_user_lable.visibility = if (lable.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "他是这样的男生：${lable}"
                }
            }
            if (mUserInfo.gender == 1) {
                //自己是男性
                tv_price.text = "对方设置了视频收费：" + callInfo.charge + "星币/分钟"
                tv_pay_price.text = "您将支付" + callInfo.payPrice + "星币/分钟"
                if (callInfo.melaLables != null) {
                    val labields = callInfo.melaLables!!
                    var lable = ""
                    for (l in labields) {
                        lable += "${l.labelName}、"
                    }
                    //删除掉最后一个逗号
                    lable = lable.dropLast(1)
                    tv_user_lable.visibility = if (lable.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "她是这样的女生：$lable"

                }
            }
        }
    }

    override fun initData() {
    }

    /**
     * call_time_remaining lives in the companion, so it is shared across instances; init resets
     * it.
     */
    companion object {
        var call_time_remaining = 0
        /**
         * Intent for placing a call (type 33) to toUserId, with the callee profile as JSON.
         */
        fun createIntent(mContext: Context, toUserId: Int, chatUser: ChatUser) =
            Intent(mContext, CallVideoActivity::class.java).apply {
                putExtra("call_type", 33)
                putExtra("toUserId", toUserId)
                putExtra("chatUser", GsonUtil.gson.toJson(chatUser))
            }

        /**
         * Intent for answering (type 50); extra is the JSON string the caller passed to startCall.
         */
        fun createIntent(mContext: Context, extra: String) =
            Intent(mContext, CallVideoActivity::class.java).apply {
                putExtra("call_type", 50)
                putExtra("extra", extra)
            }
    }


    /**
     * Switches to the in-call layout and rebinds the hang-up button to the in-call one. The custom
     * video stream is pushed only from here.
     */
    fun callConnected() {
        contextFrameLayout.removeAllViews()
        btn_through?.visibility = View.GONE
        contextFrameLayout.addView(calling_view)
        btn_hung_up = calling_view.findViewById(R.id.video_call_finsh)
        btn_hung_up?.setOnClickListener(this)
        baiduBeatyUtil.pushCustomVideoStream()
    }

    private var toCallUserId = -1
    private var callType = -1
    private var chatUser: ChatUser? = null
    private var callInfo: SingleCallInfo? = null
    private var callPresenter: CallPresenter? = null
    /**
     * lateinit: init sets it before any path that reads it, and returns early without it only
     * after finishing the screen.
     */
    private lateinit var userinfo: UserInfoBean




    /**
     * Called when the remote custom stream arrives. Remote video goes full size in fl_content, and
     * the local GL surface, if already set, goes in the small card with Z-order flags so it draws
     * above the full-size surface.
     */
    fun ShowPreview(remoteVideo: SurfaceView?) {
        val parent = fl_content
        fl_content.visibility = View.VISIBLE

        parent.removeAllViews()
        if (remoteVideo != null) {
            this.remoteVideo = remoteVideo
            // -1 and -1 are MATCH_PARENT for width and height.
            parent.addView(remoteVideo, RelativeLayout.LayoutParams(-1, -1))

        }
        rv_call_small_preview.visibility = View.VISIBLE
        rv_call_small_preview.removeAllViews()
        if (localVideo != null) {
            val mLocalVideo: GLSurfaceView = localVideo as GLSurfaceView
            this.localVideo = mLocalVideo
            mLocalVideo.setZOrderOnTop(true)
            mLocalVideo.setZOrderMediaOverlay(true)
            rv_call_small_preview.addView(mLocalVideo)

        }
    }

    /**
     * 交换大小视频窗口
     */
    fun swichVideo() {
        // Swaps the two surfaces between fl_content and the small card, moving the Z-order flags
        // with them so the small one draws on top. The casts assume each container holds the
        // expected surface type; any exception is only printed, and the flag is left unchanged.
        try {
            var mLocalView: GLSurfaceView? = null
            var mRemoteView: SurfaceView? = null
            if (swichVideo) {
                mLocalView = rv_call_small_preview.getChildAt(0) as GLSurfaceView
                mRemoteView = fl_content.getChildAt(0) as SurfaceView
                fl_content.removeAllViews()
                rv_call_small_preview.removeAllViews()
                mLocalView.setZOrderOnTop(false)
                mLocalView.setZOrderMediaOverlay(false)
                fl_content.addView(mLocalView, RelativeLayout.LayoutParams(-1, -1))
                // requestRender asks the re-attached GL surface to draw a frame.
                mLocalView.requestRender()
                mRemoteView.setZOrderOnTop(true)
                mRemoteView.setZOrderMediaOverlay(true)
                rv_call_small_preview.addView(mRemoteView)
            } else {
                mRemoteView = rv_call_small_preview.getChildAt(0) as SurfaceView
                mLocalView = fl_content.getChildAt(0) as GLSurfaceView
                fl_content.removeAllViews()
                rv_call_small_preview.removeAllViews()
                mRemoteView.setZOrderOnTop(false)
                mRemoteView.setZOrderMediaOverlay(false)
                fl_content.addView(mRemoteView, RelativeLayout.LayoutParams(-1, -1))
                mLocalView.setZOrderOnTop(true)
                mLocalView.setZOrderMediaOverlay(true)
                rv_call_small_preview.addView(mLocalView)
                mLocalView.requestRender()
            }
            fl_content.visibility = View.VISIBLE
            rv_call_small_preview.visibility = View.VISIBLE
            swichVideo = !swichVideo
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Camera and beauty processing follow the activity lifecycle: started on resume, camera
     * stopped on pause.
     */
    override fun onResume() {
        super.onResume()
        baiduBeatyUtil.onStartAR()
    }

    override fun onPause() {
        super.onPause()
        baiduBeatyUtil.stopCamera()
    }

    /**
     * Releases the beauty helper, removes the message listener, hangs up any remaining session and
     * clears the call listener, so SDK callbacks stop reaching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        baiduBeatyUtil.release()
        RongIMClient.removeOnReceiveMessageListener(messageWrapperListener)
        hung_up()
        RongCallClient.getInstance().setVoIPCallListener(null)
    }


    /**
     * Only informs the user; the layout switch happens in onCallConnected.
     */
    override fun onRemoteUserAccept(userId: String?, mediaType: RongCallCommon.CallMediaType?) {
        LogUtil.info("通话已连接成功。")
        MyToastUtil.ToastCenterShort("通话已建立")
    }

    override fun onMediaTypeChanged(userId: String?, mediaType: RongCallCommon.CallMediaType?, video: SurfaceView?) {
        LogUtil.info("当通话中的某一个参与者切换通话类型")
    }

    override fun onRemoteUserInvited(userId: String?, mediaType: RongCallCommon.CallMediaType?) {

        LogUtil.info("通话中的某一个参与者，邀请好友加入通话。")
    }

    override fun onAudioLevelReceive(audioLevel: HashMap<String, String>?) {

    }

    /**
     * On connect: cancels vibration, shows the in-call layout, reports the call ID to the
     * presenter, keeps the beauty helper's local surface for ShowPreview and starts the timer.
     */
    override fun onCallConnected(callSession: RongCallSession?, localVideo: SurfaceView?) {
        LogUtil.info("已建立通话。")
        VibrateUtil.virateCancle(this)
        callConnected()
        callInfo?.let {
            callPresenter?.callSuccess(it.callId)
        }
        val mlocalVideo = baiduBeatyUtil.mLocalVideo
        if (mlocalVideo != null) {
            this.localVideo = mlocalVideo
        }
        startTimer()
    }

    override fun onAudioLevelSend(audioLevel: String?) {

    }

    /**
     * Reports the hang-up to the presenter only if call info exists and at least 3 seconds were
     * counted; the screen closes in every case.
     */
    override fun onCallDisconnected(callSession: RongCallSession?, reason: RongCallCommon.CallDisconnectedReason?) {
        LogUtil.info("通话结束。")
        VibrateUtil.virateCancle(this)
        if (callInfo != null) {
            if (call_video_time >= 3) {
                //挂断电话
                callPresenter?.hangUpCall(callInfo!!.callId)
            }
        }
        finish()
    }

    override fun onSensorChanged(event: SensorEvent?) {

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun onRemoteCameraDisabled(userId: String?, disabled: Boolean) {
        LogUtil.info("远端参与者 camera 状态发生变化时")
    }

    override fun onRemoteUserJoined(
        userId: String?,
        mediaType: RongCallCommon.CallMediaType?,
        userType: Int,
        remoteVideo: SurfaceView?
    ) {
        LogUtil.info("被叫端加入通话。")
        MyToastUtil.ToastCenterShort("正在连接...")
        // Speakerphone is turned on by default, matching the unselected state of
        // video_speaker_switch.
        RongCallClient.getInstance().setEnableSpeakerphone(true)


    }

    override fun onRemoteMicrophoneDisabled(userId: String?, disabled: Boolean) {
        LogUtil.info("远端参与者 麦克风 状态发生变化时。")
    }

    /**
     * The loss rate is treated as a percentage; 30 or more shows a toast.
     */
    override fun onNetworkReceiveLost(userId: String?, lossRate: Int) {
        if (lossRate >= 30) toastCentertShort("对方网络不稳定")
        LogUtil.info("丢包率", " $lossRate %")
    }

    override fun onRemoteUserLeft(userId: String?, reason: RongCallCommon.CallDisconnectedReason?) {
        LogUtil.info("通话中的远端参与者离开。")
        toastCentertShort(reason.toString())

    }

    override fun onNetworkSendLost(lossRate: Int, delay: Int) {
        if (lossRate >= 30) toastCentertShort("本地网络不稳定")
        LogUtil.info("本地延迟，丢包率", "$delay ， $lossRate %")
    }

    override fun onRemoteUserRinging(userId: String?) {
        LogUtil.info("被叫端正在振铃。")
        //使用扬声器播放
        RongCallClient.getInstance().setEnableSpeakerphone(true)
    }

    override fun onFirstRemoteVideoFrame(userId: String?, height: Int, width: Int) {
        LogUtil.info("收到某个用户的第一帧视频数据")

    }

    override fun onRemoteUserUnpublishVideoStream(userId: String?, streamId: String?, tag: String?) {

    }

    override fun onRemoteUserPublishVideoStream(
        userId: String?,
        streamId: String?,
        tag: String?,
        surfaceView: SurfaceView?
    ) {
        LogUtil.info("远端自定义流", tag)
        // Only the stream tagged customVideoStream is shown; other published streams are ignored.
        if ("customVideoStream" == tag) {
            remoteVideo = surfaceView
            ShowPreview(surfaceView)
        }
    }

    /**
     * Outgoing call: the caller gets only the hang-up button.
     */
    override fun onCallOutgoing(callSession: RongCallSession?, localVideo: SurfaceView?) {
        btn_hung_up?.visibility = View.VISIBLE
        btn_through?.visibility = View.GONE
        LogUtil.info("电话已拨出。")
    }

    /**
     * Shows a toast and stops vibration, but neither closes the screen nor hangs up.
     */
    override fun onError(err: RongCallCommon.CallErrorCode?) {
        LogUtil.info("通话异常。")
        toastCentertShort("网络异常")
        VibrateUtil.virateCancle(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Answers the current SDK session, assuming callSession is non-null while the answer
            // button is visible.
            R.id.btn_through -> {
                //接听
                RongCallClient.getInstance().acceptCall(RongCallClient.getInstance().callSession.callId)
                btn_through?.visibility = View.GONE
            }

            R.id.btn_hung_up -> {
                //通话大厅的挂断
                hung_up()
            }
            R.id.video_call_finsh -> {
                //挂断按钮
                hung_up()
            }
            R.id.btn_switch_camera -> {
                //切换摄像头
                baiduBeatyUtil.switchCamera()
            }
            R.id.rv_call_small_preview -> {
                //交换视频
                swichVideo()
            }
            R.id.video_mute_switch -> {
                //静音
                val view = video_mute_switch
                if (view != null) {
                    view.isSelected = !view.isSelected
                    // Selected means muted, so local audio is enabled while the button is not
                    // selected.
                    RongCallClient.getInstance().setEnableLocalAudio(!view.isSelected)
                }
            }
            R.id.video_speaker_switch -> {
                // 听筒和扬声器 是否是扬声器
                val view = video_speaker_switch
                if (view != null) {
                    view.isSelected = !view.isSelected
                    // Selected means earpiece, so speakerphone is enabled while the button is not
                    // selected.
                    RongCallClient.getInstance().setEnableSpeakerphone(!view.isSelected)
                }
            }
            // If chatUser was not ready in init, the first tap may only build the dialog and a
            // later tap opens it. It opens only once callInfo is set and uses its payPrice.
            R.id.video_call_gift -> {
                if (giftDialog == null) {
                    //为空 判断用户
                    initGiftDialog()
                } else {
                    callInfo?.let {
                        giftDialog!!.showOnCallVideo(it.payPrice!!)
                    }

                }
            }

        }
    }

    /**
     * Stops the timer first, then hangs up the SDK session only if one exists. Without a session
     * it only stops the timer, so onDestroy can call it after an earlier hang-up.
     */
    fun hung_up() {
        stopTimer()
        if (RongCallClient.getInstance() != null && RongCallClient.getInstance().callSession != null) {
            RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().callSession.callId)
        }

    }


    /**
     * Ticks every 1000 ms starting at once, so the first tick sets the count to 1. Counting
     * happens on the Timer thread and UI work is posted to the main thread. For gender 1, used
     * minutes are call_video_time / 60: with call_time_remaining 3, a warning toast repeats during
     * seconds 120–179 and the call is hung up at second 180.
     */
    fun startTimer() {
        show_time_text?.visibility = View.VISIBLE
        call_video_time = 0
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                call_video_time++
                this@CallVideoActivity.runOnUiThread {
                    if (userinfo.gender == 1) {
                        LogUtil.info("通话剩余时间", call_time_remaining)
                        if (( call_time_remaining - (call_video_time / 60) )== 1) {
                            toastCentertShort("您的通话不足一分钟了")
                        }
                        if (( call_time_remaining - (call_video_time / 60) )  <= 0) {
                            MyToastUtil.ToastCenterShort("您的余额不足，系统已给您挂断通话")
                            hung_up()
                        }
                    }
                    show_time_text?.text = toTime(call_video_time)
                }
            }

        }, 0, 1000)
    }

    /**
     * Hides the time text and cancels the timer; resetting it to null lets hung_up call this more
     * than once.
     */
    fun stopTimer() {
        show_time_text?.visibility = View.GONE
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /**
     * Formats seconds as minutes:seconds with two-digit fields, so 125 gives "02:05". From 99
     * minutes up, the minute field has three digits, so 6000 seconds gives "100:00".
     */
    fun toTime(call_audio_time: Int): String {
        //计时格式转换
        var time: String = ""
        val dd = call_audio_time / 60
        val mm = call_audio_time % 60
        if (dd < 99) {
            time = "" + dd / 10 + dd % 10 + ":" + mm / 10 + mm % 10
        } else {
            time = "" + dd / 100 + dd / 10 % 10 + dd % 10 + ":" + mm / 10 + mm % 10
        }

        return time
    }
}
