// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package:
// the classic pull-down header, text and spinner.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * No arrow and no last-update time are shown. The library's header turns an arrow at
 * ReleaseToRefresh and shows a line with the time of the last refresh.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_HEADER_UPDATE = "";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(REFRESH_HEADER_PULLING, false);
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state, boolean success) {
        switch (state) {
            case ReleaseToRefresh: show(REFRESH_HEADER_RELEASE, false); break;
            case Refreshing: show(REFRESH_HEADER_REFRESHING, true); break;
            case RefreshFinish: show(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED, false); break;
            default: show(REFRESH_HEADER_PULLING, false); break;
        }
    }
}
