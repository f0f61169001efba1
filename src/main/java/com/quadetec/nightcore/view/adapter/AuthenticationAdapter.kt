/*
 * Shows a fixed set of five verification entries in a RecyclerView, each with an icon, a title and
 * a status. initAdapter copies server statuses onto the entries by matching type, may drop the
 * last entry, and then refreshes. Binding happens in AuthenticationViewHolder.showView, which
 * decides from the status whether the row is clickable. The listener set through
 * setOnAddClickListener is handed to each holder at bind time, so only rows bound after the call
 * get it.
 */
package com.quadetec.nightcore.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AuthenticationItemBean
import com.quadetec.nightcore.network.bean.CertStatusBean

class AuthenticationAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemListener:OnItemClickListener?=null
    /**
     * Every entry starts at status -1, which showView renders with no status icon and a click
     * handler. Types 1 to 5 are what initAdapter matches against.
     */
    private val dataList: MutableList<AuthenticationItemBean> = mutableListOf<AuthenticationItemBean>(
        AuthenticationItemBean(1, R.mipmap.auth_one, "真人认证",-1),
        AuthenticationItemBean(2, R.mipmap.auth_two, "实名认证",-1),
        AuthenticationItemBean(3, R.mipmap.auth_four, "学历认证",-1),
        AuthenticationItemBean(4, R.mipmap.auth_five, "职业认证",-1),
        AuthenticationItemBean(
            5, R.mipmap.auth_three,"高颜认证",-1)
    )

    fun initAdapter(dataList: List<CertStatusBean>,isfemale:Boolean) {
        for (data in dataList){
            // Only the first entry with a matching type is updated, and server items whose type
            // matches none are ignored.
            for (itemBean in this.dataList){
                if (itemBean.type == data.type){
                    itemBean.status = data.status
                    break
                }
            }
        }
        // Drops the entry at index 4 (type 5) for non-female users. The size check stops a second
        // call from removing another entry: after one call the list has 4 items, so the condition
        // fails.
        if (this.dataList.size == 5 && !isfemale){
            this.dataList.removeAt(4)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthenticationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_authentication_center, parent, false)
        return AuthenticationViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData=dataList[position]
        if (holder is AuthenticationViewHolder) {
            holder.showView(itemData,onItemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    class AuthenticationViewHolder(view:View): RecyclerView.ViewHolder(view) {
        val item_authentication_center_ll: LinearLayout =view.findViewById(R.id.item_authentication_center_ll)
        val item_authentication_center_img: ImageView =view.findViewById(R.id.item_authentication_center_img)
        val item_authentication_center_name: TextView =view.findViewById(R.id.item_authentication_center_name)
        val item_authentication_center_status: ImageView =view.findViewById(R.id.item_authentication_center_status)
        fun showView(itemData:AuthenticationItemBean,onItemClick: OnItemClickListener?){
            item_authentication_center_img.setImageResource(itemData.icon)
            item_authentication_center_name.text=itemData.title
            // Clears any handler left from a recycled row so that only status -1 rows respond to
            // clicks.
            item_authentication_center_ll.setOnClickListener(null)
            when(itemData.status){
                -1->{
                   item_authentication_center_status.visibility=View.GONE
                   item_authentication_center_ll.setOnClickListener {
                       onItemClick?.onItemClick(itemData)
                   }
                }
                0->{
                    item_authentication_center_status.visibility=View.VISIBLE
                    item_authentication_center_status.setImageResource(R.mipmap.ic_auth_auditing)
                }
                1->{
                    item_authentication_center_status.visibility=View.VISIBLE
                    item_authentication_center_status.setImageResource(R.mipmap.ic_auth_ok)
                }
            }
        }
    }
    fun setOnAddClickListener(onItemListener: OnItemClickListener?){
        this.onItemListener=onItemListener
    }
    /**
     * Receives the tapped entry; it is only called from rows whose status is -1.
     */
    interface OnItemClickListener{
        fun onItemClick(itemData:AuthenticationItemBean)
    }

}
