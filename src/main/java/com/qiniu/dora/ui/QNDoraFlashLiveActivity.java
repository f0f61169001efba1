/*
 * Runs one flash-liveness check as a screen. onCreate reads the token, and an empty token ends the
 * screen at once. Otherwise it asks for camera and storage permission through PermissionsUtils. On
 * approval, startDetection creates, configures and starts a QNDoraFlashLive, and the finished
 * Response is handed back through notifyResult. onRequestPermissionsResult must forward to
 * PermissionsUtils for the permission callbacks to fire. onDestroy stops and releases the detector
 * only when startDetection left one assigned.
 */
package com.qiniu.dora.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.dora.QNDoraFlashLive;
import com.qiniu.dora.QNDoraFlashLiveCallback;
import com.qiniu.dora.R;
import com.qiniu.dora.utils.Logger;
import com.qiniu.dora.utils.PermissionsUtils;
import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * Reads the token from the intent and returns a Response under "KEY_RESP_RESPONSE" with RESULT_OK,
 * even on failure. RESULT_CANCELED comes from the back button or a failed detector configuration.
 */
public class QNDoraFlashLiveActivity extends Activity {

    public ImageView mCameraCycle;
    public ImageView mCameraMask;
    public WeCameraView mCameraView;
    public TextView mTvStatus;

    /**
     * Stays null until permission is granted and is set back to null when configure fails, which
     * is how onDestroy knows whether there is anything to stop and release.
     */
    public QNDoraFlashLive mDetection;
    public String mToken;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlive);

        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mCameraView = (WeCameraView) findViewById(R.id.camera_view);
        mCameraCycle = (ImageView) findViewById(R.id.camera_cycle);
        mCameraMask = (ImageView) findViewById(R.id.camera_mask);
        mTvStatus = (TextView) findViewById(R.id.tv_status);

        // Callers must put the token under this exact intent extra key.
        mToken = getIntent().getStringExtra("KEY_REQ_QN_DORA_TOKEN");

        // A missing or empty token finishes with code 10004 before any permission request; the
        // return matters because finish only schedules closing and onCreate would otherwise go on.
        if (TextUtils.isEmpty(mToken)) {
            Logger.getInstance().e("QNDoraFlashLiveActivity"
                    + "invalidate parameters");
            notifyResult(buildFailedResp(10004, "token 不能为空"));
            return;
        }

        // The detector is only created in passPermissons, so refusing camera or storage access
        // returns code 10005 without opening the camera.
        PermissionsUtils.getInstance().chekPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                startDetection();
            }

            @Override
            public void forbitPermissons() {
                Logger.getInstance().e("QNDoraFlashLiveActivity 权限申请失败");
                updateStatus("权限申请失败");
                notifyResult(buildFailedResp(10005, "权限申请失败"));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer on to PermissionsUtils so it can settle the check started in
        // onCreate.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null == mDetection) {
            return;
        }

        // Detection is stopped before the detector is released.
        mDetection.stop();
        mDetection.release();
    }

    public final void startDetection() {
        // The application context is passed, not the activity itself.
        mDetection = QNDoraFlashLive.create(getApplicationContext());

        boolean ret = mDetection.configure(mCameraView, mCameraMask);
        if (!ret) {
            // 关键环境检查未通过，直接退出
            mDetection.release();
            // The detector is released on a failed configure and the field cleared, so onDestroy
            // does not stop or release it again.
            mDetection = null;
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // The boolean from start is not checked; the result reaches this screen only through
        // onFinish, which the implementation calls on both success and failure.
        mDetection.start(mToken, new QNDoraFlashLiveCallback() {


            @Override
            public void onNextAction(int action, String guide, Bitmap bitmap) {

            }

            @Override
            public void onFinish(QNDoraFlashLive.Response response) {
                notifyResult(response);
            }

            // 出错
            @Override
            public void onError(int errCode, String message) {
                notifyResult(buildFailedResp(errCode, message));
            }
        });
    }

    public final void updateStatus(final String status) {
        // Posting to the UI thread lets the permission callback update the text whatever thread it
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvStatus.setText(status);
            }
        });
    }

    public final void notifyResult(QNDoraFlashLive.Response qnResp) {
        Intent data = new Intent();
        // This putExtra overload requires Response to be Serializable or Parcelable, and the
        // caller reads it back under the same key.
        data.putExtra("KEY_RESP_RESPONSE", qnResp);
        setResult(RESULT_OK, data);
        finish();
    }

    public final QNDoraFlashLive.Response buildFailedResp(int errCode, String errMsg) {
        // Zeroes every score and count and sets pass to false, so a caller checking only pass or
        // score sees a rejection; for example, buildFailedResp(10005, message) gives errorcode
        // 10005, score 0.0, face_num 0 and pass false.
        QNDoraFlashLive.Response qnResp = new QNDoraFlashLive.Response();
        qnResp.request_id = null;
        qnResp.score = 0.0;
        qnResp.face_num = 0;
        qnResp.pass_num = 0;
        qnResp.errorcode = errCode;
        qnResp.errormsg = errMsg;
        qnResp.pass = false;

        return qnResp;
    }
}
