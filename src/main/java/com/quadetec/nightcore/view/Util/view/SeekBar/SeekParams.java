/*
 * Mutable public-field holder passed to onSeeking; the constructor sets only seekBar, and other
 * fields keep defaults.
 */
package com.quadetec.nightcore.view.Util.view.SeekBar;

public class SeekParams {

    public IndicatorSeekBar seekBar;

    public int progress;

    public float progressFloat;

    public boolean fromUser;

    public String tickText;

    public int thumbPosition;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }

}
