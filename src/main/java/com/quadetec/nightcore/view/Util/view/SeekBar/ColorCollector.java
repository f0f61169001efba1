/*
 * Callback interface taking an array of color ints and returning a boolean.
 */
package com.quadetec.nightcore.view.Util.view.SeekBar;

import androidx.annotation.ColorInt;

public interface ColorCollector {

    boolean collectSectionTrackColor(@ColorInt int trackColor[]);

}
