/*
 * Shows a fixed list of membership benefits built once in init, each with an icon, a name and a
 * short description. Every row inflates one layout holding two alternative blocks: a normal
 * benefit block and a closing "more" block. showView shows exactly one of them per item, choosing
 * by whether the item's tips equals the marker string "MORE". Inflation uses the parent's context.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.pojo.MemCentrePOJO

class MemCentreItemAdapter(mcontext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mcontext = mcontext
    /**
     * List order is display order. Only the last entry carries the "MORE" tips marker, so only
     * that row uses the alternate block.
     */
    var dataList = mutableListOf<MemCentrePOJO>()

    /**
     * Seven entries are added, so getItemCount returns 7 unless a caller changes dataList later.
     */
    init {
        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_infom,
                "免费信息",
                "每月200条"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_iden,
                "专属标识",
                "专属身份标识"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_call,
                "免费通话",
                "免费通话2分钟"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_visit,
                "查看访问",
                "精准匹配中意的ta"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_userlist,
                "精选列表",
                "让更多人看到你"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_recom,
                "优先推荐",
                "精选优质用户"
            )
        )

        dataList.add(
            MemCentrePOJO(
                R.mipmap.ic_membercentre_more,
                "敬请期待",
                "MORE"
            )
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_membercentre, parent, false)

        return MemCentreViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MemCentreViewHolder) {
            val data = dataList[position]
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Holds the views of both blocks in item_membercentre, looked up once when the holder is
     * created.
     */
    class MemCentreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ll_item: View
        var item_icon: ImageView
        var item_name: TextView
        var item_tips: TextView

        var ll_more: View
        var item_icon_more: ImageView
        var item_more_tips: TextView

        init {
            ll_item = itemView.findViewById(R.id.ll_item)
            item_icon = itemView.findViewById(R.id.item_icon)
            item_name = itemView.findViewById(R.id.item_name)
            item_tips = itemView.findViewById(R.id.item_tips)

            ll_more = itemView.findViewById(R.id.ll_more)
            item_icon_more = itemView.findViewById(R.id.item_icon_more)
            item_more_tips = itemView.findViewById(R.id.item_more_tips)
        }

        fun showView(data: MemCentrePOJO) {
            // Both blocks are hidden first and then exactly one is shown, so a recycled holder
            // never keeps the other block visible.
            ll_item.setVisibility(View.GONE)
            ll_more.setVisibility(View.GONE)
            // The string is compared by content, so any entry whose tips is exactly MORE takes the
            // else branch. The 敬请期待 entry therefore shows its icon in item_icon_more and its name
            // in item_more_tips, and its tips text is not displayed. Normal entries fill the icon,
            // name and tips separately.
            if (data.tips != "MORE") {
                ll_item.setVisibility(View.VISIBLE)
                item_icon.setImageResource(data.icon)
                item_name.setText(data.name)
                item_tips.setText(data.tips)
            } else {
                ll_more.setVisibility(View.VISIBLE)
                item_icon_more.setImageResource(data.icon)
                item_more_tips.setText(data.name)
            }
        }
    }
}
