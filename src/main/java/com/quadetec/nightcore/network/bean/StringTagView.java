/*
 * setItem passes the item to BaseTagView's own setItem before showing it as text. The one-argument
 * constructor chains to the two-argument one with null attributes, which then passes style 0.
 */
package com.quadetec.nightcore.network.bean;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadetec.nightcore.view.Util.view.BaseTagView;

/**
 * Tag view that shows a plain string in the inherited textView.
 */
public class StringTagView extends BaseTagView<String> {
    public StringTagView(Context context) {
        this(context, null);
    }

    public StringTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setItem(String item) {
        super.setItem(item);
        textView.setText(item);
    }
}
