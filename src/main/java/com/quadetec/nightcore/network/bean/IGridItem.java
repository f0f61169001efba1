/*
 * Contract for grid entries: a tag, a span size and a show flag.
 */
package com.quadetec.nightcore.network.bean;

public interface IGridItem{

    String getTag();
    int getSpanSize();
    boolean isShow();
}
