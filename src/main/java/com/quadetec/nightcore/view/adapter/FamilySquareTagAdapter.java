/*
 * Builds StringTagView chips from strings for the TagAdapter base, styling each by whether its
 * text contains "Lv" and matching views to items by their text.
 */
package com.quadetec.nightcore.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalvetix.sistars.R;
import com.quadetec.nightcore.network.bean.StringTagView;

import java.util.List;

public class FamilySquareTagAdapter extends TagAdapter<StringTagView,String> {

    public int lef = 20;
    public int top = 20;
    public int right = 20;
    public int bottom = 20;

    public FamilySquareTagAdapter(Context context, List<String> data, @Nullable List<String> selectItems) {
        super(context, data, selectItems);
    }

    /**
     * Convenience constructor with no preselected items; passes null for selectItems.
     */
    public FamilySquareTagAdapter(Context context, List<String> data) {
        this(context, data, null);
    }

    @Override
    public boolean checkIsItemSame(StringTagView view, String item) {
        // TextUtils.equals is null-safe, so a view with no item matches a null item.
        return TextUtils.equals(view.getItem(), item);
    }

    @Override
    public boolean checkIsItemNull(String item) {
        // Both null and the empty string count as null items.
        return TextUtils.isEmpty(item);
    }

    @Override
    public StringTagView addTag(String item) {
        StringTagView tagView = new StringTagView(getContext());
        TextView textView = tagView.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);
        // Case-sensitive check: "Lv3" gets a left padding of 50 pixels and ic_membership, while
        // "lv3" gets the symmetric 20-pixel padding and ic_memberships.
        if (item.contains("Lv")) {
            tagView.setPadding(50,5,10,5);
            tagView.setBackgroundResource(R.mipmap.ic_membership);
        } else {
            tagView.setPadding(20,5,20,5);
            tagView.setBackgroundResource(R.mipmap.ic_memberships);
        }
        tagView.setItemDefaultTextColor(itemDefaultTextColor);
        tagView.setItemSelectTextColor(itemSelectTextColor);
        tagView.setItem(item);
        return tagView;
    }
}
