/*
 * A modal dialog that shows one message with a cancel view and an action view. The constructor
 * inflates the layout and wires cancel to dismiss. showDialog then sets the message, optionally
 * binds the action listener, and shows the dialog.
 */
package com.quadetec.nightcore.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvetix.sistars.R;

/**
 * 描述：自定义提示框
 */

public class MsgTipsDialog extends Dialog {

    private TextView mTitle;
    private TextView mAction;

    public MsgTipsDialog(Context context) {
        super(context, R.style.MsgDialogTheme);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.dialog_msg, null);
        setContentView(view);
        // The back key and outside touches do not close the dialog, so only the cancel view or
        // caller code can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTitle = (TextView) view.findViewById(R.id.dialog_msg);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mAction = (TextView) view.findViewById(R.id.dialog_action);
    }

    public void showDialog(String msg, View.OnClickListener listener) {
        if(isShowing()) {
            dismiss();
        }
        // A null or empty message leaves the dialog dismissed and not shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mTitle.setText(msg);
        // Passing null keeps any action listener bound by an earlier call.
        if(listener != null) {
            mAction.setOnClickListener(listener);
        }
        show();
    }


}
