/*
 * Static helpers that keep one two-button prompt dialog in shared static fields. showDialog
 * dismisses and drops any existing dialog, then startDialog builds a new one. startDialog sizes it
 * against the display, fills the labels with defaults, and routes button clicks to the caller's
 * listener. A lifecycle callback on the activity clears the shared fields when that activity is
 * destroyed, and disDaialog closes the dialog on request.
 */
package com.quadetec.nightcore.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.jalvetix.sistars.R;

public class TipsDialog {

    /**
     * This is shared state for a single dialog at a time. startDialog sets it, and disDaialog and
     * the destroy callback clear it.
     */
    public static Dialog dialog;
    public static TextView dialog_start, dialog_cancel, dialog_title;

    /**
     * 两个按钮的提示框，先关闭已有的再显示新的
     */
    public static void showDialog(final FragmentActivity context, final String title, final String cancel, final String start, final onClickListener listener) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        startDialog(context, title, cancel, start, listener);

    }

    /**
     * Unlike showDialog, this overwrites the shared dialog reference without dismissing a dialog
     * that is already showing.
     */
    public static void startDialog(final FragmentActivity context, final String title, final String cancel, final String start, final onClickListener listener) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.show();
        // Every call adds another callback for this activity. On destroy it dismisses the dialog
        // and nulls the shared views, so they do not keep the destroyed activity's dialog
        // reachable.
        ActivityUtils.addActivityLifecycleCallbacks(context, new Utils.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                }
                dialog_title = null;
                dialog_cancel = null;
                dialog_start = null;
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The size is taken from the default display, not the content. For example, 1080x1920
        // gives width 756 and height 576.
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.7);
        dialogWindow.setAttributes(p);

        dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
        dialog_cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        dialog_start = (TextView) layout.findViewById(R.id.dialog_start);

        // title, cancel and start must be non-null, since equals is called on them. An empty
        // string falls back to the built-in default label.
        dialog_title.setText(!title.equals("") ? title : "提示");
        dialog_cancel.setText(!cancel.equals("") ? cancel : "取消");
        dialog_start.setText(!start.equals("") ? start : "确定");

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel notifies the listener first and then closes the dialog. The listener must
                // be non-null.
                listener.cancel(view);
                disDaialog();

            }
        });
        dialog_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start only notifies the listener. The dialog stays open unless the listener
                // calls disDaialog.
                listener.start(view);

            }
        });

    }

    /**
     * This works when no dialog exists and always clears the reference afterward.
     */
    public static void disDaialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        }
        dialog = null;
    }

    /**
     * These are the callbacks for the confirm and cancel buttons, each receiving the clicked view.
     */
    public interface onClickListener {
        void start(View v);

        void cancel(View v);
    }
}
