/*
 * Builds a fixed title bar entirely in code: the constructor adds four children, then reads the
 * layout's attributes to fill the title and to show or hide the right text and right image. A
 * right view whose attribute is empty or absent is hidden. The three tappable parts share this
 * class as their click listener. onClick turns the tapped view into an action constant and passes
 * it on with a null extra.
 */
package com.quadetec.nightcore.view.Util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetix.sistars.R;

/**
 * Title bar: a back button on the left, a title in the centre, and on the right a text
 * (app:rightText) or an image (app:rightImage) when the layout gives one. Taps reach the listener
 * with the action of the part tapped.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * These action codes are what onClicked receives, so a listener should compare against these
     * constants.
     */
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView rightTextView;
    private final ImageButton rightImageButton;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 12dp converted to pixels with the screen density, used as the side padding of the back
        // button and of both right-hand views; at density 3 it comes to 36 px.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        leftImageButton = new ImageButton(context);
        leftImageButton.setImageResource(R.drawable.ic_back_dark);
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setPadding(pad, 0, pad, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Start and end rules follow the layout direction, so in a right-to-left locale the back
        // button sits on the right.
        left.addRule(ALIGN_PARENT_START);
        addView(leftImageButton, left);

        centerTextView = new TextView(context);
        centerTextView.setTextColor(0xff333333);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        centerTextView.setSingleLine();
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, whatever the widths of the side views.
        center.addRule(CENTER_IN_PARENT);
        addView(centerTextView, center);

        rightTextView = new TextView(context);
        rightTextView.setTextColor(0xff333333);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(pad, 0, pad, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_END);
        addView(rightTextView, right);

        rightImageButton = new ImageButton(context);
        rightImageButton.setBackgroundColor(Color.TRANSPARENT);
        rightImageButton.setPadding(pad, 0, pad, 0);
        // A copy of the right text's params gives the image button the same end-aligned slot, so
        // if the layout sets both attributes, both views are shown in that one place.
        addView(rightImageButton, new LayoutParams(right));

        // The attributes are read only after all four views exist, because the text and visibility
        // calls below act on them; an attribute the layout leaves out reads as null, which hides
        // that right view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        centerTextView.setText(a.getString(R.styleable.CommonTitleBar_centerText));
        String rightText = a.getString(R.styleable.CommonTitleBar_rightText);
        rightTextView.setText(rightText);
        rightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        Drawable rightImage = a.getDrawable(R.styleable.CommonTitleBar_rightImage);
        rightImageButton.setImageDrawable(rightImage);
        rightImageButton.setVisibility(rightImage == null ? GONE : VISIBLE);
        // Recycling hands the TypedArray back to the system, so it must not be read after this.
        a.recycle();

        leftImageButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set.
        if (listener == null) return;
        // Any view other than the back button and the right text counts as the right image,
        // because only those three views have this listener.
        int action = v == leftImageButton ? ACTION_LEFT_BUTTON : v == rightTextView ? ACTION_RIGHT_TEXT : ACTION_RIGHT_BUTTON;
        listener.onClicked(v, action, null);
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public OnTitleBarListener getListener() {
        return listener;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarListener {
        /** action: 2 back, 3 right text, 4 right image; extra is null. */
        void onClicked(View v, int action, String extra);
    }
}
