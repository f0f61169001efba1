/*
 * Shows VIP plan entries in a RecyclerView and tracks one selected row. addAllData replaces the
 * whole list and redraws it. onBindViewHolder hands each entry and the optional listener to the
 * holder, whose click handler reports the entry and then moves the selected state. The selected
 * row is kept in a companion-level view reference, so the selection is shared by every holder of
 * this class instead of being stored in the data.
 */
package com.quadetec.nightcore.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.VIPInfoBean

class MemCentreVipInfoAdapter(var mcontext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var dataList: MutableList<VIPInfoBean> = java.util.ArrayList()

    private var itemCheckeListener:OnItemCheckeListener?=null
    fun setItemCheckeListener(listener: OnItemCheckeListener?) { itemCheckeListener = listener }
    /**
     * The list is cleared before adding, so each call replaces the contents rather than appending,
     * and an empty input leaves the list empty.
     */
    fun addAllData(dataList: List<VIPInfoBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemViwe = LayoutInflater.from(mcontext).inflate(
            R.layout.item_memcentre_vipinfo,
            parent, false
        )

        return MemCentreVipInfoViewHolder(itemViwe)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder always returns this holder type, so every row passes this check.
        if (holder is MemCentreVipInfoViewHolder) {
            val data = dataList.get(position)
            holder.show(data,position,itemCheckeListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class MemCentreVipInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_month = itemView.findViewById<TextView>(R.id.tv_month)
        var tv_price = itemView.findViewById<TextView>(R.id.tv_price)
        var tv_total = itemView.findViewById<TextView>(R.id.tv_total)

        companion object{
            // The item view currently marked as selected, shared by all holders
            var checkView: View?=null

        }

        /**
         * Sets the three labels and installs a new click listener on every bind, so the listener
         * always holds the entry that is currently shown.
         */
        @SuppressLint("SetTextI18n", "ResourceAsColor")
        fun show(data: VIPInfoBean, position: Int, itemCheckeListener: OnItemCheckeListener?) {
            tv_month.text = data.monthNum.toString() + "个月"
            tv_price.text = data.singlePrice.toString()
            tv_total.text = "¥" + data.price
            itemView.setOnClickListener { view ->
                itemCheckeListener?.onCheckeItem(data)
                // The listener fires first, and then the selection handles three cases: with
                // nothing selected, the clicked view is marked; with a different view selected,
                // that view is cleared and the clicked one is marked; clicking the view that is
                // already selected changes nothing.
                checkView?.let {
                    if(view!=it){
                        checkView?.isSelected=false
                        view.isSelected = true
                        checkView=view
                    }
                }?:let {
                    checkView=view
                    view.isSelected=true
                }
            }

        }


    }


    interface OnItemCheckeListener{
        fun onCheckeItem(data: VIPInfoBean)
    }

}
