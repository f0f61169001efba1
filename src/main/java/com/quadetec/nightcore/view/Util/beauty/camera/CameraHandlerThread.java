package com.quadetec.nightcore.view.Util.beauty.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;

/**
 * Runs one camera on its own thread: every call is queued there in order, so the caller's thread
 * never waits on the camera. A camera that can't be opened is logged and the later calls do
 * nothing until another open succeeds.
 */
public class CameraHandlerThread extends HandlerThread {
    private static final String TAG = "CameraHandlerThread";

    private final Handler handler;
    private Camera camera;
    /** The display rotation of the last open, kept for a switch. */
    private int rotation;

    public CameraHandlerThread() {
        super(TAG);
        start();
        handler = new Handler(getLooper());
    }

    /**
     * Opens the camera with the preview size, turned for the display rotation (a Surface.ROTATION_*
     * value).
     */
    public void openCamera(int cameraId, int previewWidth, int previewHeight, int rotation) {
        handler.post(() -> {
            this.rotation = rotation;
            open(cameraId, previewWidth, previewHeight);
        });
    }

    /** Closes the open camera and opens the other one in its place. */
    public void switchCamera(int cameraId, int previewWidth, int previewHeight) {
        handler.post(() -> {
            close();
            open(cameraId, previewWidth, previewHeight);
        });
    }

    public void setPreviewSurface(SurfaceTexture surfaceTexture) {
        handler.post(() -> {
            if (camera == null) {
                return;
            }
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                Log.e(TAG, "setPreviewTexture", e);
            }
        });
    }

    public void startPreview() {
        handler.post(() -> {
            if (camera != null) {
                camera.startPreview();
            }
        });
    }

    public void stopPreview() {
        handler.post(() -> {
            if (camera != null) {
                camera.stopPreview();
            }
        });
    }

    public void releaseCamera() {
        handler.post(this::close);
    }

    /** Ends the thread once the calls already queued have run. */
    public void destoryThread() {
        quitSafely();
    }

    private void open(int cameraId, int previewWidth, int previewHeight) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(parameters);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            int degrees = rotation * 90;
            camera.setDisplayOrientation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360
                    : (info.orientation - degrees + 360) % 360);
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + cameraId, e);
            close();
        }
    }

    private void close() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
