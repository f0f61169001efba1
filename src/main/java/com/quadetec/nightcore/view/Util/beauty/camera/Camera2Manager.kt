/*
 * Holds the camera device, capture session and handler that the camera callbacks share.
 */
package com.quadetec.nightcore.view.Util.beauty.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.os.Handler

class Camera2Manager {
    var mCameraDevice: CameraDevice? = null
    var mCapterSeesion: CameraCaptureSession? = null
    /**
     * Must be set before a session callback reads it.
     */
    lateinit var mCameraHandler: Handler

    fun startPreview(mSurfaceTexture: SurfaceTexture) {
    }

    fun stopPreview() {
    }

}
