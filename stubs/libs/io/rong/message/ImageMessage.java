/*
 * Stand-in of RongCloud's ImageMessage ("RC:ImgMsg"): a picture, sent from a local file that the
 * IM stand-in uploads to the stub server, which serves it at the remote URI.
 */
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private String localUri;
    private String remoteUri;
    private boolean full;

    public static ImageMessage obtain(Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.localUri = localUri == null ? null : localUri.toString();
        m.full = isFull;
        return m;
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public Uri getRemoteUri() {
        return remoteUri == null ? null : Uri.parse(remoteUri);
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri.toString();
    }
}
