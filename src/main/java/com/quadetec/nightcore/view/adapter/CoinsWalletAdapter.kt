/*
 * Lists coin recharge packages in a RecyclerView and reports the tapped package to a listener.
 * Each row shows the coin amount and a price, which is the discount price when the package is
 * discounted or a first recharge. A row can also show a first-recharge badge and optional bonus
 * coin and gift lines. addAllData replaces the list and redraws, and onBindViewHolder passes the
 * bean and current listener to the holder's showView. Selection highlighting is shared through one
 * companion field, currentView, that all holders read and write, so tapping a new row turns off
 * the selected state inside the previously remembered view.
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
import com.quadetec.nightcore.network.bean.UserWalletDataBean

class CoinsWalletAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemListener: OnItemSelectListener? = null
    private var dataList: MutableList<UserWalletDataBean> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun addAllData(dataList: List<UserWalletDataBean>) {
        // Clearing first means the adapter holds only the latest list.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_recharge, parent, false)
        CoinsWalletViewHolder.currentView
        return CoinsWalletViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CoinsWalletViewHolder) {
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

    class CoinsWalletViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_wallet_recharge_layout: LinearLayout =
            itemView.findViewById(R.id.item_wallet_recharge_layout)
        val item_wallet_recharge_amount: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_amount)
        val item_wallet_recharge_price: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_price)
        val item_wallet_recharge_comboCoinNum: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_comboCoinNum)
        val item_wallet_recharge_comboGift: TextView =
            itemView.findViewById(R.id.item_wallet_recharge_comboGift)
        val item_wallet_recharge_first: LinearLayout =
            itemView.findViewById(R.id.item_wallet_recharge_first)

        companion object {
            // View that is currently selected, shared by all holders
            @JvmField
            var currentView: View? = null
        }

        fun showView(data: UserWalletDataBean, itemListener: OnItemSelectListener?) {
            item_wallet_recharge_amount.text = "${data.amount}星币"
            // Either flag picks discountPrice: price 6, discountPrice 3, firstRecharge 1 and
            // isDiscount 0 shows 3元.
            if (data.isDiscount == 1 || data.firstRecharge == 1) {
                item_wallet_recharge_price.text = "${data.discountPrice}元"
            } else {
                item_wallet_recharge_price.text = "${data.price}元"
            }
            if (data.firstRecharge == 1) {
                item_wallet_recharge_first.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so rows without the badge
                // still reserve it.
                item_wallet_recharge_first.visibility = View.INVISIBLE
            }

            // The bonus coin line appears only for a positive count, for example comboCoinNum 20
            // gives 送20星币. Zero or a negative count hides it with GONE.
            if (data.comboCoinNum > 0) {
                item_wallet_recharge_comboCoinNum.visibility = View.VISIBLE
                item_wallet_recharge_comboCoinNum.text = "送" + data.comboCoinNum + "星币"
            } else {
                item_wallet_recharge_comboCoinNum.visibility = View.GONE
            }

            // The gift line needs both a positive gift id and a positive count, so id 5 with count
            // 0 hides it.
            if (data.comboGiftId > 0 && data.comboGiftNum > 0) {
                item_wallet_recharge_comboGift.visibility = View.VISIBLE
                item_wallet_recharge_comboGift.text =
                    "送" + data.comboGiftName + "X" + data.comboGiftNum
            } else {
                item_wallet_recharge_comboGift.visibility = View.GONE
            }

            // The click target is the inner layout, not the whole row, so the lambda's it is that
            // layout.
            item_wallet_recharge_layout.setOnClickListener {
                if (currentView == null) {
                    item_wallet_recharge_layout.isSelected = true
                    item_wallet_recharge_amount.isSelected = true
                    item_wallet_recharge_price.isSelected = true
                    currentView = itemView
                    itemListener?.onItemSelected(data)
                } else {
                    // When the remembered view differs from this row's itemView, the layout,
                    // amount and price found inside it are deselected before this row is selected.
                    if (itemView != currentView) {
                        currentView?.findViewById<LinearLayout>(R.id.item_wallet_recharge_layout)?.isSelected =
                            false
                        currentView?.findViewById<TextView>(R.id.item_wallet_recharge_amount)?.isSelected =
                            false
                        currentView?.findViewById<TextView>(R.id.item_wallet_recharge_price)?.isSelected =
                            false
                    }
                    item_wallet_recharge_layout.isSelected = true
                    item_wallet_recharge_amount.isSelected = true
                    item_wallet_recharge_price.isSelected = true
                    // This remembers the clicked layout view, which later taps compare against
                    // itemView and search for the old row's views.
                    currentView = it
                    itemListener?.onItemSelected(data)
                }
            }
        }
    }

    interface OnItemSelectListener {
        fun onItemSelected(data: UserWalletDataBean)
    }
}
