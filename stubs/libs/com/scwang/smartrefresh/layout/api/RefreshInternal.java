// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package:
// what a header or footer shows for the layout's states.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    /** colors[0] fills the background, colors[1] (if given) colours text and spinner. */
    void setPrimaryColors(int... colors);

    /** success matters only for the finish states. */
    void onStateChanged(RefreshLayout layout, RefreshState state, boolean success);
}
