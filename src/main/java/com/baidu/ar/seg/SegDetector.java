/*
 * Segments a camera frame with one of three native models (background, hair or sky, chosen by the
 * constructor's type code) and turns the mask into render data. The constructor sets the pixel
 * format and input size per type. The init and destroy tasks load and free the matching native
 * model. The predict task runs once per frame: it stores the frame's camera facing and rotation in
 * fields, maps them to the model's orientation code, then predicts either directly into a Java
 * buffer or through a native handle whose mask is read back afterward. onMdlResult then wraps the
 * mask in a RenderNodeData keyed by ability name and forwards the result to the detector callback.
 */
package com.baidu.ar.seg;

import android.os.Bundle;
import android.os.SystemClock;

import com.baidu.ar.armdl.detector.MdlDetector;
import com.baidu.ar.armdl.task.MdlDestroyTask;
import com.baidu.ar.armdl.task.MdlInitTask;
import com.baidu.ar.armdl.task.MdlPredictTask;
import com.baidu.ar.arplay.core.engine.pixel.FramePixels;
import com.baidu.ar.arplay.core.engine.pixel.PixelReadParams;
import com.baidu.ar.arplay.core.engine.pixel.PixelType;
import com.baidu.ar.arrender.RenderNodeData;
import com.baidu.ar.async.AsyncTaskManager;
import com.baidu.ar.bus.CallBack;
import com.baidu.ar.databasic.AlgoHandleAdapter;
import com.baidu.ar.databasic.ReserveHandleData;
import com.baidu.ar.detector.DetectorCallback;
import com.baidu.ar.detector.ResultModel;
import com.baidu.ar.mdl.ARMdlInterfaceJNI;
import com.baidu.ar.mdl.MdlConfig;
import com.baidu.ar.statistic.StatisticApi;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 分割识别器，提供背景/头发/天空前景区域分割算法
 */
public class SegDetector extends MdlDetector {

    /**
     * Detector name
     */
    private static final String TAG = SegDetector.class.getSimpleName();


    /**
     * Background segmentation src image width when inputting
     */
    private int mImgSegInputWidth = 192;

    /**
     * Background segmentation src image height when inputting
     */
    private int mImgSegInputHeight = 192;


    /**
     * Background segmentation mask image width
     */
    private int mImgSegMaskWidth = 192;

    /**
     * Background segmentation mask image height
     */
    private int mImgSegMaskHeight = 192;


    /**
     * Hair segmentation src image width when inputting
     */
    private int mHairSegInputWidth = 256;

    /**
     * Hair segmentation src image height when inputting
     */
    private int mHairSegInputHeight = 144;


    /**
     * Hair segmentation mask image width
     */
    private int mHairMaskWidth = 128;

    /**
     * Hair segmentation mask image height
     */
    private int mHairMaskHeight = 224;

    /**
     * Sky segmentation src image width when inputting
     */
    private int mSkySegInputWidth = 192;

    /**
     * Sky segmentation src image height when inputting
     */
    private int mSkySegInputHeight = 192;

    /**
     * Sky segmentation mask image width
     */
    private int mSkyMaskWidth = 160;

    /**
     * Sky segmentation mask image height
     */
    private int mSkyMaskHeight = 160;

    /**
     * the type of model
     */
    private int mMdlType = 2;

    /**
     * 分割结果的阈值
     */
    private float mMaskThreshold = 0.0f;

    /**
     * 是否等待渲染返回结果
     */
    private boolean mEnableSyncRender = true;

    /**
     * 是否使用paas句柄算法
     */
    private boolean mUsePaasHandle = true;

    /**
     * 方向
     */
    public int mOrientationDegree;

    /**
     * 是否前置
     */
    public boolean mIsFrontCamera;

    /**
     * mdl seg detector
     *
     * @param type which seg type to detect
     */
    public SegDetector(int type) {
        // Registers this object so the @CallBack method onMdlResult can receive results;
        // releaseFrameDetector unregisters it, so each instance must be released to stop getting
        // callbacks.
        AsyncTaskManager.getInstance().registerCallBack(this);

        // Every switch in this class keys on this code: 2 is background, 4 is hair and 5 is sky,
        // and any other value falls back to background settings where a default branch exists.
        mMdlType = type;

        // mReadParams is not declared in this class; it is created as BGR here so updateReadParams
        // has an object to adjust before any frame is read.
        mReadParams = new PixelReadParams(PixelType.BGR);
        // Must run after mMdlType is set, because the format and size it picks depend on the type.
        updateReadParams();
    }

    /**
     * setting the threshold of mask
     *
     * @param mask mask threshold
     */
    public void setMaskThreshold(float mask) {
        // Only the handle-based hair path passes this value on, through setHandleMaskThreshold;
        // background and sky prediction ignore it.
        mMaskThreshold = mask;
    }

    /**
     * setting whether sync render next frame
     *
     * @param enableSyncRender whether to render synchronously
     */
    public void setEnableSyncRender(boolean enableSyncRender) {
        // The flag reaches native code as an argument of setHandleInput, so it affects only the
        // handle-based paths.
        mEnableSyncRender = enableSyncRender;
    }

    /**
     * 更新pixel读取的格式，不同的算法数据格式都做了更改
     */
    private void updateReadParams() {
        // Background reads 192x192 BGR, hair reads 256x144 NV21 and sky reads 192x192 NV21; these
        // sizes describe the frame handed to predict, not the output mask.
        switch (mMdlType) {
            case 2:
                mReadParams.setPixelType(PixelType.BGR);
                mReadParams.setOutputWidth(mImgSegInputWidth);
                mReadParams.setOutputHeight(mImgSegInputHeight);
                break;
            case 4:
                mReadParams.setPixelType(PixelType.NV21);
                mReadParams.setOutputWidth(mHairSegInputWidth);
                mReadParams.setOutputHeight(mHairSegInputHeight);
                break;
            case 5:
                mReadParams.setPixelType(PixelType.NV21);
                mReadParams.setOutputWidth(mSkySegInputWidth);
                mReadParams.setOutputHeight(mSkySegInputHeight);
                break;
            default:
                mReadParams.setPixelType(PixelType.BGR);
                mReadParams.setOutputWidth(mImgSegInputWidth);
                mReadParams.setOutputHeight(mImgSegInputHeight);
                break;
        }
    }

    @Override
    public MdlInitTask onCreateInitTask(Bundle bundle) {
        // The task carries the type code to its base class, while executeInit reads the type again
        // from the outer instance, so both must match for the right model to load.
        MdlInitTask initTask = new MdlInitTask(mMdlType) {

            @Override
            public int executeInit(MdlConfig mdlConfig) {
                // Stays -1 when the type matches no case, so an unknown type returns -1 from init
                // without calling native code.
                int isInited = -1;
                // Only the first configured model path is used, so modelPaths must hold at least
                // one entry or this line throws.
                String modelPath = mdlConfig.modelPaths[0];
                switch (SegDetector.this.mMdlType) {

                    case 2:
                        // A two-element array handed to the native init for it to fill; the values
                        // are not read afterward in this class.
                        int[] maskLen = new int[2];
                        if (mdlConfig.isFromAsset) {
                            isInited = ARMdlInterfaceJNI.initHumanSegFromAssetDir(modelPath,
                                    1,
                                    maskLen);
                        } else {
                            isInited = ARMdlInterfaceJNI.initHumanSeg(modelPath,
                                    1,
                                    maskLen);
                        }
                        break;
                    case 4:
                        if (mdlConfig.isFromAsset) {
                            isInited = ARMdlInterfaceJNI.initHairSegFromAssetDir(modelPath);
                        } else {
                            isInited = ARMdlInterfaceJNI.initHairSeg(modelPath);
                        }
                        break;
                    case 5:
                        if (mdlConfig.isFromAsset) {
                            isInited = ARMdlInterfaceJNI.initSkySegFromAssetDir(modelPath);
                        } else {
                            isInited = ARMdlInterfaceJNI.initSkySeg(modelPath);
                        }
                    default:
                        break;
                }

                // The native init's return code is passed through unchanged; this class does not
                // read it.
                return isInited;
            }

            @Override
            public String getTag() {
                return "seg";
            }
        };

        return initTask;
    }

    @Override
    public MdlDestroyTask onCreateDestroyTask() {
        MdlDestroyTask destroyTask = new MdlDestroyTask(mMdlType) {

            @Override
            public int executeDestroy() {
                // Always returns 0, whatever the native release does, and an unknown type releases
                // nothing.
                int isDestroyed = 0;
                switch (SegDetector.this.mMdlType) {
                    case 2:
                        ARMdlInterfaceJNI.releaseHumanSeg();
                        break;
                    case 4:
                        ARMdlInterfaceJNI.releaseHairSeg();
                        break;
                    case 5:
                        ARMdlInterfaceJNI.releaseSkySeg();
                        break;
                    default:
                        break;
                }

                return isDestroyed;
            }

            @Override
            public String getTag() {
                return "seg";
            }
        };

        return destroyTask;
    }

    @Override
    public MdlPredictTask onMdlExecute(FramePixels framePixels) {
        // The same task is used for every type; the switch inside predict chooses the model,
        // buffer size and orientation mapping for each frame.
        MdlPredictTask predictTask = new MdlPredictTask(mMdlType, framePixels) {

            @Override
            public SegResult predict(FramePixels framePixel) {
                SegResult resultObj = new SegResult();
                // Each case replaces this with a zero-filled buffer of the model's mask size, so
                // an unknown type produces a model with a null mask and zero size.
                byte[] mask = null;
                int width = 0;
                int height = 0;
                ByteBuffer inputData = framePixel.getPixelsAddress();
                int frameWidth = framePixel.getWidth();
                int frameHeight = framePixel.getHeight();
                long timestamp = framePixel.getTimestamp();

                boolean isFront = framePixel.isFrontCamera();
                int orientationDegree = framePixel.getOrientation().getDegree();
                // Starts as the raw degree, so for an unknown type SegModel gets the frame's
                // degree instead of a model-specific code.
                int orientation = orientationDegree;
                // This segment orientation value goes only to setHandleInput, whereas the direct
                // predict calls get the code mapped from the degree.
                int orientationVal = framePixel.getSegOrientation().getValue();

                resultObj.setTimestamp(timestamp);

                //记录方向与前后置，供算法输入方向换算使用
                mIsFrontCamera = isFront;
                // These two fields are shared state: the three orientation getters read them, so
                // they must be written before any getter runs in the switch below.
                mOrientationDegree = orientationDegree;

                switch (SegDetector.this.mMdlType) {
                    case 2:
                        int[] sizes = new int[2];
                        // 192*192 gives a 36864-byte buffer; in the direct path native code writes
                        // into it, while in the handle path it is kept only when the reserve data
                        // comes back empty.
                        mask = new byte[mImgSegMaskWidth * mImgSegMaskHeight];
                        width = mImgSegMaskWidth;
                        height = mImgSegMaskHeight;
                        // For example, a back camera at 0 degrees maps to code 1 and a device at
                        // 90 degrees maps to code 2.
                        orientation = getImgSegInputOrientation();

                        // Timing starts after the buffer is allocated, so the recorded cost covers
                        // only handle setup, prediction and reading back the mask.
                        long agloBeginTimestamp = SystemClock.elapsedRealtime();

                        // Direct mode passes the frame buffer and the output mask with handle 0;
                        // handle mode passes null buffers and lets the handle carry both input and
                        // output.
                        if (!mUsePaasHandle) {
                            ARMdlInterfaceJNI.predictHumanSeg(inputData,
                                    frameWidth,
                                    frameHeight,
                                    orientation,
                                    isFront,
                                    mask,
                                    sizes,
                                    0);
                        } else if (mAlgoHandleController != null) {
                            // Starts at 0 so releaseFailedHandle can tell whether createHandle
                            // failed before a handle existed.
                            long handle = 0;
                            try {
                                handle = mAlgoHandleController.createHandle();
                                //配置相机帧相关信息
                                mAlgoHandleController.setHandleInput(handle,
                                        11,
                                        timestamp,
                                        2,
                                        frameWidth,
                                        frameHeight,
                                        isFront,
                                        orientationVal,
                                        mEnableSyncRender,
                                        inputData);
                                // Marks the handle as in use for the length of the native call; it
                                // is reset to 0 afterward, and also by releaseFailedHandle when an
                                // exception is thrown.
                                mAlgoHandleController.setUsingHandle(handle);

                                //执行算法检测
                                ARMdlInterfaceJNI.predictHumanSeg(null,
                                        frameWidth,
                                        frameHeight,
                                        orientation,
                                        isFront,
                                        null,
                                        sizes,
                                        handle);
                                // The controller is checked again after prediction; when it is
                                // null here, the handle is destroyed and not attached to the
                                // result.
                                if (mAlgoHandleController != null) {
                                    //重置处理中句柄
                                    mAlgoHandleController.setUsingHandle(0);

                                    //获取预留数据
                                    ReserveHandleData reserveData = new ReserveHandleData();
                                    mAlgoHandleController.getHandleReserveData(handle,
                                            reserveData);
                                    // The first byte array in the reserve data becomes the mask;
                                    // when the list is null or empty the zero-filled buffer is
                                    // kept.
                                    List<byte[]> bytes = reserveData.getByteArrayListData();
                                    if (bytes != null && bytes.size() > 0) {
                                        mask = bytes.get(0);
                                    }

                                    // Ownership of the handle passes to the result, so it is
                                    // destroyed here only when it cannot be attached.
                                    resultObj.setResultHandle(handle);
                                } else {
                                    // Without a controller there is nothing to hand the handle to,
                                    // so it is freed at once.
                                    AlgoHandleAdapter.destroyHandle(handle);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The break leaves the switch and skips the timing record, so the
                                // model is still built from whatever mask and size were set before
                                // the exception.
                                releaseFailedHandle(handle);
                                break;
                            }
                        }

                        // The elapsed time is measured with elapsedRealtime and recorded under the
                        // model name "bg_seg" with the stage "predict".
                        StatisticApi.getPerformanceApi().recordAlgoTimeCost("bg_seg",
                                "predict",
                                SystemClock.elapsedRealtime() - agloBeginTimestamp,
                                0);

                        break;
                    case 4:
                        // 128*224 gives 28672 bytes; the hair mask is taller than it is wide,
                        // unlike the other two square masks.
                        mask = new byte[mHairMaskWidth * mHairMaskHeight];
                        width = mHairMaskWidth;
                        height = mHairMaskHeight;
                        // Hair uses plain degrees, not 0 to 3 codes: for example, a device at 90
                        // degrees maps to 180 and a front camera at 0 degrees maps to 270.
                        orientation = getHairSegInputOrientation();

                        agloBeginTimestamp = SystemClock.elapsedRealtime();
                        // Passed to native prediction as 1 alongside the mask width and height;
                        // the code does not change it.
                        int resize = 1;

                        if (!mUsePaasHandle) {
                            ARMdlInterfaceJNI.predictHairSeg(inputData,
                                    frameWidth,
                                    frameHeight,
                                    mHairMaskWidth,
                                    mHairMaskHeight,
                                    resize,
                                    orientation,
                                    false,
                                    mask,
                                    0);
                        } else if (mAlgoHandleController != null) {
                            long handle = 0;
                            try {
                                handle = mAlgoHandleController.createHandle();

                                //配置相机帧相关信息
                                mAlgoHandleController.setHandleInput(handle,
                                        13,
                                        timestamp,
                                        0,
                                        frameWidth,
                                        frameHeight,
                                        isFront,
                                        orientationVal,
                                        mEnableSyncRender,
                                        inputData);
                                mAlgoHandleController.setUsingHandle(handle);

                                // The threshold must be set on the handle before predictHairSeg
                                // runs, because that call uses the handle's settings.
                                mAlgoHandleController.setHandleMaskThreshold(handle,
                                        mMaskThreshold);

                                //执行算法检测
                                ARMdlInterfaceJNI.predictHairSeg(null,
                                        frameWidth,
                                        frameHeight,
                                        mHairMaskWidth,
                                        mHairMaskHeight,
                                        resize,
                                        orientation,
                                        false,
                                        null,
                                        handle);

                                // The hair and sky paths read the mask with getHandleMaskData and
                                // keep whatever it returns, unlike the background path, which
                                // reads reserve data and falls back to the zeroed buffer.
                                if (mAlgoHandleController != null) {
                                    //重置处理中句柄
                                    mAlgoHandleController.setUsingHandle(0);

                                    //获取mask数据
                                    mask = mAlgoHandleController.getHandleMaskData(handle);
                                    resultObj.setResultHandle(handle);
                                } else {
                                    AlgoHandleAdapter.destroyHandle(handle);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // As in the background case, the handle is freed and the in-use
                                // mark cleared, then the break skips the hair timing record.
                                releaseFailedHandle(handle);
                                break;
                            }
                        }

                        // Recorded under the model name "hair_seg" so its timing is kept apart
                        // from the background and sky timings.
                        StatisticApi.getPerformanceApi().recordAlgoTimeCost("hair_seg",
                                "predict",
                                SystemClock.elapsedRealtime() - agloBeginTimestamp,
                                0);

                        break;
                    case 5:
                        // 160*160 gives a 25600-byte buffer for the square sky mask.
                        mask = new byte[mSkyMaskWidth * mSkyMaskHeight];
                        width = mSkyMaskWidth;
                        height = mSkyMaskHeight;
                        // Unlike the background mapping, the result at 90 and -90 depends on
                        // camera facing: a back camera at 90 degrees gives code 2 and a front
                        // camera at 90 degrees gives code 0.
                        orientation = getSkySegInputOrientation();

                        agloBeginTimestamp = SystemClock.elapsedRealtime();
                        int skyResize = 1;

                        if (!mUsePaasHandle) {
                            ARMdlInterfaceJNI.predictSkySeg(inputData,
                                    frameWidth,
                                    frameHeight,
                                    mSkyMaskWidth,
                                    mSkyMaskHeight,
                                    skyResize,
                                    orientation,
                                    false,
                                    mask,
                                    0);
                        } else if (mAlgoHandleController != null) {
                            long handle = 0;
                            try {
                                handle = mAlgoHandleController.createHandle();

                                //配置相机帧相关信息
                                mAlgoHandleController.setHandleInput(handle,
                                        12,
                                        timestamp,
                                        0,
                                        frameWidth,
                                        frameHeight,
                                        isFront,
                                        orientationVal,
                                        mEnableSyncRender,
                                        inputData);
                                mAlgoHandleController.setUsingHandle(handle);

                                //执行算法检测
                                ARMdlInterfaceJNI.predictSkySeg(null,
                                        frameWidth,
                                        frameHeight,
                                        mSkyMaskWidth,
                                        mSkyMaskHeight,
                                        skyResize,
                                        orientation,
                                        false,
                                        null,
                                        handle);

                                // The same re-check as the other paths: with no controller, the
                                // handle is destroyed and not attached to the result.
                                if (mAlgoHandleController != null) {
                                    //重置处理中句柄
                                    mAlgoHandleController.setUsingHandle(0);

                                    //获取mask数据
                                    mask = mAlgoHandleController.getHandleMaskData(handle);
                                    resultObj.setResultHandle(handle);
                                } else {
                                    AlgoHandleAdapter.destroyHandle(handle);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Clears the in-use mark and frees the handle created for this
                                // frame before the break leaves the switch.
                                releaseFailedHandle(handle);
                                break;
                            }
                        }

                        // The sky timing is recorded under "sky_seg".
                        StatisticApi.getPerformanceApi().recordAlgoTimeCost("sky_seg",
                                "predict",
                                SystemClock.elapsedRealtime() - agloBeginTimestamp,
                                0);

                        break;
                    default:
                        break;
                }

                // The orientation stored here is the model-specific code, which onMdlResult later
                // tests to decide whether to swap width and height.
                SegModel resultModel = new SegModel(mask,
                        width,
                        height,
                        orientation,
                        framePixel.isFrontCamera());
                resultObj.setModel(resultModel);
                // The name is the class's simple name, so every type of this detector reports the
                // same name.
                resultObj.setDetectorName(SegDetector.this.getName());
                return resultObj;
            }

            @Override
            public String getTag() {
                return "seg";
            }
        };
        return predictTask;
    }

    /**
     * 释放预测失败时未交给结果的句柄，并重置处理中句柄
     *
     * @param handle 句柄，0表示未创建
     */
    private void releaseFailedHandle(long handle) {
        // A handle of 0 means createHandle never returned, so there is nothing to free.
        if (handle == 0) {
            return;
        }
        // Clears the in-use mark first, so the controller no longer refers to the handle that is
        // freed on the next line.
        if (mAlgoHandleController != null) {
            mAlgoHandleController.setUsingHandle(0);
        }
        // Freed through the static adapter, so this works even when the controller is null.
        AlgoHandleAdapter.destroyHandle(handle);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getMdlType() {
        return mMdlType;
    }

    @CallBack
    public void onMdlResult(SegResult segResult) {
        // The width, height and orientation read here are the mask's size and orientation code
        // from the predict task, not the camera frame's.
        int width = segResult.getBgSegModel().getWidth();
        int height = segResult.getBgSegModel().getHeight();
        byte[] data = segResult.getBgSegModel().getResult();
        int orientation = segResult.getBgSegModel().getOrientation();

        // A result with no usable mask, such as from an unknown type or a null mask read back from
        // a handle, gets no render data but still reaches the callback below.
        if (width > 0 && height > 0 && data != null && data.length > 0) {
            String abilityName;
            //渲染能力Key
            switch (mMdlType) {
                // Type 4 sends its mask to the hair segmentation ability and type 5 to the sky
                // segmentation ability.
                case 4:
                    abilityName = "ability_hair_segmentation";
                    break;
                case 5:
                    abilityName = "ability_sky_segmentation";
                    break;
                // Background and any unknown type share the image segmentation key.
                case 2:
                default:
                    abilityName = "ability_image_segmentation";
                    break;
            }

            //当方向与算法输出方向不一致时，将长宽互换，其他情况维持不变
            int outWidth = width;
            int outHeight = height;

            // Codes 0 and 2 (background and sky) and degrees 0 and 180 (hair) are the values the
            // getters produce for a device at 90 or -90 degrees. For example, a hair mask of
            // 128x224 with orientation 180 is sent as 224 wide by 128 high.
            if (orientation == 0 || orientation == 180 || orientation == 2) {
                outWidth = height;
                outHeight = width;
            }

            // The mask bytes are not copied or rotated; only the reported width and height change.
            RenderNodeData nodeData = new RenderNodeData();
            nodeData.setAbilityName(abilityName);
            nodeData.setWidth(outWidth);
            nodeData.setHeight(outHeight);
            nodeData.setMaskData(data);

            // Render data is attached before the callback fires, so the callback sees it whenever
            // a mask was present.
            segResult.setResultData(nodeData);
        }

        // The callback fires whether or not a mask was present.
        if (mDetectorCallback != null) {
            mDetectorCallback.onDetected(segResult);
        }
    }

    @Override
    public void setupFrameDetector() {
        if (mDetectorCallback != null) {
            // The boolean is always true here, and the algorithm code comes from getAlgoType, so
            // it matches the code given to setHandleInput.
            ResultModel result = new ResultModel(getName(), true, getAlgoType());
            mDetectorCallback.onSetup(result);
        }
    }

    @Override
    public void releaseFrameDetector() {
        if (mDetectorCallback != null) {
            ResultModel result = new ResultModel(getName(), true, getAlgoType());
            mDetectorCallback.onRelease(result);
        }
        // Unregistering comes after the release callback, so no later onMdlResult reaches this
        // instance once it is released.
        AsyncTaskManager.getInstance().unRegisterCallBack(this);
    }

    /**
     * 根据相机方向与前后置，获取对应算法输入需要的方向角
     *
     * @return 对应算法检测的方向角
     */
    private int getImgSegInputOrientation() {
        int orientation;
        // Codes run 0 to 3. Rotations of 90 and -90 ignore camera facing, and any degree other
        // than 90, -90 or 180 is handled like 0.
        switch (mOrientationDegree) {
            case 90:
                orientation = 2;
                break;
            case -90:
                orientation = 0;
                break;
            case 180:
                // At 180 degrees the front and back cameras swap the codes they get at 0 degrees:
                // front gets 1 here, back gets 3.
                orientation = mIsFrontCamera ? 1 : 3;
                break;
            case 0:
            default:
                // At 0 degrees, or any unlisted value, a front camera gets 3 and a back camera
                // gets 1.
                orientation = mIsFrontCamera ? 3 : 1;
                break;
        }

        return orientation;
    }


    /**
     * 根据相机方向与前后置，获取对应算法输入需要的方向角
     *
     * @return 对应算法检测的方向角
     */
    private int getSkySegInputOrientation() {
        int orientation;
        // Same code range as the background mapping, but here 90 and -90 also depend on camera
        // facing: back gives 2 and 0, front gives 0 and 2.
        switch (mOrientationDegree) {
            case 90:
                orientation = mIsFrontCamera ? 0 : 2;
                break;
            case -90:
                orientation = mIsFrontCamera ? 2 : 0;
                break;
            case 180:
                orientation = mIsFrontCamera ? 1 : 3;
                break;
            case 0:
            default:
                orientation = mIsFrontCamera ? 3 : 1;
                break;
        }

        return orientation;
    }


    /**
     * 根据相机方向与前后置，获取对应算法输入需要的方向角
     *
     * @return 对应算法检测的方向角
     */
    private int getHairSegInputOrientation() {
        int orientation;
        // Returns degrees from the set 0, 90, 180 and 270, not 0 to 3 codes, because the hair
        // predict call takes the orientation in this form.
        switch (mOrientationDegree) {
            case 90:
                // A device at 90 degrees gives 180 and at -90 gives 0 for both cameras, the two
                // values that onMdlResult treats as needing a swap.
                orientation = 180;
                break;
            case -90:
                orientation = 0;
                break;
            case 180:
                orientation = mIsFrontCamera ? 90 : 270;
                break;
            case 0:
            default:
                orientation = mIsFrontCamera ? 270 : 90;
                break;
        }

        return orientation;
    }

    /**
     * 根据检测类型提供对应算法类型
     *
     * @return 算法类型numberID
     */
    private int getAlgoType() {
        int modelType;
        // Maps the type code to the algorithm code shared with setHandleInput: 4 to 13, 5 to 12,
        // and 2 or any other value to 11.
        switch (mMdlType) {
            case 4:
                modelType = 13;
                break;
            case 5:
                modelType = 12;
                break;
            case 2:
            default:
                modelType = 11;
                break;
        }

        return modelType;
    }
}
