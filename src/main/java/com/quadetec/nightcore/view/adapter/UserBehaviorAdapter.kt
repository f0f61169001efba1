/*
 * Lists a user's ban records in a RecyclerView. addAllData replaces the list and triggers a full
 * redraw, and each row shows the record's time, remark and a ban-type label.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.BehaviorUserBean

class UserBehaviorAdapter(var mcontext : Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var datalist: MutableList<BehaviorUserBean> = mutableListOf()

    fun addAllData(datalist: MutableList<BehaviorUserBean>) {
        this.datalist.clear()
        this.datalist.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the constructor's Context rather than the parent's.
        val layoutView = LayoutInflater.from(mcontext).inflate(R.layout.item_banuser, parent, false)
        return UserBehaviorViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserBehaviorViewHolder) {
            val data = datalist[position]
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return datalist.size
    }


    class UserBehaviorViewHolder(var itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and typed as nullable, but showView asserts each one
         * and throws if the layout lacks it.
         */
        var banDate: TextView? = itemView.findViewById(R.id.tv_date)
        var banReason: TextView? = itemView.findViewById(R.id.tv_reason)
        var banState: TextView? = itemView.findViewById(R.id.tv_state)

        fun showView(data: BehaviorUserBean) {
            banDate!!.text = data.time
            banReason!!.text = data.remark
            // Only status 1 gives the temporary-ban label; every other value, including 0, shows
            // the permanent one.
            if (data.status ==1){
                banState!!.text = "暂时封禁 "
            }else{
                banState!!.text = "永久封禁"
            }
        }
    }

}
