// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package:
// the states a refresh layout passes through, told to its header and footer.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
