/*
 * Draws one dot per page, spaced evenly and centred in the view. The two setters store a value and
 * invalidate, so the next onDraw repaints. If mCurrent is outside 0 to count-1, every dot takes
 * the other colour.
 */
package com.quadetec.nightcore.view.Util.emoji.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of dots, one a page, the current page's dot dark.
 */
public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;
    /** The current page's dot and the others'. */
    protected int mCurrentColor = 0xff666666;
    protected int mOtherColor = 0xffcccccc;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        mCount = count;
        invalidate();
    }

    public void setCurrentIndicator(int current) {
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Radius 3dp, with 12dp between centres. For example, with density 2, width 300 and 5
        // dots: radius 6, step 24, first x (300-96)/2 = 102, and the dots sit at 102 through 198.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float x = (getWidth() - step * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mCurrent ? mCurrentColor : mOtherColor);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
