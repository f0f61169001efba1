/*
 * Backs an AdapterView, such as a list or grid, with gift entries showing thumbnail, name and
 * count. addData replaces the list and insertData appends to it, and both call
 * notifyDataSetChanged so the whole view rebinds. getView reuses rows through convertView and
 * keeps a GiftItemViewHolder in each row's tag.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.UserGiftInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

class UserGiftShowAdapter(var mContext: Context) : BaseAdapter() {

    var dataList: MutableList<UserGiftInfoBean> = mutableListOf()

    fun addData(dataLis: MutableList<UserGiftInfoBean>){
        this.dataList.clear()
        this.dataList.addAll(dataLis)
        notifyDataSetChanged()
    }

    fun insertData(dataLis: MutableList<UserGiftInfoBean>){
        this.dataList.addAll(dataLis)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    /**
     * Item ids are just positions, so they shift whenever the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        var view: View
        val viewholder: GiftItemViewHolder
        // A new row inflates the layout and keeps its looked-up views in a holder on the tag. A
        // reused row reads that holder back, so the cast expects rows this adapter built.
        if (convertView == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_usergift_show, parent, false)
            viewholder = GiftItemViewHolder()

            viewholder.item_image = view.findViewById<ImageView>(R.id.item_image)
            viewholder.item_name = view.findViewById<TextView>(R.id.item_name)
            viewholder.item_price = view.findViewById<TextView>(R.id.item_price)

            view.tag = viewholder
        }else{
            view = convertView
            viewholder = view.tag as GiftItemViewHolder
        }

        val itemData = dataList[position]

        val imageUrl = ImageUrlHelp.master_webp(itemData.giftThumbImg)

        Glide.with(mContext)
                .load(imageUrl)
                .error(R.mipmap.ic_chat_bottom_gift_tab)
                .into(viewholder.item_image)

        viewholder.item_name.text = itemData.giftName
        // The count is prefixed with "X ", so a num of 3 reads "X 3".
        viewholder.item_price.text = "X " + itemData.num

        return view

    }


    /**
     * Its lateinit fields are set only on getView's inflation path, before the holder is stored on
     * the tag.
     */
    class GiftItemViewHolder{
        lateinit var item_image : ImageView
        lateinit var item_name : TextView
        lateinit var item_price : TextView
    }


}
