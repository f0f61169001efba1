// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package:
// the classic pull-up footer, text and spinner.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * The texts here are fixed literals. The library's ClassicsFooter reads them from public static
 * REFRESH_FOOTER_* fields that an app can change.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        show("上拉加载更多", false);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        show(noMoreData ? "没有更多数据了" : "上拉加载更多", false);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state, boolean success) {
        if (mNoMoreData) return;
        switch (state) {
            case ReleaseToLoad: show("释放立即加载", false); break;
            case Loading: show("正在加载...", true); break;
            case LoadFinish: show(success ? "加载完成" : "加载失败", false); break;
            default: show("上拉加载更多", false); break;
        }
    }
}
