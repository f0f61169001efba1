// Stand-in for ShapeView (com.hjq.shape), not served by any registry: builds a view's background.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {
    private final View mView;
    private int[] mSolidColors = {0};

    public ShapeDrawableBuilder(View view) {
        mView = view;
    }

    /** A left-to-right gradient from startColor to endColor. */
    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        mSolidColors = new int[]{startColor, endColor};
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mSolidColors);
        drawable.setCornerRadius(mView.getHeight() / 2f);
        mView.setBackground(drawable);
    }
}
