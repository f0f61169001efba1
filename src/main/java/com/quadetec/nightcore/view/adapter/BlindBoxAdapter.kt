/*
 * Shows a blind-box ranking list in which each row has a rank marker, an avatar, a nickname and a
 * price. addAllData replaces the whole list and refreshes it, and onBindViewHolder passes each
 * entry and the row's context to BlindBoxViewHolder.showView. Ranks 1 to 3 get an image badge,
 * every other rank is written as a number, and avatar loading is left to GlideUtil.LoadImage.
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
import com.quadetec.nightcore.network.bean.BlindBoxListBean
import com.quadetec.nightcore.view.Util.glide.GlideUtil

import org.raphets.roundimageview.RoundImageView

class BlindBoxAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept private, so addAllData is the only way to change it.
     */
    private val dataList:MutableList<BlindBoxListBean> = mutableListOf()

    fun addAllData(dataList: List<BlindBoxListBean>){
        this.dataList.clear()
        // Copies the entries instead of keeping the caller's list, so later changes to that list
        // don't reach the adapter.
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView:View = LayoutInflater.from(parent.context).inflate(R.layout.item_blindbox,parent,false)
        return BlindBoxViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData=dataList[position]
        if (holder is BlindBoxViewHolder){
            // The row view's own context is used for image loading.
            holder.showView(itemData,holder.itemView.context)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class BlindBoxViewHolder(val item: View):RecyclerView.ViewHolder(item) {
        val tv_index=item.findViewById<TextView>(R.id.tv_index)
        val iv_index=item.findViewById<ImageView>(R.id.iv_index)
        val riv_avatar=item.findViewById<RoundImageView>(R.id.riv_avatar)
        val tv_nickName=item.findViewById<TextView>(R.id.tv_nickName)
        val tv_worth=item.findViewById<TextView>(R.id.tv_worth)
        fun showView(data: BlindBoxListBean,mContext:Context) {
            // Each branch sets the visibility of both index views, because a recycled row may
            // still be in the other mode from its last binding. For example, a row that last
            // showed sort 2 and is rebound to sort 7 must hide the badge and show "7".
            when(data.sort){
                1->{
                    iv_index.visibility=View.VISIBLE
                    tv_index.visibility=View.GONE
                    iv_index.setImageResource(R.mipmap.ic_blindboxlist_one)
                    GlideUtil.LoadImage(mContext,data.avatar,riv_avatar)
                    tv_nickName.text=data.nickName
                    tv_worth.text=data.price.toString()
                }
                2->{
                    iv_index.visibility=View.VISIBLE
                    tv_index.visibility=View.GONE
                    iv_index.setImageResource(R.mipmap.ic_blindboxlist_two)
                    GlideUtil.LoadImage(mContext,data.avatar,riv_avatar)
                    tv_nickName.text=data.nickName
                    tv_worth.text=data.price.toString()
                }
                3->{
                    iv_index.visibility=View.VISIBLE
                    tv_index.visibility=View.GONE
                    iv_index.setImageResource(R.mipmap.ic_blindboxlist_three)
                    GlideUtil.LoadImage(mContext,data.avatar,riv_avatar)
                    tv_nickName.text=data.nickName
                    tv_worth.text=data.price.toString()
                }
                else->{
                    iv_index.visibility=View.GONE
                    tv_index.visibility=View.VISIBLE
                    // Any sort outside 1 to 3, including 0 or a negative value, is printed as its
                    // number.
                    tv_index.text=data.sort.toString()
                    GlideUtil.LoadImage(mContext,data.avatar,riv_avatar)
                    tv_nickName.text=data.nickName
                    tv_worth.text=data.price.toString()
                }
            }

        }

    }
}
