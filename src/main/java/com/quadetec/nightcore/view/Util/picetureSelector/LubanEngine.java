/*
 * Adapts the Luban image compressor to PictureSelector's CompressFileEngine, so picked images are
 * compressed into the app's Luban directory. onStartCompress creates that directory if it is
 * missing, passes every source URI to Luban, and reports each outcome through the selector's
 * key/value callback, keyed by the source string. createLubanEngine is the factory that the picker
 * setup code calls.
 */
package com.quadetec.nightcore.view.Util.picetureSelector;

import android.content.Context;
import android.net.Uri;

import com.quadetec.nightcore.base.APPFilePath;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class LubanEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        String lubanPath = APPFilePath.IMAGE_LUABN_PATH;
        File file = new File(lubanPath);
        // Luban writes into setTargetDir, so the directory must exist before launch.
        if (!file.exists()){
            file.mkdirs();
        }
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setTargetDir(lubanPath)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        if (call!=null){
                            // Pairs each source key with the absolute path of its compressed file,
                            // which becomes the LocalMedia compress path that PicetureUtil
                            // prefers.
                            call.onCallback(source,compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call!=null){
                            // A failed compression reports a null path for that source.
                            call.onCallback(source,null);
                        }
                    }
                }).launch();
    }

    public static LubanEngine createLubanEngine() {
        return new LubanEngine();
    }
}
