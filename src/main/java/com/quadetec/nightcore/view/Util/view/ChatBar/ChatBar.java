/*
 * Provides a comment bar inflated from the chat_bar layout and reports its events to an optional
 * CharBarInterface. Text edits, sends from the button or the keyboard's send action, and keyboard
 * hides are all forwarded. show and hide switch both the bar's visibility and the soft keyboard.
 * Keyboard events come from a SoftKeyBoardListener tied to the activity that AppManager reports as
 * current when the bar is built.
 */
package com.quadetec.nightcore.view.Util.view.ChatBar;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.view.Util.AppManager;

public class ChatBar extends RelativeLayout implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    private Context mContext;
    private EditText mEt;
    private TextView sendBtn;
    /**
     * Every call through this is null-checked, so events that happen before setListener are
     * dropped.
     */
    private CharBarInterface mListener;
    private SoftKeyBoardListener listener;
    /**
     * Passed unchanged with every send; it starts at 0.
     */
    private int msgType = 0;

    public void setListener(CharBarInterface listener) {
        mListener = listener;
    }

    public ChatBar(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChatBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();

    }

    public ChatBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * All three constructors call this after setting mContext, which inflation needs.
     */
    public void init() {
        View.inflate(mContext, R.layout.chat_bar, this);
        mEt = (EditText) findViewById(R.id.edt_comment);
        sendBtn = (TextView) findViewById(R.id.tv_send);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole text after every edit, including when it becomes empty.
                if (mListener != null) {
                    mListener.onEditChanged(s.toString());
                }
            }
        });

        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String msg = mEt.getText().toString();
                // Only zero-length text is blocked, so text made only of spaces is still sent. The
                // field is not cleared after sending.
                if (TextUtils.isEmpty(msg)) {

                    return;
                }
                if (mListener != null) {
                    mListener.onSendMessageClick(mEt, msg, msgType);
                }
            }
        });

        mEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only after a non-empty send, which tells the framework the action
                // was consumed. Other actions, and a send with empty text, return false so default
                // handling applies.
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        final String msg = mEt.getText().toString();
                        if (TextUtils.isEmpty(msg)) {
                            return handled;
                        }
                        if (mListener != null) {
                            mListener.onSendMessageClick(mEt, msg, msgType);
                        }
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;


            }
        });

        // Watches the activity that is current at construction time, not necessarily the one
        // holding this view.
        listener = new SoftKeyBoardListener(AppManager.getInstance().currentActivity());
        listener.setOnSoftKeyBoardChangeListener(this);
    }

    /**
     * Sets a fixed hint and clears the text; because the text changes, onEditChanged fires if a
     * listener is set.
     */
    public void setCpmment(String name, int type) {

        ((EditText) mEt).setHint("我也来说两句~");
        mEt.setText("");
    }

    /**
     * Drops focus and hides the keyboard. Unlike hide, it leaves the bar visible and does not call
     * onhide.
     */
    public void disable() {
        mEt.clearFocus();
        showKeybroad(mEt, false);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Focus is requested first, so the keyboard request applies to a focused field.
        mEt.requestFocus();

        showKeybroad(mEt, true);

        if (mListener != null) {
            mListener.onshow();
        }
    }

    public void hide() {

        mEt.clearFocus();
        // The keyboard is hidden while the view is still shown, before it is set to GONE and
        // onhide is reported.
        showKeybroad(mEt, false);

        setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onhide();
        }

    }

    @Override
    public void keyBoardShow(int height) {


    }

    /**
     * Fires on any keyboard hide in the watched activity, including ones caused by hide or
     * disable, so onHideKeyBoard can follow onhide.
     */
    @Override
    public void keyBoardHide(int height) {

        if (mListener != null) {
            mListener.onHideKeyBoard();
        }
    }

    public interface CharBarInterface {
        void onhide();

        void onshow();

        void onSendMessageClick(EditText editText, String msg, int msgType);

        void onEditChanged(String msg);

        void onHideKeyBoard();
    }

    /**
     * Returns what the input method reports for the request. It returns false for a null view, and
     * false if the call throws, because the exception is swallowed. Hiding uses the view's window
     * token.
     */
    public boolean showKeybroad(View v, boolean on) {
        boolean ret = false;
        if (v == null) {
            return false;
        }

        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (on) {
                ret = imm.showSoftInput(v, 0x00000001);
            } else {
                ret = imm.hideSoftInputFromWindow(v.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
        return ret;
    }
}
