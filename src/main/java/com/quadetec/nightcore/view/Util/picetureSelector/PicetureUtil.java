/*
 * Wraps PictureSelector to pick, shoot and preview images and videos, returning plain file paths
 * through two small listener interfaces. The gallery pickers share the WeChat-style UI, Glide for
 * thumbnails and an edit interceptor. The image pickers also plug in LubanEngine, so a returned
 * LocalMedia may carry a compressed path. For images, the chosen path is the compressed one if
 * set, else the cropped one, else the original; the camera and video methods return only the
 * original path. The preview methods run URLs through ImageUrlHelp.master, wrap them as LocalMedia
 * items and open the full-screen viewer at a given index.
 */
package com.quadetec.nightcore.view.Util.picetureSelector;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp;
import com.quadetec.nightcore.view.Util.log.LogUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PicetureUtil {

    /**
     * Single image from the gallery, with the in-grid camera tile shown. result.get(0) needs the
     * selector to return at least one item, and setMaxSelectNum(1) keeps it to at most one.
     */
    public static void loadLocalImage(@Nullable Context mcContext, OnFileSelectorOneResultListener listener) {
        PictureSelector.create(mcContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureSelectorStyleHelp.initWeChatStyle(mcContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(LubanEngine.createLubanEngine())
                .setMaxSelectNum(1)
                .setImageSpanCount(3)
                .setEditMediaInterceptListener(new MyOnMediaEditInterceptListener(mcContext))
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LocalMedia localMedia = result.get(0);
                        LogUtil.Companion.info(localMedia);
                        String filePath = localMedia.getRealPath();
                        String lubanPath = localMedia.getCompressPath();
                        // Size in KB as a double: a 204800-byte file logs "200.0Kb". File.length
                        // returns 0 for a missing file, so such a file logs "0.0Kb".
                        LogUtil.Companion.info("原图", new File(filePath).length()/1024d + "Kb");
                        if(lubanPath!=null){
                            LogUtil.Companion.info("压缩图", new File(lubanPath).length()/1024d + "Kb");
                        }
                        // Objects.equals(x, null) is true only when x is null, so this is a null
                        // check. If both a compressed and a cropped path exist, the compressed one
                        // wins.
                        if (!Objects.equals(localMedia.getCompressPath(), null)) {
                            filePath = localMedia.getCompressPath();
                        } else if (!Objects.equals(localMedia.getCutPath(), null)) {
                            filePath = localMedia.getCutPath();
                        } else {
                            filePath = localMedia.getRealPath();
                        }
                        listener.onResult(filePath);
                    }
                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * Same flow as the single picker, but allows up to sum images and returns one path per item.
     * Original-image control is turned off here.
     */
    public static void loadLocalImage(@Nullable Context mcContext, int sum, OnFileSelectorResultListener listener) {
        PictureSelector.create(mcContext)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureSelectorStyleHelp.initWeChatStyle(mcContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(LubanEngine.createLubanEngine())
                .setMaxSelectNum(sum)
                .setImageSpanCount(3)
                .isMaxSelectEnabledMask(true)
                .setEditMediaInterceptListener(new MyOnMediaEditInterceptListener(mcContext))
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Paths keep the order of result; an empty result yields an empty list
                        // passed to onResult.
                        List<String> pathList = new ArrayList<>();
                        for (LocalMedia l : result) {
                            String filePath = l.getRealPath();
                            String lubanPath = l.getCompressPath();
                            LogUtil.Companion.info("原图", new File(filePath).length()/1024d + "Kb" + "   " + filePath);
                            // Logs the compressed size only for a non-null, non-empty path. The
                            // choice below tests the path only for null.
                            if(lubanPath!=null && !lubanPath.isEmpty()){
                                LogUtil.Companion.info("压缩图", new File(lubanPath).length()/1024d + "Kb" + "   " + lubanPath);
                            }
                            if (!Objects.equals(l.getCompressPath(), null)) {
                                filePath = l.getCompressPath();
                            } else if (!Objects.equals(l.getCutPath(), null)) {
                                filePath = l.getCutPath();
                            } else {
                                filePath = l.getRealPath();
                            }
                            pathList.add(filePath);
                        }
                        listener.onResult(pathList);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * Opens the camera directly with no compression engine, so the raw capture path is returned.
     */
    public static void takeImage(@Nullable Context mContext, OnFileSelectorOneResultListener listener) {
        PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String filePath = null;
                        // Keeps the last item's path. With an empty result, onResult receives
                        // null.
                        for (LocalMedia l : result) {
                            filePath = l.getRealPath();
                        }
                        listener.onResult(filePath);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                });
    }

    /**
     * Picks one video; the gallery applies setSelectMaxFileSize(1024 * 20), and recording from the
     * camera tile is held between 5 and 15 seconds. No compression engine is set, so only real
     * paths come back.
     */
    public static void loadLocalFaceVideo(@Nullable Context mcContext, OnFileSelectorOneResultListener listener) {
        PictureSelector.create(mcContext)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(PictureSelectorStyleHelp.initWeChatStyle(mcContext))
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .setImageSpanCount(3)
                .setSelectMaxFileSize(1024 * 20)
                .setRecordVideoMaxSecond(15)
                .setRecordVideoMinSecond(5)
                .setEditMediaInterceptListener(new MyOnMediaEditInterceptListener(mcContext))
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isPreviewVideo(true)
                .isVideoPauseResumePlay(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Returns after the first item, so only one path is reported. An empty
                        // result calls neither listener method.
                        for (LocalMedia l : result) {
                            String filePath = l.getRealPath();
                            listener.onResult(filePath);
                            return;
                        }
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }
                });
    }

    /**
     * Records from the camera with minimum and maximum length both set to 4, so every clip is
     * fixed at 4 seconds. It reports the last item's real path, or null if nothing came back.
     */
    public static void takeBaiduAuthenticationVideo(@Nullable Context mContext, OnFileSelectorOneResultListener listener) {
        PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofVideo())
                .setRecordVideoMaxSecond(4)
                .setRecordVideoMinSecond(4)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String filePath = null;
                        for (LocalMedia l : result) {
                            filePath = l.getRealPath();
                        }
                        listener.onResult(filePath);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel();
                    }

                });
    }

    /**
     * 预览大图
     * @param imageUrl
     */
    public static void preview(Context mContext, String imageUrl) {
        // The URL is passed through ImageUrlHelp.master before it is wrapped, and the one-item
        // list opens at index 0 with the download button visible.
        String s = ImageUrlHelp.Companion.master(imageUrl);
        ArrayList<LocalMedia> dataList = new ArrayList<>();
        LocalMedia item = new LocalMedia();
        item.setPath(s);
        dataList.add(item);
        PictureSelector.create(mContext)
                .openPreview()
                .isHidePreviewDownload(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(PictureSelectorStyleHelp.initWeChatStyle(mContext))
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {

                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        LogUtil.Companion.info("下载", media);
                        return false;     // 长按时,会调用此回调,则自行处理
                    }
                })
                .startActivityPreview(0, false, dataList);
    }
    /**
     * position indexes into list, whose order is kept in dataList, so the viewer opens on
     * list.get(position).
     */
    public static void preview(Context mContext, List<String> list, int position) {
        ArrayList<LocalMedia> dataList = new ArrayList<>();
        for (String imageUrl : list) {
            // Reassigning the loop variable changes only the local copy; the caller's list is left
            // as it was.
            imageUrl = ImageUrlHelp.Companion.master(imageUrl);
            LocalMedia item = new LocalMedia();
            item.setPath(imageUrl);
            dataList.add(item);
        }
        PictureSelector.create(mContext)
                .openPreview()
                .isHidePreviewDownload(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(PictureSelectorStyleHelp.initWeChatStyle(mContext))
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {

                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        LogUtil.Companion.info("下载", media);
                        return false;     // 长按时,会调用此回调,则自行处理
                    }
                })
                .startActivityPreview(position, false, dataList);
    }

    /**
     * 返回一张图片地址
     */
    public interface OnFileSelectorOneResultListener {
        /**
         * path can be null from takeImage or takeBaiduAuthenticationVideo when the camera returns
         * no item.
         */
        void onResult(String path);
        void onCancel();
    }

    /**
     * 返回图片地址集合
     */
    public interface OnFileSelectorResultListener {
        /**
         * Holds one path per selected image, in selection order, each chosen by the compressed,
         * cropped, original priority.
         */
        void onResult(List<String> paths);
        void onCancel();
    }

}
