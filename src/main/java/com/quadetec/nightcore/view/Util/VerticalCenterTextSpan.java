package com.quadetec.nightcore.view.Util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text at its own size, centred on the line's height, so mixed sizes in one line share
 * a middle instead of a baseline.
 */
public class VerticalCenterTextSpan extends ReplacementSpan {
    private final int mTextSize;

    /** textSize is in pixels. */
    public VerticalCenterTextSpan(int textSize) {
        mTextSize = textSize;
    }

    private Paint sized(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(mTextSize);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) Math.ceil(sized(paint).measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = sized(paint);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        float baseline = (top + bottom) / 2f - (fm.descent + fm.ascent) / 2f;
        canvas.drawText(text, start, end, x, baseline, p);
    }
}
