/*
 * Runs a one-to-one voice call screen on the RongCloud call SDK, either placing a call or
 * answering one, depending on the call_type extra set by the two createIntent builders. When
 * placing a call, init reads the callee from the intent and asks CallPresenter for call details.
 * callAudioResult then hands those details to DialingView, which packs the caller's profile and
 * the call info as JSON into the SDK extra string; initAnswer unpacks that same map on the
 * receiving side. SDK callbacks switch the button layout, start a one-second timer on connect, and
 * report connect and hang-up to the presenter by callId. While the phone is held close, a
 * proximity sensor and a wake lock turn the screen off.
 */
package com.quadetec.nightcore.view.activity.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import android.view.SurfaceView
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.CallAudioView
import com.quadetec.nightcore.mvp.Presenter.CallPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.VibrateUtil
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.dialog.Loading

import io.rong.calllib.IRongCallListener
import io.rong.calllib.RongCallClient
import io.rong.calllib.RongCallCommon
import io.rong.calllib.RongCallSession
import io.rong.imlib.model.Conversation

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

import jp.wasabeef.glide.transformations.BlurTransformation

import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_call_audio.*

class CallAudioActivity : BaseActivity(), CallAudioView, IRongCallListener, View.OnClickListener, SensorEventListener {
    // Success callback for the callAudio request made in initCallView. It closes the loading
    // dialog opened there and continues to DialingView, which places the SDK call.
    override fun callAudioResult(callData: SingleCallInfo) {
        Loading.dissDialog()
        DialingView(callData)
    }

    // Failure callback for the same request. It closes the loading dialog, shows the message and
    // finishes the activity 500 ms later rather than at once.
    override fun onFail(msg: String) {
        Loading.dissDialog()
        toastCentertShort(msg)
        ThreadPoolUtil.timing({ finish() }, 500)
    }

    override fun layoutId(): Int {
        return R.layout.activity_call_audio
    }

    // Stays -1 until init reads the intent. The createIntent builders set 16 for an outgoing call
    // and 34 for an incoming one.
    var callType = -1
    // Set only on the outgoing path. DialingView passes it to the SDK as the id of the user being
    // called.
    var toCallUserId = -1
    // Assigned in init only after the cached user passes the null check. DialingView, initAnswer
    // and the timer read its gender, so none of them may run before that point.
    lateinit var userinfo: UserInfoBean

    //距离传感器管理
    var sensorManager: SensorManager? = null
    // Used as the wake lock tag in initSensorManager.
    val TAG = "Sens"
    // Keys of the JSON map sent as the SDK call extra. DialingView writes them and initAnswer
    // reads them, so both sides must keep the same keys.
    val CALL_AUDIO_USERINFO = "AUDIO_USER_INFO"
    val CALL_AUDIO_CALLINFO = "AUDIO_CALL_INFO"

    // 靠近时关闭屏幕的唤醒锁
    var mWakeLock: PowerManager.WakeLock? = null

    //距离传感器
    var mSensor: Sensor? = null


    // Registers this activity as the SDK listener and prepares the sensor before checking the
    // logged-in user. If no user is cached, it hangs up any current session and finishes without
    // reading the call type.
    override fun init() {
        show_time_text.visibility = View.GONE
        btn_through.setOnClickListener(this)
        btn_hung_up.setOnClickListener(this)
        btn_mute.setOnClickListener(this)
        btn_speaker.setOnClickListener(this)
        RongCallClient.getInstance().setVoIPCallListener(this)
        initSensorManager()
        val userinfo = LocalCacheManager.getInstance().userinfo
        if (userinfo == null) {
            MyToastUtil.ToastCenterShort("登录用户信息异常")
            hung_up()
            finish()
            return
        }
        this.userinfo = userinfo
        callPresenter = CallPresenter(this)
        callType = intent.getIntExtra("call_type", -1)
        // call_time_remaining lives in the companion object, so it outlives earlier instances of
        // this activity and is cleared here before each call.
        call_time_remaining = 0
        // Values 16 and 34 come from the two createIntent builders. Any other value, including a
        // missing extra (-1), closes the screen.
        when (callType) {
            16 -> {
                initCallView()
            }
            34 -> {
                initAnswer()
            }
            else -> {
                finish()
            }
        }
    }

    override fun initData() {

    }

    // Caller-side setup. The accept button is hidden, and a missing toUserId ends the activity.
    // The callee's profile, passed as JSON by the first createIntent, fills in the avatar, the
    // blurred background and the name before the server request is sent.
    fun initCallView() {
        btn_through.visibility = View.GONE
        val userid = intent.getIntExtra("toUserId", -1)
        if (userid == -1) {
            finish()
            return
        }
        this.toCallUserId = userid
        val userGson = intent.getStringExtra("chatUser")
        var chatUser: ChatUser? = GsonUtil.getGson().fromJson(userGson, ChatUser::class.java)
        // The same avatar is loaded twice: once blurred for the full-screen background and once
        // plain for the round avatar.
        Glide.with(this)
                .load(ImageUrlHelp.x600(chatUser!!.avatar))
                .apply(RequestOptions.bitmapTransform(BlurTransformation(300, 3)))
                .into(iv_callaudio_bg)
        Glide.with(this)
                .load(ImageUrlHelp.x600(chatUser!!.avatar))
                .into(iv_avatar)
        tv_user_name.text = chatUser!!.nickname
        this.chatUser = chatUser
        // The loading dialog shown next is closed by callAudioResult or onFail when this request
        // completes.
        callPresenter?.callAudio(userid)
        Loading.loadingDialog(this, "加载中...")
    }

    // Set by DialingView or initAnswer. onCallConnected and onCallDisconnected read it to report
    // the callId, and skip that report while it is null.
    var callInfo: SingleCallInfo? = null
    // For a gender-1 user, the allowed minutes are maxTalkMin plus freeVideoNum, with a null
    // freeVideoNum counted as 0. For example, maxTalkMin 2 with no free minutes gives 2, which
    // shows the under-three-minutes warning. A total of 0 hangs up and finishes before any call is
    // placed.
    fun DialingView(callInfo: SingleCallInfo) {
        toastCentertShort("正在拨打语音通话...")
        if (userinfo.gender == 1) {
            val vipFreeTime = callInfo.freeVideoNum ?: 0
            call_time_remaining = callInfo.maxTalkMin + vipFreeTime
            // Only 0, 1 and 2 are handled. Larger or negative totals continue with no message.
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
            }
        }
        this.callInfo = callInfo
        val meInfo = LocalCacheManager.getInstance().userinfo
        // The cache is read again here. If it returns null, the labels are not shown and no call
        // is placed.
        if (meInfo != null) {
            //展示费用啥乱七八糟的
            if (meInfo.gender == 0) {
                //女生
                tv_pay_price.visibility = View.GONE
                tv_price.visibility = View.GONE
                val labels = callInfo.femaleLables
                if (labels != null) {
                    // Each label name is followed by a separator, and dropLast removes the final
                    // one. For example, A and B build "A、B、" and end as "A、B". An empty list gives
                    // an empty string, which hides the view.
                    var lable = ""
                    labels?.forEach { l ->
                        lable += (l.labelName + "、")
                    }
                    lable = lable.dropLast(1)
                    tv_user_lable.visibility = if (lable.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "他是这样的男生：" + lable
                }
            }
            if (meInfo.gender == 1) {
                //男生
                tv_price.text = "对方设置了视频收费：${callInfo.charge}星币"
                tv_pay_price.text = "您将支付${callInfo.payPrice}星币/分钟"
                val labels = callInfo.melaLables
                if (labels != null) {
                    var lable = ""
                    labels?.forEach { l ->
                        lable += (l.labelName + "、")
                    }
                    lable = lable.dropLast(1)
                    tv_user_lable.visibility = if (lable.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "她是这样的女生：" + lable
                }
            }
            //去拨打电话
            val extrs = LinkedHashMap<String, String>()
            val chatUser = ChatUser(meInfo.userId.toString(), meInfo.avatar, meInfo.nickname)
            extrs[CALL_AUDIO_USERINFO] = GsonUtil.getGson().toJson(chatUser)
            extrs[CALL_AUDIO_CALLINFO] = GsonUtil.getGson().toJson(callInfo)
            callAudio(toCallUserId.toString(), GsonUtil.getGson().toJson(extrs))
        }
    }


    // Starts a private audio call whose target id is also the single invited user, with no
    // observers. The extra string is passed to the SDK unchanged.
    fun callAudio(userId: String, extra: String) {
        val conversationType = Conversation.ConversationType.PRIVATE
        val userIds = ArrayList<String>()
        userIds.add(userId)
        val observerUserIds: MutableList<String>? = null
        val mediaType = RongCallCommon.CallMediaType.AUDIO
        RongCallClient.getInstance().startCall(conversationType, userId, userIds, observerUserIds, mediaType, extra)
    }

    // Filled only on the outgoing path, from the intent's chatUser JSON.
    var chatUser: ChatUser? = null
    // Created in init, after the user check, before either call path runs.
    var callPresenter: CallPresenter? = null

    //接受
    fun initAnswer() {
        callInViewShowStateShow()
        val extraGson = intent.getStringExtra("extra")
        // The TypeToken supplies the generic Map<String, String> type, which a plain class literal
        // cannot express.
        val extraMap: Map<String, String> = GsonUtil.getGson().fromJson(extraGson, object : TypeToken<Map<String, String>>() {}.type)
        LogUtil.info("Gson MAp", extraGson)
        val userGson = extraMap.get(CALL_AUDIO_USERINFO)
        val callGson = extraMap.get(CALL_AUDIO_CALLINFO)
        val chatUser: ChatUser? = GsonUtil.getGson().fromJson(userGson, ChatUser::class.java)
        val callInfo: SingleCallInfo? = GsonUtil.getGson().fromJson(callGson, SingleCallInfo::class.java)
        LogUtil.info("通话信息", callInfo)
        if (userinfo.gender == 1) {
            val vipFreeTime = callInfo?.freeVideoNum ?: 0
            call_time_remaining = callInfo!!.maxTalkMin + vipFreeTime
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
            }
        }
        this.callInfo = callInfo
        initAnswerView(chatUser!!, callInfo!!)
    }

    // Mirrors the display part of DialingView for the callee. Here the label view's visibility
    // follows whether the label list is empty, not whether the joined text is empty.
    fun initAnswerView(user: ChatUser, callInfo: SingleCallInfo) {
        LogUtil.info(callInfo)
        Glide.with(this)
                .load(ImageUrlHelp.x600(user.avatar))
                .apply(RequestOptions.bitmapTransform(BlurTransformation(300, 3)))
                .into(iv_callaudio_bg)
        Glide.with(this)
                .load(ImageUrlHelp.x600(user.avatar))
                .into(iv_avatar)
        tv_user_name.text = user.nickname
        val meInfo = LocalCacheManager.getInstance().userinfo
        if (meInfo != null) {
            //展示费用啥乱七八糟的
            if (meInfo.gender == 0) {
                //女生
                tv_pay_price.visibility = View.GONE
                tv_price.visibility = View.GONE
                val labels = callInfo.femaleLables
                if (labels != null) {
                    var lable = ""
                    labels?.forEach { l ->
                        lable += (l.labelName + "、")
                    }
                    lable = lable.dropLast(1)
                    tv_user_lable.visibility = if (labels.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "他是这样的男生：" + lable
                }
            }
            if (meInfo.gender == 1) {
                //对方设置了视频收费：5星币/分钟
                tv_price.text = "对方设置了视频收费：${callInfo.charge}星币/分钟"
                tv_pay_price.text = "您将支付${callInfo.payPrice}星币/分钟"
                val labels = callInfo.melaLables
                if (labels != null) {
                    var lable = ""
                    labels?.forEach { l ->
                        lable += (l.labelName + "、")
                    }
                    lable = lable.dropLast(1)
                    tv_user_lable.visibility = if (labels.isEmpty()) View.GONE else View.VISIBLE
                    tv_user_lable.text = "她是这样的女生：" + lable
                }
            }
        }
    }

    // Layout once connected: accept is gone, and hang-up, speaker and mute are usable.
    fun answerViewStateShow() {
        btn_through.visibility = View.GONE
        btn_hung_up.visibility = View.VISIBLE
        btn_speaker.visibility = View.VISIBLE
        btn_mute.visibility = View.VISIBLE

    }

    // Layout while an outgoing call rings: only hang-up is offered.
    fun callOutViewStateShow() {
        btn_through.visibility = View.GONE
        btn_hung_up.visibility = View.VISIBLE
        btn_speaker.visibility = View.GONE
        btn_mute.visibility = View.GONE

    }

    // Layout while an incoming call rings: accept and hang-up are offered.
    fun callInViewShowStateShow() {
        btn_through.visibility = View.VISIBLE
        btn_hung_up.visibility = View.VISIBLE
        btn_speaker.visibility = View.GONE
        btn_mute.visibility = View.GONE
    }


    // mSensor is null on devices without a proximity sensor, and onResume then skips registration.
    // While held, the proximity wake lock lets the system switch the screen off when something is
    // close.
    @SuppressLint("InvalidWakeLockTag")
    fun initSensorManager() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        val mPowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG)
    }

    // The listener is registered on every resume. The only unregister is in releaseSens, reached
    // from onDestroy.
    override fun onResume() {
        super.onResume()
        //注册传感器监听事件
        if (mSensor != null && sensorManager != null) {
            sensorManager?.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }


    // A reading of exactly 0.0 counts as near; any other value counts as far. The isHeld checks
    // matter because wake locks are reference-counted by default, so a second acquire would need a
    // second release.
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            when (it.values[0]) {
                0.0f -> {
                    if (!mWakeLock!!.isHeld) {
                        //通知屏幕关闭
                        mWakeLock?.acquire()
                    }
                }
                else -> {
                    //通知屏幕启用
                    if (mWakeLock != null && mWakeLock!!.isHeld) {
                        mWakeLock?.release()
                    }
                }
            }
        }

    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    // Created by startTimer. call_audio_time counts the seconds since the call connected.
    var timer: Timer? = null
    var call_audio_time = 0

    // The timer ticks immediately and then every 1000 ms on its own thread. The counter is
    // incremented there, and the checks and text updates are posted to the UI thread. The minutes
    // left are call_time_remaining minus whole elapsed minutes. For example, with 3 allowed
    // minutes, 125 s gives 3 - 2 = 1 and shows the warning on each tick of that minute; 180 s
    // gives 0 and hangs up.
    fun startTimer() {
        call_audio_time = 0
        show_time_text.visibility = View.VISIBLE
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                call_audio_time++
                runOnUiThread {
                    if (userinfo.gender == 1) {
                        LogUtil.info("通话剩余时间", call_time_remaining)
                        if ((call_time_remaining - call_audio_time / 60) == 1) {
                            toastCentertShort("您的通话不足一分钟了")
                        }
                        if ((call_time_remaining - call_audio_time / 60) <= 0) {
                            MyToastUtil.ToastCenterShort("您的余额不足，系统已给您挂断通话")
                            // Hanging up stops this timer. Finishing the activity happens later,
                            // in onCallDisconnected.
                            hung_up()
                        }
                    }
                    show_time_text.text = toTime(call_audio_time)
                }
            }
        }, 0, 1 * 1000)
    }

    // Cancel stops further ticks but keeps the Timer reference. hung_up calls this, so it also
    // runs from onDestroy.
    fun stopTimer() {
        show_time_text.visibility = View.GONE
        if (timer != null)
            timer?.cancel()
    }

    // Formats seconds as zero-padded minutes:seconds. For example, 125 becomes "02:05". From 99
    // minutes on, three minute digits are used, so 5940 becomes "099:00".
    fun toTime(call_audio_time: Int): String {
        val dd = call_audio_time / 60//分
        val mm = call_audio_time % 60//秒
        var time = ""
        if (dd < 99) {
            time = "" + (dd / 10) + "" + (dd % 10) + ":" + (mm / 10) + "" + (mm % 10)
        } else {
            time = "" + (dd / 100) + "" + (dd / 10 % 10) + "" + (dd % 10) + ":" + (mm / 10) + "" + (mm % 10)
        }
        return time
    }


    override fun onCallOutgoing(callSession: RongCallSession?, localVideo: SurfaceView?) {
        callOutViewStateShow()
        LogUtil.info("电话已拨出。")
    }

    // Reports the connection to the server by callId, then starts the duration and budget timer.
    // The property is copied into a local value so the null check applies to the value that is
    // read.
    override fun onCallConnected(callSession: RongCallSession?, localVideo: SurfaceView?) {
        answerViewStateShow()
        VibrateUtil.virateCancle(this)
        LogUtil.info("已建立通话。")
        val callInfo = this.callInfo
        if (callInfo != null && callPresenter != null) {
            callPresenter?.callSuccess(callInfo.callId)
        }
        startTimer()
    }

    // Reports the hang-up to the server by callId, then closes the screen after one second.
    // onDestroy runs hung_up once more afterwards.
    override fun onCallDisconnected(callSession: RongCallSession?, reason: RongCallCommon.CallDisconnectedReason?) {
        VibrateUtil.virateCancle(this)
        LogUtil.info("通话结束。")
        val callInfo = this.callInfo
        if (callInfo != null && callPresenter != null) {
            callPresenter?.hangUpCall(callInfo.callId)
        }
        ThreadPoolUtil.timing({ finish() }, 1 * 1000)
    }

    // The speakerphone is switched on here and again when the remote user joins, so ringing and
    // the start of the call play aloud.
    override fun onRemoteUserRinging(userId: String?) {
        LogUtil.info("被叫端正在振铃。")
        RongCallClient.getInstance().setEnableSpeakerphone(true)
    }

    override fun onRemoteUserAccept(userId: String?, mediaType: RongCallCommon.CallMediaType?) {
        LogUtil.info("通话已连接成功。")
        MyToastUtil.ToastCenterShort("通话已建立")
    }

    override fun onRemoteUserJoined(userId: String?, mediaType: RongCallCommon.CallMediaType?, userType: Int, remoteVideo: SurfaceView?) {
        LogUtil.info("被叫端加入通话。")
        MyToastUtil.ToastCenterShort("正在连接...")
        RongCallClient.getInstance().setEnableSpeakerphone(true)

    }

    override fun onRemoteUserInvited(userId: String?, mediaType: RongCallCommon.CallMediaType?) {
        LogUtil.info("通话中的某一个参与者，邀请好友加入通话。")
    }

    // The toast shows the reason's enum name, or "null" when no reason is given.
    override fun onRemoteUserLeft(userId: String?, reason: RongCallCommon.CallDisconnectedReason?) {
        LogUtil.info("通话中的远端参与者离开。")
        toastCentertShort(reason.toString())
    }

    override fun onMediaTypeChanged(userId: String?, mediaType: RongCallCommon.CallMediaType?, video: SurfaceView?) {

    }

    // Only shows a message and stops vibration. It neither hangs up nor finishes the activity.
    override fun onError(errorCode: RongCallCommon.CallErrorCode?) {
        LogUtil.info("通话异常。")
        toastCentertShort("网络异常")
        VibrateUtil.virateCancle(this)
    }

    override fun onRemoteCameraDisabled(userId: String?, disabled: Boolean) {
        LogUtil.info("远端参与者 camera 状态发生变化时")
    }

    override fun onRemoteMicrophoneDisabled(userId: String?, disabled: Boolean) {
        LogUtil.info("远端参与者 麦克风 状态发生变化时。")
    }

    // A loss rate of 30 percent or more on the received stream triggers a warning toast. Every
    // value is logged.
    override fun onNetworkReceiveLost(userId: String?, lossRate: Int) {
        if (lossRate >= 30) {
            toastCentertShort("对方网络不稳定")
        }
        LogUtil.info("丢包率", " $lossRate %")
    }

    // Same 30 percent threshold, applied to outgoing packets.
    override fun onNetworkSendLost(lossRate: Int, delay: Int) {
        if (lossRate >= 30) {
            toastCentertShort("本地网络不稳定")
        }
        LogUtil.info("本地延迟，丢包率", "$delay ， $lossRate %")
    }

    override fun onFirstRemoteVideoFrame(userId: String?, height: Int, width: Int) {

    }

    override fun onAudioLevelSend(audioLevel: String?) {

    }

    override fun onAudioLevelReceive(audioLevel: HashMap<String, String>?) {

    }

    override fun onRemoteUserPublishVideoStream(userId: String?, streamId: String?, tag: String?, surfaceView: SurfaceView?) {

    }

    override fun onRemoteUserUnpublishVideoStream(userId: String?, streamId: String?, tag: String?) {

    }

    // Accept uses whatever session the SDK currently holds, and the button is hidden either way.
    // Speaker and mute flip the button's selected state and, separately, invert the SDK's current
    // setting rather than following the button.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_through -> {
                val session = RongCallClient.getInstance().callSession
                if (session != null)
                    RongCallClient.getInstance().acceptCall(session.callId)
                btn_through.visibility = View.GONE
            }
            R.id.btn_hung_up -> {
                hung_up()
            }
            R.id.btn_speaker -> {
                btn_speaker.isSelected = !btn_speaker.isSelected
                val enableSpeakerphone = RongCallClient.getInstance().isSpeakerphoneEnabled
                RongCallClient.getInstance().setEnableSpeakerphone(!enableSpeakerphone)
            }
            R.id.btn_mute -> {
                btn_mute.isSelected = !btn_mute.isSelected
                val isLocalAudioEnabled = RongCallClient.getInstance().isLocalAudioEnabled
                RongCallClient.getInstance().setEnableLocalAudio(!isLocalAudioEnabled)
            }
        }
    }

    // Always stops the timer. The hang-up request is sent only when the SDK has a current session.
    fun hung_up() {
        stopTimer()
        if (RongCallClient.getInstance() != null && RongCallClient.getInstance().callSession != null)
            RongCallClient.getInstance().hangUpCall(RongCallClient.getInstance().callSession.callId)
    }

    // Left empty, so the back key does nothing. The screen closes only through hang-up, disconnect
    // or failure paths.
    override fun onBackPressed() {
        //拦截返回键
    }

    // Unregisters the sensor listener and releases a held wake lock, so the screen is not left
    // controlled by proximity after the activity ends. The lock is then dropped.
    fun releaseSens() {
        if (sensorManager != null) {
            sensorManager?.unregisterListener(this)
        }

        if (mWakeLock != null && mWakeLock!!.isHeld) {
            mWakeLock?.release()
        }
        mWakeLock = null

    }

    // The SDK listener is detached first, so later callbacks stop reaching this activity. The SDK
    // then makes the final hang-up before it is uninitialised and the sensor and wake lock are released.
    override fun onDestroy() {
        RongCallClient.getInstance().setVoIPCallListener(null)
        hung_up()
        RongCallClient.getInstance().unInit()
        releaseSens()
        super.onDestroy()
    }


    // call_time_remaining is shared by all instances. Other code can read it, but only this class
    // can write it.
    companion object {
        var call_time_remaining = 0
            private set

        /**
         * Builds the outgoing-call intent: type 16, the callee's id and the callee's profile as
         * JSON for initCallView.
         */
        fun createIntent(mContext: Context, toUserId: Int, chatUser: ChatUser): Intent {
            val intent = Intent(mContext, CallAudioActivity::class.java)
            intent.putExtra("call_type", 16)
            intent.putExtra("toUserId", toUserId)
            intent.putExtra("chatUser", GsonUtil.getGson().toJson(chatUser))
            return intent
        }

        /**
         * Builds the incoming-call intent: type 34 and the extra JSON that initAnswer decodes into
         * the caller's profile and call info.
         */
        fun createIntent(mContext: Context, extra: String): Intent {
            val intent = Intent(mContext, CallAudioActivity::class.java)
            intent.putExtra("call_type", 34)
            intent.putExtra("extra", extra)
            return intent
        }
    }


}
