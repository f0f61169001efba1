package com.quadetec.nightcore.view.Util.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * The emojis of the keyboard: the faces and gestures of Unicode's emoticon block, U+1F600 to
 * U+1F64F.
 */
public class EmojiDao {
    private static final EmojiDao INSTANCE = new EmojiDao();

    public static EmojiDao getInstance() {
        return INSTANCE;
    }

    /** A new list each time, numbered from 1, for the caller to add to. */
    public List<EmojiBean> getEmojiBean() {
        List<EmojiBean> list = new ArrayList<>();
        for (int code = 0x1F600; code <= 0x1F64F; code++) {
            EmojiBean bean = new EmojiBean();
            bean.setId(list.size() + 1);
            bean.setUnicodeInt(code);
            list.add(bean);
        }
        return list;
    }
}
