/*
 * Builds a picker style from three sub-styles, one each for the title bar, the main list and the
 * bottom bar. The title bar, status bar and bottom bar share the one dark colour, the title text
 * is white, and the media grid sits on black.
 */
package com.quadetec.nightcore.view.Util.picetureSelector;

import android.content.Context;
import android.graphics.Color;

import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;

/**
 * The picker's look: dark bars over a dark grid with numbered selection, as in WeChat.
 */
public class PictureSelectorStyleHelp {
    private static final int DARK = Color.parseColor("#393a3e");

    public static PictureSelectorStyle initWeChatStyle(Context context) {
        // A new style object is made on each call, so a caller can change the one it gets without
        // affecting any other.
        PictureSelectorStyle style = new PictureSelectorStyle();
        TitleBarStyle titleBar = new TitleBarStyle();
        titleBar.setTitleBackgroundColor(DARK);
        titleBar.setTitleTextColor(Color.WHITE);
        style.setTitleBarStyle(titleBar);
        SelectMainStyle main = new SelectMainStyle();
        main.setStatusBarColor(DARK);
        main.setMainListBackgroundColor(Color.BLACK);
        main.setSelectNumberStyle(true);
        style.setSelectMainStyle(main);
        BottomNavBarStyle bottomBar = new BottomNavBarStyle();
        bottomBar.setBottomNarBarBackgroundColor(DARK);
        style.setBottomBarStyle(bottomBar);
        return style;
    }
}
