/*
 * Tag view that shows a TagBean's text, parsed as HTML markup when the bean reports isHttp and as
 * plain text otherwise.
 */
package com.quadetec.nightcore.network.bean;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quadetec.nightcore.view.Util.view.BaseTagView;

public class StringTagViews extends BaseTagView<TagBean> {
    public StringTagViews(Context context) {
        this(context, null);
    }

    public StringTagViews(Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as the default style attribute instead of chaining to the three-argument
        // constructor.
        super(context, attrs,0);
    }

    public StringTagViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setItem(TagBean item) {
        // The base class receives the item first, then the text view is filled from it.
        super.setItem(item);
        if (item.isHttp()) {
            // Html.fromHtml turns markup into styled text, so "<b>a</b>" shows a bold "a".
            textView.setText(Html.fromHtml(item.getText()));
        } else {
            textView.setText(item.getText());
        }
    }
}
