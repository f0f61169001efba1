/*
 * Records a voice clip with MediaRecorder into an .m4a file, lets the user play it back, and
 * uploads it through one of two presenters chosen by the type in the launching intent. Timer tasks
 * tick every 10 ms on a background thread, write shared progress and second counters, and post
 * message codes to the companion handler, which updates the views on its own looper. isStart
 * toggles between idle and recording, and voiceTimeLength counts whole recorded seconds. A clip is
 * kept only if it reaches five seconds and is cut off at sixty. Upload results come back through
 * the VoiceView callbacks.
 */
package com.quadetec.nightcore.view.activity.setting

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.APPFilePath
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.VoiceView
import com.quadetec.nightcore.mvp.Presenter.AccostPresenter
import com.quadetec.nightcore.mvp.Presenter.UserInfoEditPresenter
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.media.AudioPlayer
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.dialog.Loading
import kotlinx.android.synthetic.main.activity_voice.*
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

//录制语音/播放语音
class VoiceActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener, View.OnClickListener,
    VoiceView {

    private var accostPresenter: AccostPresenter? = null
    private var userInfoEditPresenter: UserInfoEditPresenter? = null

    private var type = -1  //-1.未选中   3.搭讪语音    7.语音签名
    /**
     * Remembers the handler this instance put into the shared companion field, so onDestroy clears
     * it only if no later instance replaced it.
     */
    private var ownHandler: Handler? = null
    companion object {
        /**
         * Shared by all instances; timer tasks post to whatever handler is stored here when they
         * run, so initHandler must run before recording or playback starts.
         */
        lateinit var handler: Handler
        var VOICE_ACCOST = 3//搭讪语音
        var VOICE_USERINFO=7//语音签名
         /**
          * type should be VOICE_ACCOST or VOICE_USERINFO, otherwise init finishes the activity at
          * once.
          */
         fun createIntent(mcontext: Context, type: Int): Intent {
            val intent = Intent(mcontext, VoiceActivity::class.java)
            intent.putExtra("TYPE", type)
            return intent
        }
    }

    //上传搭讪语音成功
    override fun uploadAccostVoiceSuccesss() {
        Loading.setMessage("语音上传成功")
        Loading.delayDissDialog()
        ThreadPoolUtil.timing({
            finish()
        }, 300)
    }

    //上传语音签名成功
    override fun uploadUserInfoVoiceSuccesss(voiceUrl: String) {
        Loading.setMessage("语音上传成功")
        Loading.dissDialog()
        // Publishes the returned URL on the User_audio_sign channel so observers can pick up the
        // new signature before this screen closes.
        LiveDataBus.getInstance().post("User_audio_sign").postValue(voiceUrl)//发送消息
        LogUtil.info("语音签名",voiceUrl)
        ThreadPoolUtil.timing({
            finish()
        }, 300)
    }

    /**
     * Shared failure path for both uploads; the recorded file is not deleted, so the user can
     * press save again.
     */
    override fun onFail(msg: String) {
        Loading.setMessage(msg)
        Loading.delayDissDialog()
        MyToastUtil.ToastTopShort(msg)
    }

    override fun init() {
        accostPresenter = AccostPresenter(this)
        userInfoEditPresenter = UserInfoEditPresenter(this)
        // The handler is bound to the calling thread's looper, so that thread must have one or the
        // !! throws.
        initHandler()
        ownHandler = handler

        type = intent.getIntExtra("TYPE", -1)
        if (type==VOICE_ACCOST){//搭讪语音
            voice_commbar.centerTextView.text="搭讪语音录制"
        }else if (type==VOICE_USERINFO){//语音签名
            voice_commbar.centerTextView.text="语音签名录制"
        }else{
            // For an unknown type, finish is requested but the rest of init still runs, so the
            // listeners are still set.
            finish()
        }
        voice_commbar.setListener(this)
        iv_voice_start.setOnClickListener(this)
        tv_voice_cancel.setOnClickListener(this)
        tv_voice_play.setOnClickListener(this)
        tv_voice_save.setOnClickListener(this)

        AudioPlayer.getInstance().bindLifecycles(lifecycle)
    }

    /**
     * Message codes posted from the timer threads. The progress and time codes carry no data; the
     * handler reads the shared fields below when it runs.
     */
    private val START_RECORD = 16
    private val START_PLAY = 32
    private val RECORD_TIME = 17
    private val PLAY_TIME = 33
    private val STOP_RECORD = 18
    private val STOP_PLAY = 34
    private var recordProcess: Float = 0f
    private var playProcess: Float = 0f
    /**
     * Whole seconds recorded, raised once per 100 ticks; it also serves as the playback length and
     * as the gate for saving.
     */
    private var voiceTimeLength: Int = 0
    private var voicePlayTime: Int = 0
    fun initHandler() {
        handler = @SuppressLint("HandlerLeak")
        object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                if (msg.what == START_RECORD) {
                    cicr_progress.setProgress(recordProcess)
                } else if (msg.what == START_PLAY) {
                    cicr_progress.setProgress(playProcess)
                } else if (msg.what == RECORD_TIME) {
                    tv_voice_timeLength.text = voiceTimeLength.toString() + "s"
                } else if (msg.what == PLAY_TIME) {
                    tv_voice_timeLength.text = voicePlayTime.toString() + "s"
                } else if (msg.what == STOP_RECORD) {
                    // At the 60 second cap the timer, not a click, ends the recording. isStart
                    // false means the recorder is still running, so stop it and return to idle.
                    if (!isStart) {
                        stopRecord()
                        isStart = true
                    }
                    ll_voice_bottom.visibility = View.VISIBLE
                    iv_voice_start.visibility = View.GONE
                    tv_play_tips.text = "点击试听"
                    tv_record_tips.visibility=View.GONE
                } else if (msg.what == STOP_PLAY) {
                    tv_voice_save.visibility = View.VISIBLE
                    tv_voice_cancel.visibility = View.VISIBLE
                    tv_voice_play.isSelected = false
                    tv_play_tips.text = "点击试听"
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_voice
    }

    override fun initData() {}
    override fun onDestroy() {
        super.onDestroy()
        // Stops any running tick task before the recorder is released.
        timer?.cancel()
        mRecorder?.release()
        // A newer VoiceActivity may have replaced the shared handler, so reset it only if it is
        // still this instance's. Pending messages are dropped and a plain main-looper handler is
        // left in place, so late timer posts do nothing.
        if (ownHandler != null && handler === ownHandler) {
            handler.removeCallbacksAndMessages(null)
            handler = Handler(Looper.getMainLooper())
        }
        ownHandler = null
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action code 2 from the title bar closes the screen.
        if (action == 2) finish()
    }

    /**
     * true means idle and ready to record, false means recording. startRecord sets it back to true
     * when it fails.
     */
    var isStart = true
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_voice_start -> {//开始录音
                if (isStart) {
                    RXPermissionsUtil.request(
                        this,
                        RXPermissionsUtil.AUDIO,
                        object : RXPermissionsUtil.RXPermissionsReslutListener {
                            override fun onSuccess() {
                                // The flag flips only after permission is granted, so a refused
                                // request leaves the screen idle.
                                isStart = !isStart
                                tv_play_tips.text="点击停止录制"
                                startRecord(type)
                            }

                            override fun onFaid() {
                                toastShort("权限不足")
                            }
                        })
                } else {
                    // A second tap stops a running recording; stopRecord then decides from
                    // voiceTimeLength whether the clip is kept.
                    stopRecord()
                    isStart = !isStart
                }


            }//停止录音

            R.id.tv_voice_play -> {//语音试听播放
                // The play button's selected state tracks whether playback is running.
                if (tv_voice_play.isSelected) {
                    tv_voice_play.isSelected = false
                    tv_play_tips.text = "点击试听"
                    tv_voice_save.visibility = View.VISIBLE
                    tv_voice_cancel.visibility = View.VISIBLE
                    stopPlayVoice()
                } else {
                    tv_voice_play.isSelected = true
                    tv_play_tips.text = "点击停止播放"
                    tv_record_tips.visibility=View.GONE
                    tv_voice_save.visibility = View.GONE
                    tv_voice_cancel.visibility = View.GONE
                    // The recorded length is passed as the countdown length for the playback
                    // animation.
                    playVoice(voiceTimeLength)//播放语音文件
                }
            }
            R.id.tv_voice_save -> {//保存语音文件
                // Save does nothing until a kept recording exists, because both the short-clip
                // path and cancel set voiceTimeLength to 0.
                if (voiceTimeLength != 0) {
                    if (voiceFile?.absolutePath != null) {
                        val filePath = voiceFile?.absolutePath
                        if (filePath==null) {
                            toastTopShort("语音文件不存在")
                            return
                        }
                        // The presenter used depends on type. The result arrives through
                        // uploadAccostVoiceSuccesss, uploadUserInfoVoiceSuccesss or onFail.
                        Loading.loadingDialog(this, "正在上传语音文件")
                        if (type==VOICE_ACCOST){//搭讪语音
                            accostPresenter?.addAccostVoice(filePath)
                        }else if (type==VOICE_USERINFO){
                            userInfoEditPresenter?.uploadVoiceSign(filePath)
                        }
                    }
                }
            }

            // Returns the UI to the record state and deletes the current file; the next recording
            // writes a new file with a UUID name.
            R.id.tv_voice_cancel -> {//重新录制
                voiceTimeLength = 0
                tv_voice_timeLength.text = "${voiceTimeLength}s"
                cicr_progress.setProgress(0f)
                ll_voice_bottom.visibility = View.GONE
                iv_voice_start.visibility = View.VISIBLE
                tv_voice_play.isSelected = false
                tv_play_tips.text = "点击录制"
                voiceFile?.delete()
            }
        }

    }

    private var timer: Timer? = null
    /**
     * Runs every 10 ms on the Timer thread. pro counts ticks, 100 per second.
     */
    fun startRecordAnim() {
        var pro = 0
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    pro++
                    recordProcess = pro % (60 * 100) / 60f //100表示1秒
                    handler.sendEmptyMessage(START_RECORD)
                    // Every 100th tick adds one whole second. For example, pro 500 brings
                    // voiceTimeLength to 5, the minimum that stopRecord keeps.
                    if (pro % 100 == 0) {
                        voiceTimeLength += 1
                        handler.sendEmptyMessage(RECORD_TIME)
                    }
                    // pro counts 10 ms ticks, so 6000 ticks is the 60 second cap. This message
                    // stops the recorder, flips isStart and changes the views.
                    if (pro / 100 == 60) {  //最长录音一分钟
                        handler.sendEmptyMessage(STOP_RECORD)
                        // Cancelling from inside the task stops any later tick after the stop
                        // message.
                        timer?.cancel()
                    }
                }
            }, 0, 10)
        }
    }

    /**
     * Reused across recordings: it is reset before each configuration and released only in
     * onDestroy.
     */
    private var mRecorder: MediaRecorder? = null  //录音器
    private var voiceFile: File? = null
    //开始
    private fun startRecord(type: Int) {
        //1.创建录音文件,2.开始录音到文件中

        var inputOutFilePath = ""
        if (type==VOICE_ACCOST){
            inputOutFilePath=APPFilePath.AUDIO_PATH_ACCOST
        }else if (type==VOICE_USERINFO){
            inputOutFilePath+=APPFilePath.AUDIO_PATH_USERINFO
        }
        // The random name gives each recording a fresh file. Older files are removed only by
        // cancel or by the short-clip path.
        val autoName = "auto_" + UUID.randomUUID() + ".m4a"
        val file = File(inputOutFilePath, autoName)
        voiceFile = file
        if (!file?.getParentFile()!!.exists()) file?.getParentFile()!!.mkdirs()
        //先创建文件
        try {
            voiceFile?.createNewFile()
        } catch (e: IOException) {
            LogUtil.error(e.toString())
            // Failing before the recorder starts returns to idle, so the next tap tries again.
            isStart = true
            return
        }

        if (mRecorder==null){    //防止过多的新对象，占用内存
            mRecorder = if (Build.VERSION.SDK_INT>=31){//12.0系统
                MediaRecorder(this)    //12.0后使用带Context的构造器
            }else{
                MediaRecorder()
            }
        }

        // reset puts a reused recorder back in its initial state, so the setters below are
        // accepted in the required order: source, format, encoder, output file, then prepare and
        // start.
        mRecorder?.reset()
        //1.配置声音源(麦克风)
        mRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
        //2.配置视频源(无)
        //3.配置输出格式
        mRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        //4.配置音频编码
        mRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        //5.设置音频采样率
        mRecorder?.setAudioSamplingRate(64000)// 声音的采样率单位为hz
        //6. 设置音频编码比特率
        mRecorder?.setAudioEncodingBitRate(96000)
        //7.设置输出文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //API 26
            mRecorder?.setOutputFile(voiceFile)
        } else {
            mRecorder?.setOutputFile(voiceFile?.absolutePath)
        }
        //8.准备调用
        try {
            mRecorder?.prepare()
            //9.开始
            mRecorder?.start()
        } catch (e: IOException) {
            LogUtil.error(e.toString())
            // An IOException from prepare abandons the recording and returns the flag to idle; the
            // tick timer is not started.
            isStart = true
            return
        }
        // The timer starts only after the recorder has started, so the counted seconds follow the
        // actual recording time.
        startRecordAnim()//开始录制动画
    }

    //结束
    private fun stopRecord() {
        try {
            // stop throws a RuntimeException when no valid audio was captured, for example right
            // after start. It is logged, and the reset below still runs.
            mRecorder?.stop()
        } catch (e: RuntimeException) {
            LogUtil.error(e.toString())
        }
        //清空配置   重新录制前先 reset
        mRecorder?.reset()
        // Ticking stops before the length is judged, so voiceTimeLength no longer grows.
        timer?.cancel()
        // Clips of at least 5 whole seconds are kept. A 4 second clip deletes the file, zeroes the
        // count and leaves the record button visible.
        if (voiceTimeLength>=5){//不少于5秒才有效
            ll_voice_bottom.visibility = View.VISIBLE
            iv_voice_start.visibility = View.GONE
            tv_play_tips.text = "点击试听"
        }else{
            voiceFile?.delete()
            voiceTimeLength=0
            toastShort("录音不能低于5秒哦")
        }

    }

    //播放voice文件
    private fun playVoice(timeLegth: Int) {
        // Nothing plays before a first recording has created a file.
        if (voiceFile != null) {
            AudioPlayer.getInstance().startPlay(
                voiceFile!!.absolutePath,
                @SuppressLint("SetTextI18n")
                object : AudioPlayer.Callback {
                    override fun onStart() {
                        // The countdown animation starts only once the player reports that
                        // playback began.
                        voicePlayIngAnim(timeLegth)//播放动画
                    }

                    override fun onCompletion(success: Boolean?) {
                        // Puts back the full length label that the countdown changed.
                        tv_voice_timeLength.text = timeLegth.toString() + "s"
                        tv_record_tips.visibility=View.VISIBLE
                        tv_voice_play.isSelected = false
                        tv_play_tips.text = "点击试听"
                    }
                })
        }
    }

    //结束播放
    fun stopPlayVoice() {
        // Stopping playback also cancels the shared timer and returns the ring to the last
        // recording progress value.
        AudioPlayer.getInstance().stopPlay(true)
        timer?.cancel()
        cicr_progress.setProgress(recordProcess)
    }
    //开始播放动画
    private fun voicePlayIngAnim(timeLegth: Int) {
        cicr_progress.setProgress(0f)
        var pro = 0
        voicePlayTime = timeLegth   //剩余播放秒数
        timer =
            Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        pro++
                        playProcess = pro % (60 * 100) / 60f
                        handler.sendEmptyMessage(START_PLAY)
                        if (pro % 100 == 0) {
                            // Counts down one second per 100 ticks; a 7 second clip reads 6, 5,
                            // down to 0.
                            voicePlayTime -= 1
                            handler.sendEmptyMessage(PLAY_TIME)
                        }
                        // Stops after timeLegth seconds, for example at tick 700 for 7 s, and
                        // STOP_PLAY restores the buttons.
                        if (pro / 100 == timeLegth) {
                            handler.sendEmptyMessage(STOP_PLAY)
                            timer?.cancel()
                        }
                    }
                }, 0, 10)
            }
    }

}
