/*
 * When the capture session is configured, it sets continuous-picture autofocus on the given
 * builder, starts a repeating preview request on the manager's handler and stores the session on
 * the manager; a failed configuration asks the manager to stop preview.
 */
package com.quadetec.nightcore.view.Util.beauty.camera

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

import com.quadetec.nightcore.view.Util.log.LogUtil

class PreviewSessionCallback(
    private val camera2Manager: Camera2Manager,
    private var mCapterBuider: CaptureRequest.Builder
) : CameraCaptureSession.StateCallback() {
    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
        try {
            mCapterBuider.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            val captureRequest = mCapterBuider.build()
            cameraCaptureSession.setRepeatingRequest(
                captureRequest,
                null,
                camera2Manager.mCameraHandler
            )
            // Reached only if setRepeatingRequest did not throw; on CameraAccessException the
            // error is logged and the manager keeps its previous session.
            camera2Manager.mCapterSeesion = cameraCaptureSession
        } catch (e: CameraAccessException) {
            LogUtil.error(e.toString())
        }
    }

    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
        camera2Manager.stopPreview()
    }

}
