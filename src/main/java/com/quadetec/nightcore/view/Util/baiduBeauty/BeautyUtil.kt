/*
 * Runs the camera preview through the Baidu DuMix AR engine to apply beauty filters, shows the
 * filtered picture on a GLSurfaceView, and feeds the filtered frames into a RongCloud custom video
 * stream. initBeaduBeauty prepares authentication, the DuMix controller and the GL view. The
 * renderer's surface callbacks then build the DuMix input and output and call setup once, and
 * onSetup starts a pixel reader that writes NV21 frames to the video consumer. That consumer
 * exists only after pushCustomVideoStream succeeds and the RTC source receives onInit, so frames
 * read before then are dropped. The mARSetup flag is shared by setup, resume, stop, release and
 * the stream's dispose callback.
 */
package com.quadetec.nightcore.view.Util.baiduBeauty

import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Environment
import android.view.SurfaceView

import androidx.fragment.app.FragmentActivity

import cn.rongcloud.rtc.api.callback.IRCRTCVideoSource
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream
import cn.rongcloud.rtc.base.RTCErrorCode

import com.baidu.ar.DefaultParams
import com.baidu.ar.DuMixCallback
import com.baidu.ar.DuMixController
import com.baidu.ar.DuMixErrorType
import com.baidu.ar.DuMixInput
import com.baidu.ar.DuMixOutput
import com.baidu.ar.arplay.core.engine.pixel.PixelReadParams
import com.baidu.ar.arplay.core.engine.pixel.PixelType
import com.baidu.ar.auth.IAuthenticateCallback
import com.baidu.ar.filter.FilterParam
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.view.Util.beauty.BdBeautyAssetsHelper
import com.quadetec.nightcore.view.Util.beauty.BdBeautySettingManager
import com.quadetec.nightcore.view.Util.beauty.camera.CameraHandlerThread
import com.quadetec.nightcore.view.Util.beauty.common.DuMixRenderer
import com.quadetec.nightcore.view.Util.beauty.util.AuthState
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.setting.SetBdBeautyActivity

import io.rong.calllib.PublishCallBack
import io.rong.calllib.RongCallClient

import java.io.File

/**
 * Acts as the controller that every beauty style forwards its filter changes to, and as the
 * DuMixCallback that receives the engine's setup and lifecycle events.
 */
class BeautyUtil(private val activity: FragmentActivity) : SetBdBeautyActivity.BeautyStyle.DuMixControllerImpl,DuMixCallback{
    companion object{
        /**
         * Only constructs the object; initBeaduBeauty and initAR return this, so they can be
         * chained after it.
         */
        fun build(activity: FragmentActivity): BeautyUtil {
            return BeautyUtil(activity)
        }
    }

    /**
     * Stays null until initGlSurfaceView runs; the caller places this view in its layout to show
     * the filtered preview.
     */
    var mLocalVideo: GLSurfaceView? = null
        private set
    /**
     * Passed to the face AR module in initAbility as the location of the face models inside the
     * app assets.
     */
    private val AR_FACE_ALGO_DATA: String = "file:///android_asset/arresource/faceModels/"
    private var mDumixController: DuMixController? = null
    // 单路输入流
    private var mCameraTexture: SurfaceTexture? = null
    private val isFrontCamera: Boolean = true
    private var cameraHandlerThread: CameraHandlerThread? = null
    private var mDuMixRenderer: DuMixRenderer? = null
    /**
     * Becomes true once setup has been called from onSurfaceChanged; it gates resume in onStartAR
     * and camera release in stopCamera, and release and onDispose clear it.
     */
    private var mARSetup = false

    //音视频
    private var videoConsumer: IRCRTCVideoSource.IRCVideoConsumer? = null
    /**
     * Both are assigned in onSurfaceTextureCreated; onSurfaceChanged reads them, so it depends on
     * that callback having run first, and an earlier access throws and is caught and logged there.
     */
    private lateinit var duMixInput: DuMixInput
    private lateinit var duMixOutput: DuMixOutput
    /**
     * Picks the camera index passed to CameraHandlerThread: 1 when true, 0 when false.
     */
    private var switchCam = true
    interface onBaiduBeautyListener{
        fun onOpenFail();
        fun onOpenSuccess();
    }
    var listener: onBaiduBeautyListener? = null

    /**
     * initAR runs first so the controller already exists when the renderer's onSurfaceChanged
     * calls setup on it.
     */
    fun initBeaduBeauty():BeautyUtil{
        initAR()
        initGlSurfaceView()
        return this
    }

    /**
     * The authentication callbacks only log. Assets are copied before the controller is created,
     * and every style is then pointed at this instance.
     */
    fun initAR():BeautyUtil{
        val mAuthState = AuthState()
        mAuthState.init(MyApplication.getInstance().applicationContext)
        mAuthState.setIAuthenticateCallback(object : IAuthenticateCallback {
            override fun onResult(b: Boolean, list: List<Int>) {
                LogUtil.error("onResult: ${b}", list)
            }

            override fun onAvailFeaturesChanged(list: List<Int>) {
                LogUtil.error("onAvailFeaturesChanged", list)
            }

            override fun onFeatureRejected(i: Int) {
                LogUtil.error("mAuthState", "onFeatureRejected:${i}")
            }
        })
        BdBeautyAssetsHelper.copyBaiduAR(activity)

        // 初始化 DuMix
        val defaultParams = DefaultParams()
        defaultParams.useFaceFilter = true
        defaultParams.useBeautyFilter = true
        defaultParams.useMakeupFilter = true
        defaultParams.useTextureIO = false
        defaultParams.useFaceFilter = true

        mDumixController = DuMixController.getInstance(MyApplication.getInstance(), defaultParams)
        // Keeps the texture so switchCamera and onStartAR can bind to it later, and opens the
        // camera on it right away.
        mDumixController?.setStateListener {
            mCameraTexture = it
            openCamera(it)
        }

        initAbility(mDumixController)

        // Covers each style of each beauty type, plus the second-level styles under category
        // entries, so any setting change reaches updateFilter here; the cast throws if an entry is
        // not a BeautyStyle.
        for (beauty in BdBeautySettingManager.BEAUTY_TYPE_LIST){
            for (style in beauty.styles){
                style.setDuMixControllerImpl(this)
                if(style.isCategory){
                    val size = style.secondStyles.size
                    for (i in 0 until size) {
                        val iStyle = style.secondStyles[i] as SetBdBeautyActivity.BeautyStyle<*>
                        iStyle.setDuMixControllerImpl(this)
                    }
                }
            }
        }
        return this
    }

    fun initAbility(duMixController: DuMixController?) {
        duMixController?.arProxyManager?.faceAR?.setFaceModelPath(AR_FACE_ALGO_DATA)
    }

    /**
     * Creates the camera thread lazily and rebinds the preview to the last known texture, which is
     * still null if no texture has arrived yet.
     */
    fun switchCamera(){
        switchCam = !switchCam
        if (cameraHandlerThread == null) {
            cameraHandlerThread = CameraHandlerThread()
        }
        // switchCam starts true, so the first call passes 0. openCamera uses this same flag.
        cameraHandlerThread?.switchCamera(if(switchCam)1 else 0,720,1280)
        cameraHandlerThread?.setPreviewSurface(mCameraTexture)
        cameraHandlerThread?.startPreview()
    }

    /**
     * The camera is reopened only when a texture is already known, and the scene is resumed only
     * after setup has completed.
     */
    fun onStartAR() {
        // 重新打开相机并恢复 AR 场景
        mCameraTexture?.let {
            openCamera(it)
        }
        if (mDumixController != null && mARSetup) {
            mDumixController?.resumeScene()
            mDumixController?.resume()
        }
    }
    fun openCamera(cameraTex: SurfaceTexture) {
        if (cameraHandlerThread == null) {
            cameraHandlerThread = CameraHandlerThread()
        }

        // On API 30 and later the activity's display can be null, in which case rotation 0 is
        // used; older versions read the default display.
        val windowRotation =if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.rotation?:0
        }else{
            activity.windowManager.defaultDisplay.rotation
        }
        // Requests a 720x1280 preview; DuMixInput is built as 1280x720 while the output and the
        // pixel reader use 720x1280.
        cameraHandlerThread?.openCamera(if(switchCam)1 else 0,720,1280,windowRotation)
        cameraHandlerThread?.setPreviewSurface(cameraTex)
        cameraHandlerThread?.startPreview()
    }

    /**
     * Pausing always happens, but the camera is released only when setup has completed, so a stop
     * before setup leaves the camera open.
     */
    fun stopCamera(){
        mDumixController?.pauseScene()
        mDumixController?.pause()

        if (mARSetup) {
            cameraHandlerThread?.stopPreview()
            cameraHandlerThread?.releaseCamera()
        }
    }

    /**
     * Stops and releases the camera before destroying its thread, then releases the renderer and
     * the controller. The fields are nulled so later calls become no-ops, and a later openCamera
     * builds a new thread.
     */
    fun release(){
        mARSetup = false
        cameraHandlerThread?.stopPreview()
        cameraHandlerThread?.releaseCamera()
        cameraHandlerThread?.destoryThread()
        cameraHandlerThread = null
        mDuMixRenderer?.release()
        mDuMixRenderer = null
        mDumixController?.release()
        mDumixController = null

    }
    fun initGlSurfaceView(){
        // This local value shadows the property, and the frame listener below captures it.
        val mLocalVideo = GLSurfaceView(activity)
        mLocalVideo.setEGLContextClientVersion(2)
        this.mLocalVideo = mLocalVideo
        mDuMixRenderer = DuMixRenderer(object : DuMixRenderer.RendererCallback {
            override fun onSurfaceTextureCreated(
                cameraTex: SurfaceTexture,
                arTex: SurfaceTexture
            ) {
                mCameraTexture = cameraTex
                duMixInput = DuMixInput(cameraTex, 1280, 720)
                duMixInput.setFrontCamera(isFrontCamera)
                duMixOutput = DuMixOutput(arTex, 720, 1280)
                // Every new AR output frame requests a redraw of the GL view.
                arTex.setOnFrameAvailableListener {
                    mLocalVideo.requestRender()
                }
            }

            // The first call sizes the output to the surface and runs setup with this object as
            // the callback, which leads to onSetup. Later calls resize only when the size differs,
            // e.g. a change from 1080x1920 to 1920x1080 calls changeOutputSize.
            override fun onSurfaceChanged(width: Int, height: Int) {
                try {
                    if (!mARSetup) {
                        duMixOutput.outputWidth = width
                        duMixOutput.outputHeight = height
                        mDumixController?.setup(duMixInput, duMixOutput, this@BeautyUtil)
                        mARSetup = true
                    } else {
                        if (duMixOutput.outputWidth == width && duMixOutput.outputHeight == height) {
                            // This return leaves onSurfaceChanged without resizing.
                            return
                        }
                        mDumixController?.changeOutputSize(width, height)
                    }
                } catch (e: Exception) {
                    LogUtil.error(e.toString())
                }
            }
        })

        mLocalVideo.setRenderer(mDuMixRenderer)
        mLocalVideo.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY)
    }

    /**
     * Both outcomes post the listener call to the UI thread.
     */
    override fun onSetup(isSuccess: Boolean, p1: DuMixInput?, p2: DuMixOutput?) {
        if(isSuccess){
            LogUtil.info("百度美颜启动  成功")
            // Builds the external storage root followed by arresource, and loads the arFilterInit
            // case under sdcardResource.
            val path = Environment.getExternalStorageDirectory().toString() + File.separator + "arresource"
            mDumixController?.updateFilterCase("$path/sdcardResource/arFilterInit")
            // Saved settings are restored only after the base filter case has been loaded.
            BdBeautySettingManager.recover(activity)
            setDuMixARPushVideo()
            activity.runOnUiThread {
                listener?.onOpenSuccess()
            }
        }else{
            LogUtil.error("百度美颜启动  失败")
            activity.runOnUiThread {
                listener?.onOpenFail()
            }
        }
    }

    /**
     * Reads each processed frame as NV21 at 720x1280 and hands it to the video consumer with
     * rotation 0; while the consumer is still null, the frame is skipped.
     */
    fun setDuMixARPushVideo() {
        LogUtil.info("读取百度美颜 帧图像")
        val mPixelReadParams = PixelReadParams(PixelType.NV21)
        mPixelReadParams.outputWidth = 720
        mPixelReadParams.outputHeight = 1280
        // 获取滤镜处理之前数据请设置为"origin"，获取滤镜处理之后数据请设置为"target"
        mPixelReadParams.setPreFilterID("target")
        mDumixController?.createPixelReader(mPixelReadParams
        ) { framePixels -> // 帧图像
            val data: ByteArray = framePixels.pixelData
            val width: Int = framePixels.width
            val height: Int = framePixels.height
            // Uses the width and height reported by the frame rather than the requested size.
            videoConsumer?.writeYuvData(data, width, height, 0)
            true
        }
    }

    override fun onCaseCreate(p0: Boolean, p1: String?, p2: String?) {
        LogUtil.info("baidu onCaseCreate","$p1 -- $p2")
    }

    /**
     * Only the preview is stopped here; the camera stays open until onRelease or release.
     */
    override fun onCaseDestroy() {
        LogUtil.info("baidu onCaseCreate","onCaseDestroy() ")
        cameraHandlerThread?.stopPreview()
    }

    /**
     * Releases the camera but keeps its thread, which release later destroys.
     */
    override fun onRelease() {
        LogUtil.info("baidu onCaseCreate","onRelease() ")
        cameraHandlerThread?.releaseCamera()
    }

    override fun onError(p0: DuMixErrorType?, p1: String?, p2: String?) {
        LogUtil.error("baidu onCaseCreate","$p1 -- $p2")
    }

    /**
     * This method and the updateFilter overloads forward to the controller and do nothing once it
     * has been released and set to null.
     */
    override fun updateFilterCase(path: String?) {
        mDumixController?.updateFilterCase(path)
    }

    override fun updateFilter(param: FilterParam?, value: Float) {
        mDumixController?.updateFilter(param, value)
    }

    override fun updateFilter(param: FilterParam?, value: Int) {
        mDumixController?.updateFilter(param, value)
    }

    override fun updateFilter(param: FilterParam?, value: String?) {
        mDumixController?.updateFilter(param, value)
    }


    /**
     * 推送自定义视频流
     */
    fun pushCustomVideoStream(){
        LogUtil.info("创建本地用户发布的音视频流")
        // Publishes a stream named customVideoStream. On success, this class becomes the source of
        // the returned output stream; a failure is only logged, and the surface view is not used.
        RongCallClient.getInstance().publishCustomVideoStream(
            "customVideoStream",
            object : PublishCallBack {
                override fun onSuccess(
                    outputStream: RCRTCVideoOutputStream,
                    surfaceView: SurfaceView
                ) {
                    LogUtil.info("创建本地用户发布的音视频流 成功")
                    setCustomVideoStream(outputStream)
                }

                override fun onFailed(errorCode: RTCErrorCode) {
                    try {
                        LogUtil.error("创建本地用户发布的音视频流 失败", errorCode.toString())
                    } catch (e: Exception) {
                        return
                    }
                }
            })
    }
    /**
     * onInit supplies the consumer that the pixel reader writes to. onDispose releases the
     * controller and clears mARSetup but leaves the camera thread and the renderer, which release
     * still frees.
     */
    fun setCustomVideoStream(outputStream: RCRTCVideoOutputStream) {
        outputStream.source = object : IRCRTCVideoSource {
            //初始化回调
            override fun onInit(observer: IRCRTCVideoSource.IRCVideoConsumer) {
                LogUtil.info("推视频流  初始化")
                videoConsumer = observer
            }

            //开始采集回调
            override fun onStart() {
                LogUtil.info("推视频流  开始")
            }

            //结束采集回调
            override fun onStop() {
                LogUtil.info("推视频流  结束")
                mDumixController?.stopRecord()
            }

            //释放资源回调
            override fun onDispose() {
                LogUtil.info("推视频流  释放资源")
                mARSetup = false
                mDumixController?.release()
                mDumixController = null
            }
        }
    }
}
