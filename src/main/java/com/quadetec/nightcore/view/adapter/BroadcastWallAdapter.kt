/*
 * Shows broadcast-wall events as RecyclerView rows, styled for a top or a bottom wall chosen once
 * by isTop. The adapter keeps its own list of BroadcastWallDataBean: addAllData replaces it, and
 * insertData appends one event and trims the oldest. Each bind hands the item, isTop and an
 * animate flag to BroadcastWallViewHolder.showView. showView picks the background and colors from
 * isTop and the item type, then shows the avatars, names, texts and images that type 1, 2 or 3
 * needs, loading pictures through Glide. When the animate flag is set, the row is hidden and then
 * slides in from the right edge through itemAnimation.
 */
package com.quadetec.nightcore.view.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.BroadcastWallDataBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * isTop is fixed for the adapter's lifetime: true gives every row the top background and white
 * text, false gives the bottom background with per-type colors and lets the last row slide in.
 */
class BroadcastWallAdapter(
    val isTop: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for getItemCount and binding; it changes only through addAllData and
     * insertData, and each of them sends the matching notify call.
     */
    private val dataList = mutableListOf<BroadcastWallDataBean>()

    /**
     * Replaces the whole list with the given items and redraws every row; an empty list leaves the
     * wall empty.
     */
    fun addAllData(dataList: List<BroadcastWallDataBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends one item at the end. While the list holds 20 or more, the oldest item is dropped,
     * so a list that grows one insert at a time holds at most 19 rows (19 + 1 = 20, then back to
     * 19). A list set through addAllData with 20 or more items is trimmed to 19 on the next insert.
     */
    fun insertData(itemData: BroadcastWallDataBean) {
        val index = dataList.size
        dataList.add(itemData)
        notifyItemInserted(index)
        // Each removal is reported at position 0, so RecyclerView shifts the remaining rows up by
        // one for every dropped item.
        while (dataList.size >= 20) {
            dataList.removeAt(0)
            notifyItemRemoved(0)
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_activt_broadcast_wall_list, parent, false)
        return BroadcastWallViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position is always below dataList.size here, so the modulo leaves it unchanged: with 5
        // items, position 3 stays 3.
        val realPosition = position % dataList.size
        val itemData = dataList[realPosition]
        if (holder is BroadcastWallViewHolder) {
            // The animate flag is true only on the bottom wall, only for the last row, and only
            // when there is more than one item: with 4 items only position 3 animates, and with 1
            // item none does.
            holder.showView(
                itemData, isTop, position == dataList.size - 1 && !isTop && (dataList.size) > 1
            )
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Looks up every child view once when the holder is created, and showView reuses them on each
     * bind.
     */
    class BroadcastWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val item_broadcast_wall: LinearLayout =
            itemView.findViewById(R.id.item_broadcast_wall)

        private val layout_avatar1: CircleImageView =
            itemView.findViewById(R.id.layout_avatar1)

        private val layout_avatar2: CircleImageView =
            itemView.findViewById(R.id.layout_avatar2)

        private val layout_name1: TextView =
            itemView.findViewById(R.id.layout_name1)

        private val layout_text: TextView =
            itemView.findViewById(R.id.layout_text)

        private val layout_name2: TextView =
            itemView.findViewById(R.id.layout_name2)

        private val layout_giftImg: ImageView =
            itemView.findViewById(R.id.layout_giftImg)

        private val layout_gold: ImageView =
            itemView.findViewById(R.id.layout_gold)

        fun showView(itemData: BroadcastWallDataBean, isTop: Boolean, isAnim: Boolean) {
            val mContext = itemView.context
            // Top rows use one background and white for both names and the middle text, whatever
            // the type.
            if (isTop) {
                item_broadcast_wall.background =
                    mContext.resources.getDrawable(R.drawable.shape_bg_broadwall_top)

                layout_name1.setTextColor(mContext.resources.getColor(R.color.white))
                layout_name2.setTextColor(mContext.resources.getColor(R.color.white))
                layout_text.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                // On the bottom wall only types 1, 2 and 3 set text colors, so any other type
                // keeps the colors the recycled row last had.
                item_broadcast_wall.background =
                    mContext.resources.getDrawable(R.drawable.shape_bg_broadwall_bottom)
                //下面的广播 左边红色 右边深色
                //充值金额
                if (itemData.type == 1) {
                    layout_name1.setTextColor(mContext.resources.getColor(R.color.color_FF638D))
                    layout_text.setTextColor(mContext.resources.getColor(R.color.black_333333))
                }
                //礼物
                if (itemData.type == 2) {
                    layout_name1.setTextColor(mContext.resources.getColor(R.color.color_FF638D))
                    layout_name2.setTextColor(mContext.resources.getColor(R.color.color_FF638D))
                    layout_text.setTextColor(mContext.resources.getColor(R.color.black_333333))
                }
                //抽奖
                if (itemData.type == 3) {
                    layout_name1.setTextColor(mContext.resources.getColor(R.color.color_FF638D))
                    // Type 3 colors the middle text with color_B667F8 instead of the black_333333
                    // used by types 1 and 2.
                    layout_text.setTextColor(mContext.resources.getColor(R.color.color_B667F8))
                }

            }
            //充值
            if (itemData.type == 1) {
                layout_avatar1.visibility = View.VISIBLE
                layout_avatar2.visibility = View.GONE
                layout_name2.visibility = View.GONE
                layout_giftImg.visibility = View.GONE
                layout_gold.visibility = View.VISIBLE



                // Glide shows the error image when the load fails and the fallback image when the
                // model passed to load is null.
                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.avatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nan_default)
                    .into(layout_avatar1)
                layout_name1.text = itemData.nickName
                // The amount is concatenated as it is: rechargeNum 30 gives 充值了30元.
                layout_text.text = "充值了" + itemData.rechargeNum + "元"

                layout_giftImg.visibility = View.GONE
            }

            //礼物
            if (itemData.type == 2) {
                layout_avatar1.visibility = View.VISIBLE
                layout_avatar2.visibility = View.VISIBLE
                layout_name2.visibility = View.VISIBLE
                layout_giftImg.visibility = View.VISIBLE
                layout_gold.visibility = View.GONE

                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.avatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nan_default)
                    .placeholder(R.mipmap.avatar_error_default)
                    .into(layout_avatar1)

                // The receiver avatar uses its own fallback image, avatar_nv_default, not the
                // sender's avatar_nan_default.
                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.receiveAvatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nv_default)
                    .into(layout_avatar2)

                layout_name1.text = itemData.nickName
                layout_text.text = "赠送"
                layout_name2.text = itemData.receiveNickName

                // The gift thumbnail is cropped to a circle, and a failed load shows the gift tab
                // icon instead.
                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.thumbImg))
                    .circleCrop()
                    .error(R.mipmap.ic_chat_bottom_gift_tab)
                    .into(layout_giftImg)
            }

            //抽奖
            if (itemData.type == 3) {
                layout_avatar1.visibility = View.VISIBLE
                layout_avatar2.visibility = View.GONE
                layout_name2.visibility = View.GONE
                layout_giftImg.visibility = View.VISIBLE
                layout_gold.visibility = View.GONE

                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.avatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nan_default)
                    .placeholder(R.mipmap.avatar_error_default)
                    .into(layout_avatar1)

                layout_name1.text = itemData.nickName
                layout_text.text = "抽中了"
                Glide.with(mContext)
                    .load(ImageUrlHelp.x600_webp(itemData.thumbImg))
                    .circleCrop()
                    .error(R.mipmap.ic_chat_bottom_gift_tab)
                    .into(layout_giftImg)
            }
            // The row is hidden first, so it does not show in its final place before the slide-in
            // starts.
            if (isAnim) {
                item_broadcast_wall.visibility = View.INVISIBLE
                // The row stays invisible until itemAnimation runs from the task passed to
                // ThreadPoolUtil.mainUIThead, and itemAnimation makes it visible again.
                ThreadPoolUtil.execute {
                    ThreadPoolUtil.mainUIThead {
                        itemAnimation(item_broadcast_wall)
                    }
                }
            } else {
                // Rows that do not animate must be made visible here, because a recycled holder
                // may still be invisible from an earlier animated bind.
                item_broadcast_wall.visibility = View.VISIBLE
            }

        }

        //动画
        fun itemAnimation(itemView: View) {
            val duration = 1000L
            // translationX runs from the full screen width to 0 over one second, so the row enters
            // from beyond the right edge and settles in its layout place; on a 1080 px wide screen
            // it starts 1080 px to the right.
            val fAnimation: ObjectAnimator = ObjectAnimator.ofFloat(
                itemView,
                "translationX", ScreenUtils.getScreenWidth()
                    .toFloat(), 0f
            )
            fAnimation.duration = duration
            fAnimation.start()
            // Made visible after start, when the animator has already set the off-screen start
            // value, so the row appears at the right edge rather than in place.
            itemView.visibility = View.VISIBLE
        }

    }
}
