/*
 * Backs a list of fixed cancellation reasons from which the user can select up to three. getView
 * binds each ReasonPOJO to a reused row: the row is marked selected with white text when isSeletor
 * is true, and shows grey text otherwise. It also attaches a click listener that toggles that
 * item. A click that would select a fourth item is refused with a toast, and every accepted toggle
 * redraws all rows with notifyDataSetChanged. Callers read the current choices through data.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.pojo.ReasonPOJO
import com.luck.picture.lib.utils.ToastUtils

class CancellationReasonAdapter : BaseAdapter {
    /**
     * Context used to inflate rows, resolve colors and show the toast.
     */
    private var mcontext: Context
    val data: List<ReasonPOJO>
        get() = datalist

    /**
     * Fixed list of nine reasons; 重新注册 appears twice as separate entries. data returns this
     * same list, so callers read the live isSeletor flags.
     */
    private val datalist: MutableList<ReasonPOJO> = mutableListOf(
        ReasonPOJO(reason = "骚扰过度", isSeletor = false),
        ReasonPOJO(reason = "用户不真实", isSeletor = false),
        ReasonPOJO(reason = "被套路礼物", isSeletor = false),
        ReasonPOJO(reason = "低俗色情", isSeletor = false),
        ReasonPOJO(reason = "重新注册", isSeletor = false),
        ReasonPOJO(reason = "功能辅助", isSeletor = false),
        ReasonPOJO(reason = "重新注册", isSeletor = false),
        ReasonPOJO(reason = "没人聊天", isSeletor = false),
        ReasonPOJO(reason = "没有特色", isSeletor = false)
    )

    constructor(mcontext: Context) {
        this.mcontext = mcontext
    }

    /**
     * Always 9, the size of the fixed list.
     */
    override fun getCount(): Int {
        return datalist?.size!!
    }

    override fun getItem(position: Int): Any {
        return datalist[position]
    }

    /**
     * Ids are positions, which stay stable because the list never changes order.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given; otherwise it inflates a new
     * row and stores the holder in the row's tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(mcontext).inflate(
                R.layout.item_cancalletionreason,
                parent, false
            )
            holder = ViewHolder()
            holder.reason = view.findViewById<TextView>(R.id.tv_reason)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        val data = datalist[position]
        holder.reason.text = data.reason
        holder.reason.isSelected = data.isSeletor == true
        if (holder.reason.isSelected) {
            holder.reason.setTextColor(mcontext!!.resources.getColor(R.color.white))
        } else {
            holder.reason.setTextColor(mcontext!!.resources.getColor(R.color.col_666666))
        }

        // The listener is replaced on every bind and captures this position's data, so a recycled
        // row always toggles the item it currently shows.
        holder.reason.setOnClickListener {
            // Only selecting is limited: with three items already selected, tapping a fourth shows
            // the toast and changes nothing, while tapping a selected item always unselects it.
            if (data.isSeletor == false) {
                if (datalist.filter {
                        it.isSeletor == true
                    }.size >= 3) {
                    ToastUtils.showToast(mcontext, "最多可选3个")
                    return@setOnClickListener
                }
            }
            data.isSeletor = !data.isSeletor
            // Redraws every row so the new text color and selected state appear.
            notifyDataSetChanged()
        }

        return view
    }

    class ViewHolder {
        lateinit var reason: TextView
    }

}
