package com.quadetec.nightcore.view.Util.view.ChatBar;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes on an activity, from the change in the height
 * left visible to its window, and how tall the keyboard is.
 */
public class SoftKeyBoardListener {
    private final View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    public SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            if (mVisibleHeight == 0) {
                mVisibleHeight = visibleHeight;
                return;
            }
            // Changes smaller than this are bars coming and going, not a keyboard.
            int change = mVisibleHeight - visibleHeight;
            if (Math.abs(change) <= mRootView.getHeight() / 5) return;
            if (mListener != null && change > 0) mListener.keyBoardShow(change);
            if (mListener != null && change < 0) mListener.keyBoardHide(-change);
            mVisibleHeight = visibleHeight;
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
