// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
