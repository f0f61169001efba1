/*
 * Seek-bar listener: touch start and stop receive the bar, while seeking receives a SeekParams.
 */
package com.quadetec.nightcore.view.Util.view.SeekBar;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);

}
