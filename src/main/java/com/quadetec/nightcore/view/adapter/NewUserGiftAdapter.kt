/*
 * Lists new-user gift bag entries and draws each one according to its numeric type. addAllData
 * replaces the list and refreshes it. onBindViewHolder passes each entry to showView, which picks
 * one of three layouts: a coin amount, a VIP trial with a day count and an extra label, or a gift
 * image loaded from a URL. Views are recycled, so each branch resets the visibility and image
 * state that an earlier entry may have left behind.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.NewUserGiftBagBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

class NewUserGiftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    val dataList = mutableListOf<NewUserGiftBagBean>()

    /**
     * The list is cleared first, so this replaces the contents rather than appending to them.
     */
    fun addAllData(dataList: List<NewUserGiftBagBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_newusergiftbag,
            parent, false
        )
        return NewUserGiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList.get(position)
        if (holder is NewUserGiftViewHolder) {
            holder.showView(itemData)
        }

    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class NewUserGiftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val item_newusergiftbag_day = view.findViewById<TextView>(R.id.item_newusergiftbag_day)
        val item_newusergiftbag_tv1 = view.findViewById<TextView>(R.id.item_newusergiftbag_tv1)
        val item_newusergiftbag_tv2 = view.findViewById<TextView>(R.id.item_newusergiftbag_tv2)
        val item_newusergiftbag_img = view.findViewById<ImageView>(R.id.item_newusergiftbag_img)
        fun showView(itemData: NewUserGiftBagBean) {
            // A type other than 1, 2 or 3 matches no branch, so the holder keeps whatever text,
            // visibility and image its recycled view last showed.
            when (itemData.type) {
                1 -> {
                    item_newusergiftbag_day.visibility = View.INVISIBLE
                    // Any Glide request still pending on this ImageView is cleared first, so a
                    // load started for an earlier type-3 entry cannot finish later and overwrite
                    // the local drawable.
                    Glide.with(itemView.context).clear(item_newusergiftbag_img)
                    item_newusergiftbag_img.setImageResource(R.mipmap.ic_newuser_dialog_coin)
                    item_newusergiftbag_tv1.text =
                        "星币* " + itemData.num
                    // INVISIBLE rather than GONE keeps the label's space in the layout.
                    item_newusergiftbag_tv2.visibility = View.INVISIBLE
                }
                2 -> {
                    item_newusergiftbag_day.visibility = View.VISIBLE
                    // For example, num 7 shows "7 天".
                    item_newusergiftbag_day.text =
                        itemData.num.toString() + " 天"
                    Glide.with(itemView.context).clear(item_newusergiftbag_img)
                    item_newusergiftbag_img.setImageResource(R.mipmap.ic_newuser_dialog_vip)
                    item_newusergiftbag_tv1.text = "会员体验"
                    item_newusergiftbag_tv2.visibility = View.VISIBLE
                    item_newusergiftbag_tv2.text = "到期自动续费"
                }
                3 -> {
                    item_newusergiftbag_day.visibility = View.INVISIBLE
                    item_newusergiftbag_tv2.visibility = View.INVISIBLE
                    // The URL comes from ImageUrlHelp.x600 applied to giftImg, not from giftImg
                    // directly. into() ties the request to this ImageView, so a later clear or
                    // load on the same view replaces it.
                    val imageUrl = ImageUrlHelp.x600(itemData.giftImg)
                    Glide.with(itemView.context).load(imageUrl)
                        .into(item_newusergiftbag_img)
                    item_newusergiftbag_tv1.text =
                        "礼物* " + itemData.num
                }
            }
        }

    }
}
