/*
 * Adapts the platform seek-bar callbacks to an OnSeekChangeListener. setOnSeekChangeListener
 * installs one adapter that turns each progress change into a SeekParams, and it forwards touch
 * start and stop with this bar as the source. The constructor fixes the range at 0 to 100.
 */
package com.quadetec.nightcore.view.Util.view.SeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar from 0 to 100 that reports its changes to an OnSeekChangeListener as SeekParams.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        // Passing null clears the platform listener, so earlier callbacks stop arriving.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams(IndicatorSeekBar.this);
                params.progress = progress;
                // Progress is always a whole number, so progressFloat and tickText only repeat it;
                // a progress of 42 gives 42.0 and "42".
                params.progressFloat = progress;
                params.fromUser = fromUser;
                params.tickText = String.valueOf(progress);
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
