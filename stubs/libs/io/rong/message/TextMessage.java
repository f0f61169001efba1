/*
 * Stand-in of RongCloud's TextMessage ("RC:TxtMsg"): a text.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    /**
     * RongCloud also offers setContent; this stub has none.
     */
    public String getContent() {
        return content;
    }
}
