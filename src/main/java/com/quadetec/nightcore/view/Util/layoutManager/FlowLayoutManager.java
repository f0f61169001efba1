/*
 * Lays out every item on each layout pass, not just the visible ones, and tracks a pen position
 * that wraps to a new row. onLayoutChildren records mContentHeight, and scrollVerticallyBy uses it
 * to clamp mScrollY. Layout subtracts mScrollY, so the rows keep their offset when they are laid
 * out again.
 */
package com.quadetec.nightcore.view.Util.layoutManager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in rows, left to right, starting a new row when one is full. Not scrollable, the
 * list takes the height of all its rows; scrollable, it scrolls them vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private final boolean mScrollable;
    private int mContentHeight;
    private int mScrollY;

    public FlowLayoutManager(Context context, boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop() - mScrollY, rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            // A row wraps only if it already holds an item, so an item wider than the row gets a
            // row of its own. For example, with right 300 and items 120 wide, the third starts at
            // 240 and would end at 360, so it moves down.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Adding mScrollY back gives the content height whatever the current scroll, plus the
        // bottom padding.
        mContentHeight = y + rowHeight + mScrollY + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollable;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        // The scroll stays within 0 to max. For example, with mScrollY 50, max 200 and dy -80:
        // max(-50, min(-80, 150)) = -50.
        int consumed = Math.max(-mScrollY, Math.min(dy, max - mScrollY));
        mScrollY += consumed;
        // Children move opposite to the scroll by the amount actually consumed.
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
