/*
 * Shows withdrawal options in a RecyclerView and reports the row the user taps to a listener. Each
 * row gives an income amount in 糖宝 and its price in 元. addAllData replaces the whole list and
 * redraws, and onBindViewHolder hands each bean and the listener to the holder. The holder's click
 * handler keeps one row highlighted by remembering the last tapped view in a companion field that
 * every holder reads and writes. Set the listener with onItemListener before rows are bound,
 * because each binding captures the listener held at that moment.
 */
package com.quadetec.nightcore.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.WithdrawListBean

class CashOutAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemListener: OnItemSelectListener? = null
    private var dataList: MutableList<WithdrawListBean> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun addAllData(datalist: List<WithdrawListBean>) {
        // Clearing before adding means the list holds only the latest batch, and an empty input
        // leaves no rows.
        this.dataList.clear()
        dataList.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cashout, parent, false)
        CashOutViewHolder.currentView
        return CashOutViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CashOutViewHolder) {
            val data = dataList[position]
            holder.showView(data, itemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun onItemListener(itemListener: OnItemSelectListener) {
        this.itemListener = itemListener
    }

    class CashOutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_wallet_recharge_layout: LinearLayout =
            itemView.findViewById(R.id.item_wallet_recharge_layout)
        val item_wallet_recharge_amount: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_amount)
        val item_wallet_recharge_price: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_price)

        companion object {
            // Item view that is currently selected, shared by all holders
            @JvmField
            var currentView: View? = null
        }

        /**
         * This runs on every bind. It rewrites both texts and replaces the click listener, so the
         * closure holds this position's bean.
         */
        fun showView(data: WithdrawListBean, itemListener: OnItemSelectListener?) {
            item_wallet_recharge_amount.text = "${data.income}糖宝"
            item_wallet_recharge_price.text = "${data.rmb}元"

            itemView.setOnClickListener {
                // On the first tap, when currentView is still empty, there is no earlier row to
                // unhighlight.
                if (currentView == null) {
                    item_wallet_recharge_layout.isSelected = true
                    item_wallet_recharge_amount.isSelected = true
                    currentView = itemView
                    itemListener?.onItemSelected(data)
                } else {
                    // Tapping a different row clears the selected state on the views found inside
                    // the old one. Tapping the same row again just reselects it and fires the
                    // listener again.
                    if (itemView != currentView) {
                        currentView?.findViewById<LinearLayout>(R.id.item_wallet_recharge_layout)
                            ?.isSelected = false
                        currentView?.findViewById<TextView>(R.id.item_wallet_recharge_amount)?.isSelected =
                            false
                    }
                    item_wallet_recharge_layout.isSelected = true
                    item_wallet_recharge_amount.isSelected = true
                    currentView = it
                    itemListener?.onItemSelected(data)
                }
            }
        }
    }

    interface OnItemSelectListener {
        fun onItemSelected(data: WithdrawListBean)
    }
}
