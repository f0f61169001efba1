package com.quadetec.nightcore.view.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.quadetec.nightcore.view.Util.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a TagFlowLayout: one tag view per non-null item, made by addTag and shown selected
 * when the item is among the selected items.
 */
public abstract class TagAdapter<V extends BaseTagView<T>, T> {
    private final Context context;
    private final List<T> data;
    private final List<T> selectItems;
    protected int itemDefaultTextColor = Color.BLACK;
    protected int itemSelectTextColor = Color.WHITE;

    public TagAdapter(Context context, List<T> data, @Nullable List<T> selectItems) {
        this.context = context;
        this.data = data;
        this.selectItems = selectItems == null ? new ArrayList<>() : selectItems;
    }

    protected Context getContext() {
        return context;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * The tag of the item at position, or null for an item that checkIsItemNull rejects.
     */
    @Nullable
    public V getView(int position) {
        T item = data.get(position);
        if (checkIsItemNull(item)) {
            return null;
        }
        V view = addTag(item);
        for (T selected : selectItems) {
            if (checkIsItemSame(view, selected)) {
                view.setSelected(true);
                break;
            }
        }
        return view;
    }

    public abstract boolean checkIsItemSame(V view, T item);

    public abstract boolean checkIsItemNull(T item);

    public abstract V addTag(T item);
}
