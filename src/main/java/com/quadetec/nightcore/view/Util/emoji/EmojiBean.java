package com.quadetec.nightcore.view.Util.emoji;

/**
 * One emoji of the keyboard, kept as its code point. Id 0 marks the delete key.
 */
public class EmojiBean {
    private int id;
    private int unicodeInt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The emoji as text. */
    public String getUnicodeInt() {
        return new String(Character.toChars(unicodeInt));
    }

    public void setUnicodeInt(int unicodeInt) {
        this.unicodeInt = unicodeInt;
    }
}
