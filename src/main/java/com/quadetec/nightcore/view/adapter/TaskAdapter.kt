/*
 * Lists tasks in a RecyclerView, each row showing title, description, a reward count and a status
 * button whose look comes from TaskStatusBean.status. Taps on that button go to the
 * DoTaskInterface passed in, which decides what doing or claiming the task means. The adapter
 * itself does not change the list it was given.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.DoTaskInterface
import com.quadetec.nightcore.network.bean.TaskStatusBean

class TaskAdapter (var context: Context, var data:MutableList<TaskStatusBean>,var doTaskInterface: DoTaskInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_task_list,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is ViewHolder){

            val item = data[position]

            holder.item_task_title.text = item.title
            holder.item_task_desc.text = item.describe
            // The reward gets a leading plus, so a num of 20 reads "+20".
            holder.item_task_num.text = "+" + item.num
            // Status 0 and 1 look the same apart from the label, while status 2 is drawn selected
            // and grey. Any other value sets none of these, so the button keeps whatever a
            // recycled row last showed.
            if (item.status == 0){
                holder.item_task_status.isSelected = false
                holder.item_task_status.text = "去完成"
                holder.item_task_status.setTextColor(context.resources.getColor(R.color.color_ff638c))
            }else if (item.status == 1){
                // 可领取
                holder.item_task_status.isSelected = false
                holder.item_task_status.text = "领取"
                holder.item_task_status.setTextColor(context.resources.getColor(R.color.color_ff638c))
            }else if (item.status == 2){  // 领取过的
                holder.item_task_status.isSelected = true
                holder.item_task_status.text = "已完成"
                holder.item_task_status.setTextColor(context.resources.getColor(R.color.color_cccccc))
            }

            // Rows with status 2 ignore the tap; status 0 and 1 both go to doTask with the bound
            // item.
            holder.item_task_status.setOnClickListener {
                if (item.status != 2){
                    doTaskInterface.doTask(item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }



    /**
     * The View is taken as nullable but asserted non-null before it reaches the base class.
     */
    inner class ViewHolder(v : View?) : RecyclerView.ViewHolder(v!!) {
        val item_task_title = itemView.findViewById<TextView>(R.id.item_task_title)
        val item_task_num = itemView.findViewById<TextView>(R.id.item_task_num)
        val item_task_desc = itemView.findViewById<TextView>(R.id.item_task_desc)
        val item_task_status = itemView.findViewById<TextView>(R.id.item_task_status)
    }

}
