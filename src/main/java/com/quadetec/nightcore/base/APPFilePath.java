/*
 * Builds every app file and cache directory path once, as static constants, from the application
 * context reached through MyApplication.getInstance. The paths are computed when the class is
 * first loaded, so the application instance must already be set by then. Audio, APK and image
 * files go under external app storage, the image cache under the external cache directory, and
 * gift animations under internal files. Subfolder paths end with a separator, for example the
 * files dir plus /app_audio/chat_audio/, while the three base paths do not.
 */
package com.quadetec.nightcore.base;

import android.content.Context;

import com.quadetec.nightcore.MyApplication;

import java.io.File;

/**
 * 描述：文件路径
 */
public class APPFilePath {
    //音频缓存目录
    public static final String AUDIO_PATH = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "app_audio";
    //用户信息音频目录
    public static final String AUDIO_PATH_USERINFO  = AUDIO_PATH + File.separator + "user_audio_sign" + File.separator;
    //用户招呼语音频目录
    public static final String AUDIO_PATH_ACCOST = AUDIO_PATH + File.separator + "user_audio_accoust" + File.separator;
    //聊天音频缓存目录
    public static final String AUDIO_PATH_CHAT = AUDIO_PATH + File.separator + "chat_audio" + File.separator;
    //APK安装包下载路径
    public static final String APK_UPDATE_PATH = getContext().getExternalFilesDir(null).getAbsolutePath()  + File.separator + "apk_update" + File.separator;
    //image 文件主目录
    public static final String IMAGE_PATH = getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "image_selector";
    //image 缓存路径
    public static final String IMAGE_CACHE_PATH = getContext().getExternalCacheDir().getAbsolutePath() + File.separator + "image_selector";
    //鲁班图片目录
    public static final String IMAGE_LUABN_PATH = IMAGE_CACHE_PATH + File.separator + "luBan_image" + File.separator;
    //剪裁图片目录
    public static final String IMAGE_CUT_PATH = IMAGE_CACHE_PATH + File.separator + "cut_image" + File.separator;
    //沙盒图片目录
    public static final String IMAGE_SANDBOX_PATH = IMAGE_PATH + File.separator + "sandbox_image" + File.separator;
    //礼物动画缓存主目录
    public static final String GIFT_PATH = getContext().getFilesDir().getAbsolutePath() + File.separator + "app_gift" + File.separator;

    //获取app上下文
    public static Context mContext;
    /**
     * Caches the context on first call. If MyApplication.instance is still null, null is stored
     * and the lookup is retried on the next call.
     */
    public static Context getContext(){
        if(mContext == null){
            mContext = MyApplication.getInstance();
        }
        return mContext;
    }
}
