/*
 * Backs a ListView-style widget with a list of problem entries and shows each entry's problem text
 * in one TextView. Rows are reused through convertView: a new row is inflated only when none is
 * supplied, and its holder is stored in the view tag so later binds skip findViewById.
 */
package com.quadetec.nightcore.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AiRobotProblemBean

class ProblemAdapter(var mContext: Context) : BaseAdapter() {
    val dataList = mutableListOf<AiRobotProblemBean>();
    fun addAllData(dataList: List<AiRobotProblemBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList.size;
    }

    override fun getItem(position: Int): Any {
        return dataList.get(position)
    }

    /**
     * The position doubles as the id, so ids follow list order and change when addAllData reorders
     * the entries.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewHolder: ProblemViewHolder
        var view: View
        if (convertView == null) {
            viewHolder = ProblemViewHolder()
            view =
                LayoutInflater.from(mContext).inflate(R.layout.item_customer_problem, parent, false)
            viewHolder.problem = view.findViewById(R.id.tv_problem)
            view.tag = viewHolder
        } else {
            view = convertView
            // This relies on every convertView having been created by this method, so its tag is
            // always a ProblemViewHolder.
            viewHolder = view.tag as ProblemViewHolder
        }
        // problem is null only if the layout has no tv_problem, and then the row is returned
        // without text.
        viewHolder.problem?.let {
            it.text = dataList.get(position).problem
        }
        return view
    }


    class ProblemViewHolder {
        var problem: TextView? = null
    }


}
