package com.quadetec.nightcore.view.Util.beauty.common;

import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the app's assets, with everything under it, to a folder of the same layout on
 * external storage. The copy runs on its own thread; the callback set after starting it is called on
 * the main thread once it ends.
 */
public class AssetsCopyer {
    private static final AssetsCopyer INSTANCE = new AssetsCopyer();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile FileOperateCallback callback;

    public static AssetsCopyer getInstance() {
        return INSTANCE;
    }

    /**
     * Starts copying assets/srcAssetDir to dstDir under the external storage root.
     */
    public AssetsCopyer copyAssetsToSD(final String srcAssetDir, final String dstDir) {
        new Thread(() -> {
            try {
                copy(Utils.getApp().getAssets(), srcAssetDir, new File(Environment.getExternalStorageDirectory(), dstDir));
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (IOException e) {
                mainHandler.post(() -> {
                    if (callback != null) {
                        callback.onFailed(e.toString());
                    }
                });
            }
        }).start();
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * A path with entries under it is a folder; any other is opened as a file, which fails for a
     * path that the assets don't hold.
     */
    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] entries = assets.list(path);
        if (entries != null && entries.length > 0) {
            if (!target.isDirectory() && !target.mkdirs()) {
                throw new IOException("cannot create " + target);
            }
            for (String entry : entries) {
                copy(assets, path + "/" + entry, new File(target, entry));
            }
            return;
        }
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
