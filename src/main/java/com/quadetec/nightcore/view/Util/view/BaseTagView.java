/*
 * A frame holding one centred TextView whose colour follows the view's selected state. The
 * constructors add the text view and colour it, and every later change of either colour or of
 * selection recolours it through updateTextColor. The item is only stored here for callers to read
 * back.
 */
package com.quadetec.nightcore.view.Util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * One tag of a TagFlowLayout: a text for its item, coloured by whether the tag is selected.
 */
public abstract class BaseTagView<T> extends FrameLayout {
    protected TextView textView;
    private T item;
    private int itemDefaultTextColor = 0xff666666;
    private int itemSelectTextColor = 0xffffffff;

    public BaseTagView(Context context) {
        this(context, null);
    }

    public BaseTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the text view always exists before updateTextColor
     * reads it.
     */
    public BaseTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateTextColor();
    }

    public TextView getTextView() {
        return textView;
    }

    public T getItem() {
        return item;
    }

    public void setItem(T item) {
        this.item = item;
    }

    public void setItemDefaultTextColor(int color) {
        itemDefaultTextColor = color;
        updateTextColor();
    }

    public void setItemSelectTextColor(int color) {
        itemSelectTextColor = color;
        updateTextColor();
    }

    /**
     * Overriding setSelected keeps the text colour in step however the tag gets selected, for
     * example by TagAdapter.getView for an item found among its selected items.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextColor();
    }

    private void updateTextColor() {
        textView.setTextColor(isSelected() ? itemSelectTextColor : itemDefaultTextColor);
    }
}
