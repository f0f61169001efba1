/*
 * Supplies the grid cells of one gift page: each cell shows a gift's image, name and price, plus
 * its count for type 1 only, and inflated cells are reused through a holder stored in the view's
 * tag.
 */
package com.quadetec.nightcore.view.adapter.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.GiftBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

/*
 * 礼物Item
 */

class GiftItemAdapter(val mcontext: Context, val dataList:List<GiftBean>,val type: Int) : BaseAdapter() {
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * A new cell is inflated and its four child views are cached in the tag only when convertView
     * is null. A recycled view already carries its holder, so the cast in the else branch needs
     * every view this grid hands back to have been built here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        var viewholder: GiftItemViewHolder

        if (null == convertView) {
            view = LayoutInflater.from(mcontext).inflate( R.layout.item_dialog_gift_item, parent, false)
            viewholder = GiftItemViewHolder()
            viewholder.item_image = view.findViewById(R.id.item_image)
            viewholder.item_name = view.findViewById(R.id.item_name)
            viewholder.item_price = view.findViewById(R.id.item_price)
            viewholder.item_count = view.findViewById(R.id.item_count)
            view.tag = viewholder

        } else {
            view= convertView
            viewholder = convertView.tag as GiftItemViewHolder

        }
        val item = dataList.get(position)
        val icon = ImageUrlHelp.master_webp(item.thumbImg)
        // If the image fails to load, the gift tab icon is shown instead.
        Glide.with(mcontext).load(icon).error(R.mipmap.ic_chat_bottom_gift_tab).into(viewholder.item_image)
        viewholder.item_name.text=item.giftName
        viewholder.item_price.text=item.showPrice.toString()
        viewholder.item_count.text="X${item.cnt}"
        // The count text is set for every cell but shown only for type 1 with a positive count,
        // e.g. cnt 3 shows X3 while cnt 0 hides the label.
        viewholder.item_count.visibility = if (type == 1 && item.cnt > 0) View.VISIBLE else View.GONE
        return view
    }

    class GiftItemViewHolder internal constructor() {
       lateinit var item_image: ImageView
       lateinit var item_name: TextView
       lateinit var item_price: TextView
       lateinit var item_count: TextView
    }


}
