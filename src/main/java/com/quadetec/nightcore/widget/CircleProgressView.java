/*
 * Draws a progress ring. A light grey full circle sits under a pink arc that sweeps clockwise from
 * twelve o'clock in proportion to the progress, and each setProgress call clamps the value and
 * asks for a redraw.
 */
package com.quadetec.nightcore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100 (the recording and playing
 * progress of the voice screen).
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp turned into pixels, so on a density-2.0 screen it is 12 px wide.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // Out-of-range values draw an empty or full ring instead of overshooting: 150 becomes 100
        // and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke because a stroke is centred on the oval's edge.
        // With a 12 px stroke on a 200 px view, the oval spans 6 to 194 and the ring is not
        // clipped.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0xFF, 0x44, 0x72));
        // Android measures 0 degrees at three o'clock, increasing clockwise, so -90 is the top.
        // Multiplying by 3.6 maps 0..100 to 0..360 degrees, so 25 draws a 90-degree quarter.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}
