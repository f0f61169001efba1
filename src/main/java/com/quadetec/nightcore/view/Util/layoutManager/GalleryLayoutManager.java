/*
 * Keeps the whole scroll state in mScroll, in pixels, where item p is centred at p * mItemSize.
 * onLayoutChildren measures one item to set mItemSize, applies any pending start position, clamps
 * mScroll and calls fill. fill places only the items that overlap the space, centres them on the
 * other axis and passes each to the transformer. Scrolling clamps mScroll and refills. The snap
 * helper, the scroll vector and the centring smooth scroller together make each scroll end with an
 * item in the middle.
 */
package com.quadetec.nightcore.view.Util.layoutManager;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel: items of one size side by side (0, horizontal) or stacked (1, vertical), the
 * selected one in the middle of the list, scrolls ending with an item in the middle. Each item
 * shown goes through the item transformer with its distance from the middle, in items.
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * Any other value is treated as vertical.
     */
    public static final int HORIZONTAL = 0;

    private final int mOrientation;
    /**
     * -1 means nothing is pending. A position set before item sizes are known waits here for the
     * next layout.
     */
    private int mInitialPosition = -1;
    /** How far the list has scrolled, in px: item p is in the middle at p * mItemSize. */
    private long mScroll;
    private int mItemSize;
    private ItemTransformer mItemTransformer;
    /**
     * Default 0.1 ms per dp.
     */
    private float mSpeedSlow = 0.1f;

    public GalleryLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, 0);
    }

    /** Shows selectedPosition in the middle first, or the last item when there are fewer. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        mInitialPosition = selectedPosition;
        recyclerView.setLayoutManager(this);
        // LinearSnapHelper scrolls, after a drag or fling, until the nearest item's centre meets
        // the list's centre.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        mItemTransformer = itemTransformer;
    }

    /** Milliseconds a smooth scroll takes for each dp. */
    public void setSpeedSlow(float speedSlow) {
        mSpeedSlow = speedSlow;
    }

    private boolean horizontal() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal();
    }

    private int space() {
        // The length along the scroll axis, without padding.
        return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private long maxScroll(int itemCount) {
        // Long math keeps large lists from overflowing int. For example, 10 items of 200 px give
        // 1800.
        return (long) (itemCount - 1) * mItemSize;
    }

    private int centerPosition() {
        // Rounds to the nearest item: a scroll of 350 with size 200 is 1.75, which gives item 2.
        // Before the first measure, the result is 0 rather than a division by zero.
        return mItemSize == 0 ? 0 : (int) Math.round((double) mScroll / mItemSize);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Measures the centred item, capped at the last position in case the count shrank.
        View sample = recycler.getViewForPosition(Math.min(centerPosition(), count - 1));
        measureChildWithMargins(sample, 0, 0);
        // At least 1, so later divisions by mItemSize are never by zero.
        mItemSize = Math.max(1, horizontal() ? getDecoratedMeasuredWidth(sample) : getDecoratedMeasuredHeight(sample));
        recycler.recycleView(sample);
        if (mInitialPosition >= 0) {
            // Applied once and capped at the last item.
            mScroll = (long) Math.min(mInitialPosition, count - 1) * mItemSize;
            mInitialPosition = -1;
        }
        // Clamps mScroll into 0 to maxScroll, for example after items are removed.
        mScroll = Math.max(0, Math.min(mScroll, maxScroll(count)));
        fill(recycler, count);
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        // Every child is detached and the visible range is added again each time.
        detachAndScrapAttachedViews(recycler);
        int start = horizontal() ? getPaddingLeft() : getPaddingTop();
        int middle = start + space() / 2;
        int center = centerPosition();
        // Starting at the centre item, the range widens while the next item's edge still falls
        // inside the space. For example, with middle 500, size 200, space 1000 and scroll 0, items
        // 0 to 2 are shown, and item 2 spans 800 to 1000.
        long first = center, last = center;
        while (first > 0 && middle + (first * mItemSize - mScroll) - mItemSize / 2 > start) first--;
        while (last < count - 1 && middle + (last * mItemSize - mScroll) + mItemSize / 2 < start + space()) last++;
        for (int p = (int) first; p <= last; p++) {
            View child = recycler.getViewForPosition(p);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            // The middle, plus this item's offset from the middle, minus half an item. In the
            // example above, item 2 starts at 500 + 400 - 100 = 800.
            int itemStart = (int) (middle + (p * (long) mItemSize - mScroll) - mItemSize / 2);
            if (horizontal()) {
                int h = getDecoratedMeasuredHeight(child);
                // Centres the item on the other axis.
                int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
                layoutDecoratedWithMargins(child, itemStart, top, itemStart + getDecoratedMeasuredWidth(child), top + h);
            } else {
                int w = getDecoratedMeasuredWidth(child);
                int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - w) / 2;
                layoutDecoratedWithMargins(child, left, itemStart, left + w, itemStart + getDecoratedMeasuredHeight(child));
            }
            if (mItemTransformer != null) {
                // Distance from the middle in items. For example, with scroll 350, item 2 gives
                // (400-350)/200 = 0.25.
                float fraction = (float) (p * (long) mItemSize - mScroll) / mItemSize;
                mItemTransformer.transformItem(this, child, Math.max(-1f, Math.min(1f, fraction)));
            }
        }
        // Copied because recycleView takes holders out of the scrap list during the loop. Scrapped
        // views that were not added back are recycled.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing moves before the first layout or for a zero delta.
        if (getChildCount() == 0 || delta == 0) return 0;
        long target = Math.max(0, Math.min(mScroll + delta, maxScroll(state.getItemCount())));
        // Less than delta at either end. The return value tells RecyclerView how far the list
        // actually moved.
        int consumed = (int) (target - mScroll);
        mScroll = target;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        // Before the first layout, mItemSize is 0, so the position is kept and applied by
        // onLayoutChildren. Clamping also waits for layout.
        if (mItemSize == 0) mInitialPosition = position;
        mScroll = (long) position * mItemSize;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction is set against the item now in the middle. The smooth scroller moves that
        // way until the target view is laid out.
        int direction = targetPosition < centerPosition() ? -1 : 1;
        return horizontal() ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the distance that brings the view's centre to the box's centre. For
                // example, box 0 to 1000 and view 1200 to 1400 give 500 - 1300 = -800.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Converts ms per dp to ms per pixel, the same way CustomLinearLayoutManager does.
                return mSpeedSlow / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /** Changes an item shown by its distance from the middle, -1 to 1 items. */
    public interface ItemTransformer {
        /**
         * fraction is negative for items before the middle and positive for items after it.
         */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }
}
