/*
 * Runs one photo-based face check as a screen that needs both a token and a face id from the
 * launching intent. When either is empty, the screen finishes at once with code 10004. Otherwise
 * it requests camera and storage permission through PermissionsUtils. On approval, startDetection
 * creates, configures and starts a QNDoraHDPhotoAuth, and the Response comes back through
 * notifyResult under KEY_RESP_RESPONSE with RESULT_OK. onDestroy stops and releases the detector
 * only if one is still assigned.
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

import com.qiniu.dora.QNDoraHDPhotoAuth;
import com.qiniu.dora.QNDoraHDPhotoAuthCallback;
import com.qiniu.dora.R;
import com.qiniu.dora.utils.Logger;
import com.qiniu.dora.utils.PermissionsUtils;
import com.webank.mbank.wecamera.view.WeCameraView;

public class QNDoraHDPhotoAuthActivity extends Activity {

    public ImageView mCameraCycle;
    public ImageView mCameraMask;
    public WeCameraView mCameraView;
    public TextView mTvStatus;

    /**
     * Null until permission is granted and reset to null when configure fails, so onDestroy only
     * stops and releases a detector that was set up.
     */
    public QNDoraHDPhotoAuth mDetection;

    public String mToken;
    public String mFaceId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hd_photo_auth);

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

        // Both values are read under fixed intent extra keys that callers must use.
        mToken = getIntent().getStringExtra("KEY_REQ_QN_DORA_TOKEN");
        mFaceId = getIntent().getStringExtra("KEY_REQ_QN_DORA_FACE_ID");

        // The token is checked first, so when both are empty the result carries the token message;
        // each check returns because finish does not end onCreate by itself.
        if (TextUtils.isEmpty(mToken)) {
            Logger.getInstance().e("QNDoraHDPhotoAuthActivity"
                    + "invalidate parameters");
            notifyResult(buildFailedResp(10004, "token 不能为空"));
            return;
        }

        // The same code 10004 is used for a missing face id; only errormsg tells the two cases
        // apart.
        if (TextUtils.isEmpty(mFaceId)) {
            Logger.getInstance().e("QNDoraHDPhotoAuthActivity"
                    + "invalidate parameters");
            notifyResult(buildFailedResp(10004, "face id 不能为空"));
            return;
        }

        // The detector is only created in passPermissons, so a refusal returns code 10005 with the
        // camera never opened.
        PermissionsUtils.getInstance().chekPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                startDetection();
            }

            @Override
            public void forbitPermissons() {
                Logger.getInstance().e("QNDoraHDPhotoAuthActivity 权限申请失败");
                updateStatus("权限申请失败");
                notifyResult(buildFailedResp(10005, "权限申请失败"));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's answer on to PermissionsUtils so it can settle the permission check
        // started in onCreate.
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
        mDetection = QNDoraHDPhotoAuth.create(getApplicationContext());

        boolean ret = mDetection.configure(mCameraView, mCameraMask);
        if (!ret) {
            // 关键环境检查未通过，直接退出
            mDetection.release();
            mDetection = null;
            finish();
            return;
        }

        // The boolean from start is not checked; both detector success and failure reach this
        // screen through onFinish.
        mDetection.start(mToken, mFaceId, new QNDoraHDPhotoAuthCallback() {
            @Override
            public void onNextAction(int action, String guide, Bitmap bitmap) {

            }

            @Override
            public void onFinish(QNDoraHDPhotoAuth.Response response) {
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
        // Posting to the UI thread lets the permission callback set the text whatever thread it
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvStatus.setText(status);
            }
        });
    }

    public final void notifyResult(QNDoraHDPhotoAuth.Response qnResp) {
        Intent data = new Intent();
        // This putExtra overload requires Response to be Serializable or Parcelable, and the
        // caller reads it back under the same key.
        data.putExtra("KEY_RESP_RESPONSE", qnResp);
        setResult(RESULT_OK, data);
        finish();
    }

    public final QNDoraHDPhotoAuth.Response buildFailedResp(int errCode, String errMsg) {
        // Clears the ids, sets similarity to 0 and pass to false, so a caller reading only pass
        // sees a rejection; for example, buildFailedResp(10004, message) gives errorcode 10004,
        // similarity 0 and pass false.
        QNDoraHDPhotoAuth.Response qnResp = new QNDoraHDPhotoAuth.Response();
        qnResp.request_id = null;
        qnResp.session_id = null;
        qnResp.similarity = 0;
        qnResp.errorcode = errCode;
        qnResp.errormsg = errMsg;
        qnResp.pass = false;

        return qnResp;
    }
}
