/*
 * Wraps an Android Dialog around a bare FrameLayout and keeps the window settings in fields until
 * show. Callers chain Build, layout, the sizing and gravity setters and isCancelable, then wire
 * views found with getView. Size, window gravity and offset are copied into the window's
 * attributes only in show, so setting them later takes effect at the next show. Content gravity is
 * applied to the inflated layout at once and remembered, so a later layout call keeps it.
 */
package com.quadetec.nightcore.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The dialog the app's dialogs are built on: a layout, the window's size, gravity and background,
 * and a lifecycle that dismisses it on destroy. The setters return this, so they chain.
 */
public class CommonDialog {
    private final Context context;
    private final Dialog dialog;
    private final FrameLayout root;
    /**
     * Null until layout runs; until then gravity only stores its value.
     */
    private View contentView;
    /**
     * Both gravities default to centered, and both sizes default to wrap content.
     */
    private int contentGravity = Gravity.CENTER;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int windowGravity = Gravity.CENTER;
    private int yOffset = 0;

    private CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The title feature has to be turned off before setContentView, which follows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(context);
        dialog.setContentView(root);
    }

    public static CommonDialog Build(Context context) {
        return new CommonDialog(context);
    }

    public CommonDialog layout(@LayoutRes int layoutId) {
        // Removes any earlier layout, so calling layout twice swaps the content rather than
        // stacking it.
        root.removeAllViews();
        // Inflating with root as parent but without attaching gives the view
        // FrameLayout.LayoutParams, which gravity casts to, and keeps the layout's own width and
        // height attributes.
        contentView = LayoutInflater.from(context).inflate(layoutId, root, false);
        root.addView(contentView);
        // Reapplies the stored content gravity, so a gravity set before layout still takes effect.
        return gravity(contentGravity);
    }

    /** Where the layout sits inside the window. */
    public CommonDialog gravity(int gravity) {
        contentGravity = gravity;
        if (contentView != null) {
            ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = gravity;
        }
        return this;
    }

    /** Where the window sits on the screen. */
    public CommonDialog dialogGravity(int gravity) {
        return dialogGravity(gravity, 0);
    }

    /**
     * Example: dialogGravity(Gravity.BOTTOM, 40) pins the window to the bottom with y 40, which
     * for bottom gravity lifts it 40 px off the screen edge.
     */
    public CommonDialog dialogGravity(int gravity, int yOffset) {
        windowGravity = gravity;
        this.yOffset = yOffset;
        return this;
    }

    public CommonDialog backgroundColor(Drawable background) {
        // Applied to the window at once, unlike the size and gravity fields, which wait for show.
        dialog.getWindow().setBackgroundDrawable(background);
        return this;
    }

    public CommonDialog fullScreen() {
        return size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public CommonDialog wrapScreen() {
        return size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The screen's width, and the layout's height. */
    public CommonDialog heightWrapScreen() {
        return size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The given width in pixels, and the layout's height. */
    public CommonDialog heightWrapScreen(float widthPx) {
        return size((int) widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts the width from dp to pixels and leaves the height as wrap content; see dp for the
     * rounding.
     */
    public CommonDialog customSize(Context context, float widthDp) {
        return size(dp(context, widthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public CommonDialog customSize(Context context, float widthDp, float heightDp) {
        return size(dp(context, widthDp), dp(context, heightDp));
    }

    /**
     * Back presses and touches outside both follow the same flag.
     */
    public CommonDialog isCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /** Dismisses the dialog when the lifecycle is destroyed. */
    public CommonDialog bindLifecycles(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    dismiss();
                }
            }
        });
        return this;
    }

    public View getView(@IdRes int id) {
        return root.findViewById(id);
    }

    public CommonDialog show() {
        Window window = dialog.getWindow();
        // Clears the decor view's padding so that a MATCH_PARENT width reaches the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = windowGravity;
        params.y = yOffset;
        // Attributes are written on every show, so setter calls made between shows apply to the
        // next one.
        window.setAttributes(params);
        dialog.show();
        return this;
    }

    public void dismiss() {
        // The check lets callers dismiss at any time, for example from a lifecycle callback after
        // the dialog has already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private CommonDialog size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 300 dp at density
        // 2.75 gives 825.0 + 0.5, which casts to 825, and 13 dp at 1.5 gives 19.5 + 0.5 = 20.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
