// Stand-in for Banner 1.4 (com.youth.banner), not served in that API by any registry.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
