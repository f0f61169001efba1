/*
 * Changes only the speed of smoothScrollToPosition, by giving LinearSmoothScroller a
 * milliseconds-per-pixel value taken from mSpeedSlow.
 */
package com.quadetec.nightcore.view.Util.layoutManager;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolls run at a set pace.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * With the default 0.1 ms per dp, a scroll of 1000dp takes about 100 ms.
     */
    private float mSpeedSlow = 0.1f;

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** Milliseconds a smooth scroll takes for each dp. */
    public void setSpeedSlow(float speedSlow) {
        mSpeedSlow = speedSlow;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Divides by density to turn ms per dp into ms per pixel. At density 3, 0.1
                // becomes about 0.033, so 1000 px takes about 33 ms.
                return mSpeedSlow / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
