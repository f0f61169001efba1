package com.quadetec.nightcore.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quadetec.nightcore.view.Util.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tag views of a TagFlowLayout: one for each item that is not null, selected when a
 * selected item is the same as its item.
 */
public abstract class TagAdapter<V extends BaseTagView<T>, T> {
    private final Context context;
    private final List<T> data;
    private final List<T> selectItems;
    protected int itemDefaultTextColor = 0xff666666;
    protected int itemSelectTextColor = 0xffffffff;

    public TagAdapter(Context context, List<T> data, @Nullable List<T> selectItems) {
        this.context = context;
        this.data = data;
        this.selectItems = selectItems == null ? new ArrayList<>() : selectItems;
    }

    protected Context getContext() {
        return context;
    }

    public abstract boolean checkIsItemSame(V view, T item);

    public abstract boolean checkIsItemNull(T item);

    public abstract V addTag(T item);

    /** The tag views, in item order. */
    public List<V> createTagViews() {
        List<V> views = new ArrayList<>();
        for (T item : data) {
            if (checkIsItemNull(item)) continue;
            V view = addTag(item);
            for (T selected : selectItems) {
                if (checkIsItemSame(view, selected)) view.setSelected(true);
            }
            views.add(view);
        }
        return views;
    }
}
