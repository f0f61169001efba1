/*
 * Callback that receives the list of currently selected items.
 */
package com.quadetec.nightcore.view.Util.Interface;

import java.util.List;

public interface OnFlexboxSubscribeListener<T> {
    void onSubscribe(List<T> selected);
}
