// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker), not served by any registry.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionPickedListener {
    void onOptionPicked(int position, Object item);
}
