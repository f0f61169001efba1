/*
 * Stand-in of RongCloud's HQVoiceMessage ("RC:HQVCMsg"): a recorded voice of `duration` seconds,
 * sent from a local file that the IM stand-in uploads to the stub server (the file URL).
 */
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:HQVCMsg")
public class HQVoiceMessage extends MessageContent {
    private String localPath;
    private String fileUrl;
    private int duration;

    public static HQVoiceMessage obtain(Uri localUri, int duration) {
        HQVoiceMessage m = new HQVoiceMessage();
        m.localPath = localUri == null ? null : localUri.toString();
        m.duration = duration;
        return m;
    }

    public Uri getLocalPath() {
        return localPath == null ? null : Uri.parse(localPath);
    }

    public Uri getFileUrl() {
        return fileUrl == null ? null : Uri.parse(fileUrl);
    }

    public void setFileUrl(Uri fileUrl) {
        this.fileUrl = fileUrl.toString();
    }

    public int getDuration() {
        return duration;
    }
}
