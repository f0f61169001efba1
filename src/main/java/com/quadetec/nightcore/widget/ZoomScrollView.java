/*
 * Turns a downward drag made at the very top of the scroll into a scale-up of the content's first
 * view, then animates that view back to scale 1 on release. onTouchEvent keeps the drag's start in
 * mDownY and a running pull in mZooming. While a pull is running its moves are consumed; every
 * other event goes to ScrollView as normal. springBack runs the animation and only then calls the
 * listener's onSpringbackEnd.
 */
package com.quadetec.nightcore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose top view grows while the view, scrolled to the top, is pulled down, and
 * springs back when let go. The listener hears when a pull starts and when the spring back ends.
 */
public class ZoomScrollView extends ScrollView {
    private onZoomScrollViewListner mListener;
    /**
     * -1 means no start point is recorded; up and cancel reset it to this.
     */
    private float mDownY = -1;
    private boolean mZooming;

    public ZoomScrollView(Context context) {
        this(context, null);
    }

    public ZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListner(onZoomScrollViewListner listener) {
        mListener = listener;
    }

    /** The first view of the content, the one that grows. */
    private View zoomView() {
        // With no child there is nothing to zoom, and the touch handling below then never zooms.
        // If the content is a ViewGroup with children, its first child grows; otherwise the
        // content itself does.
        if (getChildCount() == 0) return null;
        View content = getChildAt(0);
        return content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View zoom = zoomView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down takes its own position as the start, so the pull
                // begins at zero rather than jumping.
                if (mDownY < 0) mDownY = ev.getY();
                // Halving makes the view grow at half the finger's travel.
                float pull = (ev.getY() - mDownY) / 2;
                // Zooming happens only when already scrolled to the top and the finger is below
                // its start; in every other case ScrollView scrolls as usual.
                if (zoom != null && getScrollY() == 0 && pull > 0) {
                    // The check comes before mZooming is set, so onStartDown fires once per pull,
                    // not on every move.
                    if (!mZooming && mListener != null) mListener.onStartDown();
                    mZooming = true;
                    // For a 200 px tall view and 100 px of finger travel, pull is 50 and the scale
                    // is 1 + 50/200 = 1.25. Math.max(1, ...) avoids dividing by zero before
                    // layout.
                    setZoom(zoom, 1 + pull / Math.max(1, zoom.getHeight()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mZooming) {
                    mZooming = false;
                    springBack(zoom);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private static void setZoom(View zoom, float scale) {
        // With the pivot at the top centre, the view grows downward and evenly to both sides,
        // keeping its top edge in place.
        zoom.setPivotY(0);
        zoom.setPivotX(zoom.getWidth() / 2f);
        zoom.setScaleX(scale);
        zoom.setScaleY(scale);
    }

    private void springBack(View zoom) {
        // The animation starts from the current scale, wherever the pull left it, and takes 200
        // ms.
        ValueAnimator animator = ValueAnimator.ofFloat(zoom.getScaleY(), 1f).setDuration(200);
        animator.addUpdateListener(a -> setZoom(zoom, (Float) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mListener != null) mListener.onSpringbackEnd();
            }
        });
        animator.start();
    }

    public interface onZoomScrollViewListner {
        void onStartDown();

        void onSpringbackEnd();
    }
}
