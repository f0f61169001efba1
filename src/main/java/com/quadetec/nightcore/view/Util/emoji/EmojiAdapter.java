/*
 * Shows a list of emoji in a RecyclerView, one text cell per item, and reports each tap to a
 * single optional listener with the row position, the tapped view and the emoji. The adapter keeps
 * its own list, filled once by the constructor, so later additions or removals in the caller's
 * list do not reach it. Each row is bound by asking its holder to draw the item, then attaching a
 * click handler for that item.
 */
package com.quadetec.nightcore.view.Util.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvetix.sistars.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情适配器
 */

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<EmojiBean> dataList = new ArrayList<>();

    /**
     * The given items are copied into the adapter's own list, so data must not be null.
     */
    public EmojiAdapter(List<EmojiBean> data) {
        this.dataList.clear();
        this.dataList.addAll(data);
    }

    public interface OnItemEmojiClickListener {

        public void onItemEmojiClick(int position, View v, EmojiBean emojiBean);
    }

    public OnItemEmojiClickListener emojiClickListener;

    public void setEmojiClickListener(EmojiAdapter.OnItemEmojiClickListener listener) {
        emojiClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emoji, viewGroup, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        final EmojiBean item = dataList.get(i);
        ((EmojiViewHolder) holder).showView(item);
        // The position is fixed when the row is bound, so it stays correct only until the list
        // changes and the row is bound again.
        final int itemPosition = i;
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before a listener is set are ignored.
                if (emojiClickListener != null) {
                    emojiClickListener.onItemEmojiClick(itemPosition, v, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_emoji;

        public EmojiViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_emoji = itemView.findViewById(R.id.tv_emoji);
        }

        public void showView(EmojiBean bean) {
            // Id 0 marks the delete key
            if (0 == bean.getId()) {
                tv_emoji.setBackgroundResource(R.mipmap.rc_icon_emoji_delete);
            } else {
                tv_emoji.setText(bean.getUnicodeInt());
            }
        }
    }
}
