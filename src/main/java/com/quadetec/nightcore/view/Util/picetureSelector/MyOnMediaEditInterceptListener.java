package com.quadetec.nightcore.view.Util.picetureSelector;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;

import java.io.File;

/**
 * Edits a picked picture in the device's picture editor, asking it to write the result to a new
 * file, which the picker then uses. Without an editor on the device nothing happens.
 */
public class MyOnMediaEditInterceptListener implements OnMediaEditInterceptListener {
    private final Context context;

    public MyOnMediaEditInterceptListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode) {
        String path = currentLocalMedia.getAvailablePath();
        Uri source = PictureMimeType.isContent(path) ? Uri.parse(path) : shared(new File(path));
        Uri output = shared(new File(context.getExternalCacheDir(), "edit_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setDataAndType(source, currentLocalMedia.getMimeType())
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The grant flags reach the data and the clip, not extras, so the output goes in the clip too.
        intent.setClipData(ClipData.newRawUri(null, output));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /** A content URI for the file through the app's FileProvider, as another app may open it. */
    private Uri shared(File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
