/*
 * Records voice clips from the microphone into m4a files, shows a dialog with a live timer and
 * volume icon while recording, and plays clips back, all through one shared static instance.
 * startRecord sets up the recorder, opens the dialog, starts a background thread that samples
 * loudness, and posts a one-second tick; stopRecord or errorRecord ends that run and reports
 * through the Recordlistener. The sampling thread and the tick both drive the UI through the
 * static Handler, whose message codes 0 to 8 select a volume icon and 256 stops a short recording
 * late. Playback and getDuration share one MediaPlayer, which is released after every completion
 * and rebuilt on the next use.
 */
package com.quadetec.nightcore.view.Util.media;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.base.APPFilePath;
import com.quadetec.nightcore.view.Util.MyToastUtil;
import com.quadetec.nightcore.view.Util.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

public class AudioPlayer {

    public static final String TAG = AudioPlayer.class.getSimpleName();
    public MediaPlayer mPlayer;
    public Callback mPlayCallback;
    public MediaRecorder mRecorder;
    public String mAudioRecordPath;
    /**
     * Built when the class loads, so the Handler made in the constructor belongs to the Looper of
     * that thread.
     */
    public static AudioPlayer sInstance = new AudioPlayer();
    public static String CURRENT_RECORD_FILE = null;
    public static int MAGIC_NUMBER = 500;
    public static int MIN_RECORD_DURATION = 1000;
    public static Handler mHandler;

    public ImageView mStateIV;
    public TextView mStateTV;
    public TextView tv_timelength;
    public Dialog recordDialog;

    /**
     * Created anew for each dialog by initDialogAndStartRecord and stopped in stopRecord; only its
     * running flag is shared.
     */
    public ObtainDecibelThread recordThread;
    public Recordlistener recordlistener;
    //语音按键按下时,记录当前系统时间
    public long currentTime = 0;


    /**
     * Attached to every record dialog; dismissing the dialog runs no extra work.
     */
    public DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface paramDialogInterface) {
        }
    };

    //动画
    public static int[] res = new int[]{R.drawable.ic_volume_0, R.drawable.ic_volume_1,
            R.drawable.ic_volume_2, R.drawable.ic_volume_3, R.drawable.ic_volume_4,
            R.drawable.ic_volume_5, R.drawable.ic_volume_6, R.drawable.ic_volume_7,
            R.drawable.ic_volume_8
    };

    public AudioPlayer() {
        // The handler is static and each construction replaces it; every message from the sampling
        // thread and the tick runs here on the looper thread, where views may be touched.
        mHandler = new Handler(Looper.myLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 256://终止语音录制
                        // Delayed stop posted by stopRecord when a recording is ended within 600
                        // ms of its start; it also dismisses the dialog.
                        mRecorder.stop();
                        mRecorder.reset();
                        recordDialog.dismiss();
                        break;
                    case 68://语音录制中计时
                        tv_timelength.setText((Calendar.getInstance().getTimeInMillis() - currentTime) / 1000 + "s");
                        break;
                    default://语音录制中音量动画
                        // The sampling thread only sends 0 to 8, which match the nine entries of
                        // res.
                        AudioPlayer.this.mStateIV.setImageResource(res[msg.what]);
                        break;
                }
            }
        };
    }

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    public int recordTime = 1;
    public boolean isStop = false;
    /**
     * Posted one second after recording starts and reposts itself each second, so recordTime
     * counts whole seconds from the 0 set in startRecord.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.Companion.info(" time :" + recordTime);
            if (isStop == true) {
                mHandler.removeCallbacks(this);
            }
            recordTime += 1;
            // At 60 ticks the recording is stopped through stopRecord, which reports a time of 60,
            // and ticking ends.
            if (recordTime >= 60) { //语音最多录60秒
                tv_timelength.setText(recordTime + "s");
                if (recordlistener != null) {
                    stopRecord();
                }
                MyToastUtil.Companion.ToastCenterShort("已达到最大语音长度");
                mHandler.removeCallbacks(this);
            } else {
                if (recordlistener != null) {
                    tv_timelength.setText(recordTime + "s");
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Also resets currentTime, so the start time used by stopRecord's 600 ms check is taken here,
     * after prepare and start.
     */
    public final void initDialogAndStartRecord(Context mcontext) {
        currentTime = System.currentTimeMillis(); //记录按下时的时间
        recordDialog = new Dialog(mcontext, R.style.like_toast_dialog_style);
        View localView = View.inflate(mcontext, R.layout.dialog_record, null);
        mStateIV = (ImageView) localView.findViewById(R.id.rc_audio_state_image);
        mStateTV = (TextView) localView.findViewById(R.id.rc_audio_state_text);
        tv_timelength = (TextView) localView.findViewById(R.id.tv_timeLength);
        mStateIV.setVisibility(View.VISIBLE);
        mStateTV.setVisibility(View.VISIBLE);
        mStateTV.setText("手指上滑,取消发送");
        // -2 for both sizes is WRAP_CONTENT.
        recordDialog.setContentView(localView, new LinearLayout.LayoutParams(-2, -2));
        recordDialog.setOnDismissListener(onDismiss);
        recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        recordThread = new ObtainDecibelThread();
        recordThread.start();
        recordDialog.show();
    }

    /**
     * Must run on the handler's thread, since it builds the dialog and posts the tick there.
     */
    public void startRecord(Context mcontext, Recordlistener recordlistener) {
        this.recordlistener = recordlistener;
        String mFileDir = APPFilePath.AUDIO_PATH_CHAT;
        // A random UUID name keeps each recording in its own file in the chat audio folder.
        String mFileName = "auto_" + UUID.randomUUID() + ".m4a";
        File file = new File(mFileDir, mFileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            file.createNewFile();
            mAudioRecordPath = file.getAbsolutePath();
            LogUtil.Companion.info("创建音频文件的路径:" + mAudioRecordPath);
            if (null == mRecorder) {
                mRecorder = new MediaRecorder();
            }
            // reset returns a reused recorder to its initial state; the setters below must then
            // follow the MediaRecorder order of source, format, encoder, then output file, then
            // prepare and start.
            mRecorder.reset();
            //设置声音来源
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //输出格式
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            //采样率
            mRecorder.setAudioSamplingRate(64000);
            //码率
            mRecorder.setAudioEncodingBitRate(96000);

            // The File overload of setOutputFile exists only from Android O; older versions take
            // the path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mRecorder.setOutputFile(file);
            } else {
                mRecorder.setOutputFile(file.getAbsolutePath());
            }

            currentTime = Calendar.getInstance().getTimeInMillis();
            mRecorder.prepare();
            mRecorder.start();
            recordlistener.onStart();

            recordTime = 0;
            isStop = false;
            //开启对话框
            initDialogAndStartRecord(mcontext);
            mHandler.postDelayed(runnable, 1000);

        } catch (IOException e) {
            LogUtil.Companion.error(e.toString());
            errorRecord();
        }
    }

    //停止录音
    public void stopRecord() {
        // Guards against a second stop, for example one from the 60-second limit in runnable
        // followed by one from the caller.
        if (isStop) {
            return;
        }
        //停止线程
        isStop = true;
        if (recordThread != null) {
            recordThread.exit();
            recordThread = null;
        }
        // A recording over 600 ms old is stopped at once; a younger one is stopped 500 ms later
        // through message 256, so the recorder has run longer before stop is called.
        if (Calendar.getInstance().getTimeInMillis() - currentTime > 600) {
            mRecorder.stop();
            mRecorder.reset();
        } else {
            mHandler.sendEmptyMessageDelayed(256, 500);
        }
        //回调
        mHandler.removeCallbacks(runnable);
        // recordTime is still 0 if stop comes before the first one-second tick; then the file is
        // removed and onFail called. Stopping after 2.5 s gives ticks at 1 s and 2 s and calls
        // onSuccess with 2.
        if (recordTime < 1) {//终止
            File file = new File(mAudioRecordPath);
            file.delete();
            if (null != recordlistener) {
                recordlistener.onFail();
            }
        } else {
            if (null != recordlistener) {
                recordlistener.onSuccess(mAudioRecordPath, recordTime);
            }
        }
        if (recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }


    /**
     * Ends a failed run: stop is attempted in case the recorder never started, then the file is
     * deleted and the listener told of failure.
     */
    public final void errorRecord() {
        isStop = true;
        try {
            mRecorder.stop();
        } catch (IllegalStateException e) {
            LogUtil.Companion.error(e.toString());
        }
        mRecorder.reset();
        File file = new File(mAudioRecordPath);
        file.delete();
        if (null != recordlistener) {
            recordlistener.onFail();
        }

        mHandler.removeCallbacks(runnable);
        // The dialog may not exist yet when the failure comes from startRecord before
        // initDialogAndStartRecord ran.
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    /**
     * Unlike stopRecord, this frees the native recorder and drops the listener, so a later
     * startRecord builds a new MediaRecorder.
     */
    public void releaseRecorder() {
        if (this.mRecorder != null) {
            this.mRecorder.setOnErrorListener(null);
            this.mRecorder.setOnInfoListener(null);
            this.mRecorder.setPreviewDisplay(null);
            try {
                // stop throws IllegalStateException when the recorder is not recording. In that
                // case the same recorder is still released below.
                this.mRecorder.stop();
            } catch (IllegalStateException e) {
                LogUtil.Companion.info(e.toString());
            }
            this.mRecorder.release();
            this.mRecorder = null;
        }
        this.recordlistener = null;
    }

    //播放录音
    public void startPlay(String filePath, Callback callback) {
        mAudioRecordPath = filePath;
        try {
            if (null == mPlayer) {
                mPlayer = new MediaPlayer();
            }
            // A clip already playing is ended first and its callback told it completed, before the
            // new callback replaces it.
            if (mPlayer.isPlaying()) {
                mPlayCallback.onCompletion(true);
                mPlayer.stop();
            }
            mPlayCallback = callback;
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // stopPlay fires the callback, releases the player and clears mPlayCallback,
                    // so the onPlayCompleted call after it finds nothing left and the callback
                    // runs once.
                    stopPlay(true);
                    onPlayCompleted(true);
                }
            });
            // Preparing is asynchronous; playback and the callback's onStart happen only in
            // onPrepared.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mPlayer.start();
                    if (mPlayCallback != null) {
                        mPlayCallback.onStart();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.Companion.error(e.toString());
            MyToastUtil.Companion.ToastCenterShort("语音文件已损坏或不存在");
            stopPlay(false);
            onPlayCompleted(false);
        }
    }

    /**
     * Stops the player, reports the result through onPlayCompleted, which also releases the
     * player, then drops the callback.
     */
    public void stopPlay(boolean isSuccess) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
        }
        onPlayCompleted(isSuccess);
        mPlayCallback = null;
    }


    //生命周期
    public void bindLifecycles(Lifecycle lifecycle) {
        // The observer removes itself on ON_DESTROY and releases the player, so a screen tied to
        // this lifecycle stops playback when destroyed.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    releasePlay();
                }
            }
        });
    }

    public final void releasePlay() {
        LogUtil.Companion.info("释放MiaPlay");
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        onPlayCompleted(false);
        mPlayCallback = null;
    }


    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Shared end of every playback path; it releases mPlayer, so callers may not reuse it after
     * this call.
     */
    public final void onPlayCompleted(boolean isSuccess) {
        if (mPlayCallback != null) {
            mPlayCallback.onCompletion(isSuccess);
        }
        // mPlayer is released and dropped after every completion, so the next startPlay or
        // getDuration builds a new MediaPlayer.
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
    }

    //获取录音文件长度
    public int getDuration(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return 0;
        int duration = 0;
        try {
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
            }
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            duration = mPlayer.getDuration();
            mPlayer.reset();
        } catch (Exception e) {

        }
        // Any failure leaves duration at 0, and a negative duration reported by the player is also
        // returned as 0.
        return duration < 0 ? 0 : duration;
    }

    //录音音量采集线程
    public class ObtainDecibelThread extends Thread {

        /**
         * Volatile so that exit, called from the handler's thread, is seen by the loop without
         * locks.
         */
        public volatile boolean running = true;

        private ObtainDecibelThread() {
        }

        public void exit() {
            running = false;
        }

        @Override
        public void run() {
            while (running) {
                if (mRecorder == null || !running) {
                    break;
                }
                int volume;
                try {
                    volume = mRecorder.getMaxAmplitude();
                } catch (IllegalStateException e) {
                    // stopRecord reset the recorder after the check above.
                    break;
                }
                // Amplitudes of 0 or 1 skip the logarithm, since log10 of 0 is negative infinity;
                // they stay below 40 and map to icon 0.
                if (volume > 1) {
                    volume = (int) (20 * Math.log10(volume));
                }
                int SoundSize = volume - 40;
                // 20*log10 turns the peak amplitude into decibels and 40 is taken off before
                // grouping in steps of 6. For example, an amplitude of 1000 gives 60, then 20, and
                // 20/6 = 3 sends 3. Any quotient outside 0..7 falls to default, which sends 0 for a
                // negative level and 8 otherwise.
                switch (SoundSize / 6) {
                    case 0:
                        mHandler.sendEmptyMessage(0);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(1);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2);
                        break;
                    case 3:
                        mHandler.sendEmptyMessage(3);
                        break;
                    case 4:
                        mHandler.sendEmptyMessage(4);
                        break;
                    case 5:
                        mHandler.sendEmptyMessage(5);
                        break;
                    case 6:
                        mHandler.sendEmptyMessage(6);
                        break;
                    case 7:
                        mHandler.sendEmptyMessage(7);
                        break;
                    default:
                        // The loudest possible amplitude, 32767, gives 90 dB, then 50, and 50/6 =
                        // 8, so it lands here and shows icon 8. A value from -1 to -5 divides to 0
                        // and is handled by case 0.
                        mHandler.sendEmptyMessage(SoundSize < 0 ? 0 : 8);
                        break;
                }
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Playback events; onCompletion gets true when a clip ends or is replaced and false on failure
     * or release.
     */
    public interface Callback {
        void onStart();

        void onCompletion(Boolean success);
    }

    /**
     * Recording events from startRecord and stopRecord; onSuccess receives the file path and the
     * whole seconds counted by the tick.
     */
    public interface Recordlistener {
        void onStart();

        void onFail();

        void onSuccess(String strpath, int time);
    }
}
