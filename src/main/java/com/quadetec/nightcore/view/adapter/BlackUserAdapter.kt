/*
 * Lists blocked users with an avatar, a name, a gender icon and a remove button. The host fills
 * the list through addData, appends pages through insertData, and hears remove taps through
 * OnItemRemoveClickListener, which reports the entry and its position. Each row's click handler
 * captures the position it was bound at, which is why removeData rebinds the rows after the
 * removed one.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.BlackUserBean

import org.raphets.roundimageview.RoundImageView

class BlackUserAdapter(private var mcontext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList:MutableList<BlackUserBean> = ArrayList()
    private var itemListener: OnItemRemoveClickListener?=null

    class BlackUserViewHolder(var item: View) : RecyclerView.ViewHolder(item){
        var rv_avatar = item.findViewById<RoundImageView>(R.id.rv_user_avatar)
        var tv_name = item.findViewById<TextView>(R.id.tv_user_name)
        var iv_sex = item.findViewById<ImageView>(R.id.iv_user_sex)
        var removeBtn=item.findViewById<TextView>(R.id.tv_remove_btn)
        fun showView(item: BlackUserBean,mcontext: Context,position: Int,listener: OnItemRemoveClickListener?){
            Glide.with(mcontext).load(item.avatar).into(rv_avatar)
            tv_name.text = item.nickName
            when(item.gender){
                // Gender 0 and 1 toggle the icon's selected state, and any other value hides it.
                0->iv_sex.isSelected = true
                1->iv_sex.isSelected = false
                else->iv_sex.visibility=View.GONE
            }
            removeBtn.setOnClickListener {
                // Reports the position captured at bind time, not a live lookup.
                listener?.onItem(item,position)
            }
        }
    }

    /**
     * Replaces the whole list.
     */
    fun addData(dataList: List<BlackUserBean>){
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun insertData(dataList: List<BlackUserBean>){
        // Appends after the current end: with 10 existing entries and 5 new ones, inserts are
        // notified at 10 with a count of 5.
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex,dataList.size)
    }

    fun removeData(position: Int){
        val oldIndex = dataList.size
        dataList.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows from position onward so that their click handlers pick up their shifted
        // positions. Without it, a later tap would report a stale index.
        notifyItemRangeChanged(position,oldIndex-position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mcontext)
                .inflate(R.layout.item_blackuser, parent, false)
        return BlackUserViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BlackUserViewHolder){
            holder.showView(dataList[position],mcontext,position,itemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Stored for future binds only; rows already bound keep the listener they captured.
     */
    fun setItemListener(itemListener: OnItemRemoveClickListener){
        this.itemListener = itemListener
    }

    interface OnItemRemoveClickListener{
        fun onItem(data:BlackUserBean,position:Int)
    }
}
