// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package:
// the classic pull-down header, text and spinner.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        show("下拉可以刷新", false);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state, boolean success) {
        switch (state) {
            case ReleaseToRefresh: show("释放立即刷新", false); break;
            case Refreshing: show("正在刷新...", true); break;
            case RefreshFinish: show(success ? "刷新完成" : "刷新失败", false); break;
            default: show("下拉可以刷新", false); break;
        }
    }
}
