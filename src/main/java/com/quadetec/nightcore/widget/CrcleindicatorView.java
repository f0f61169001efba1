package com.quadetec.nightcore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadetec.nightcore.view.Util.emoji.view.IndicatorView;

/**
 * A centred row of round dots, one a page, the current page's dot filled white.
 */
public class CrcleindicatorView extends IndicatorView {

    public CrcleindicatorView(Context context) {
        this(context, null);
    }

    public CrcleindicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentColor = 0xffffffff;
        mOtherColor = 0x66ffffff;
    }

    public void initData(int pageCount, int currentPage) {
        setIndicatorCount(pageCount);
        setCurrentIndicator(currentPage);
    }

    public void setCurrentPage(int currentPage) {
        setCurrentIndicator(currentPage);
    }
}
