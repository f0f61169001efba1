/*
 * Handles camera device state: when opened, it stores the device on the shared manager and starts
 * preview onto the given texture; on disconnect or error it closes devices.
 */
package com.quadetec.nightcore.view.Util.beauty.camera

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice

class CameraDeviceCallback(
    private val camera2Manager: Camera2Manager,
    private var surfaceTexture: SurfaceTexture
) : CameraDevice.StateCallback() {
    override fun onOpened(cameraDevice: CameraDevice) {
        camera2Manager.mCameraDevice = cameraDevice
        camera2Manager.startPreview(surfaceTexture)
    }

    override fun onDisconnected(cameraDevice: CameraDevice) {
        // Closes the device stored by onOpened, not the one passed in; if none was stored, nothing
        // is closed.
        if (camera2Manager.mCameraDevice != null) {
            camera2Manager.mCameraDevice!!.close()
        }
    }

    override fun onError(cameraDevice: CameraDevice, i: Int) {
        // Closes the device passed in, and the device stored on the manager if one was stored.
        cameraDevice.close()
        camera2Manager.mCameraDevice?.close()
    }

}
