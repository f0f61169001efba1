package com.quadetec.nightcore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A centred row of round dots, one a page, the current page's dot filled white.
 */
public class CrcleindicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mCurrentPage;

    public CrcleindicatorView(Context context) {
        this(context, null);
    }

    public CrcleindicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(int pageCount, int currentPage) {
        mPageCount = pageCount;
        mCurrentPage = currentPage;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float x = (getWidth() - step * (mPageCount - 1)) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setColor(i == mCurrentPage ? 0xffffffff : 0x66ffffff);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
