/*
 * Callback fired with the single item the user selected.
 */
package com.quadetec.nightcore.view.Util.Interface;

public interface TagWithListener<T> {
    void onItemSelect(T item);
}
