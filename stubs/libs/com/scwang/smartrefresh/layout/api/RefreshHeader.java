// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served in this package.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
