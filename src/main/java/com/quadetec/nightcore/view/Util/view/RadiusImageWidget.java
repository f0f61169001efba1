/*
 * Clips the image's drawing to a rounded rectangle. setCornerRadiiDP converts four dp radii into
 * the eight-value pixel array that Path.addRoundRect takes, then asks for a redraw. onDraw
 * rebuilds the path at the view's current size and draws the image inside it. Until radii are set
 * they are all zero, so the corners stay square.
 */
package com.quadetec.nightcore.view.Util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to the corner radii set with setCornerRadiiDP.
 */
public class RadiusImageWidget extends AppCompatImageView {
    private final float[] mRadii = new float[8];
    private final Path mClip = new Path();

    public RadiusImageWidget(Context context) {
        this(context, null);
    }

    public RadiusImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Radii in dp, clockwise from the top left corner. */
    public void setCornerRadiiDP(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float density = getResources().getDisplayMetrics().density;
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            // Each corner gets an x and a y radius, here always equal; for example, topRight 8 at
            // density 2 puts 16 into both slot 2 and slot 3.
            mRadii[2 * i] = mRadii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
