/*
 * Stand-in of RongCloud's VoiceMessage ("RC:VcMsg"): a voice clip of `duration` seconds at a URI.
 */
package io.rong.message;

import android.net.Uri;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private String uri;
    private int duration;

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public int getDuration() {
        return duration;
    }
}
