/*
 * Lists call records in a RecyclerView, with one CallLogViewHolder bound per CallLogBean.
 * addAllData replaces the list, and insertAllData appends a further batch and notifies only the
 * new range. Each bind loads the avatar and shows the name and time. It then picks a connected or
 * disconnected icon from status and call type, and writes either a zero-padded mm:ss duration in
 * green or a not-connected label in red.
 */
package com.quadetec.nightcore.view.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CallLogBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import org.raphets.roundimageview.RoundImageView

class CallLogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder.
     */
    var dataList: MutableList<CallLogBean> = mutableListOf()

    fun addAllData(dataList: List<CallLogBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current last row: with 20 rows and 10 new ones, rows 20 to 29 are reported
     * as inserted, so the existing rows are not rebound.
     */
    fun insertAllData(dataList: List<CallLogBean>) {
        val oldeIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldeIndex, dataList.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_call_log, parent, false)
        return CallLogViewHolder(layoutView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CallLogViewHolder) {
            val data = dataList[position]
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class CallLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: RoundImageView = itemView.findViewById(R.id.user_avater)
        private val userName: TextView = itemView.findViewById(R.id.user_name)
        private val call_date: TextView = itemView.findViewById(R.id.tv_call_date)
        private val call_time: TextView = itemView.findViewById(R.id.tv_call_time)
        private val call_state: ImageView = itemView.findViewById(R.id.iv_call_state)
        fun showView(data: CallLogBean) {

            // The avatar URL goes through ImageUrlHelp.x120 before Glide loads it into the round
            // image view.
            val avatarUrl =
                ImageUrlHelp.x120(data.avatar)
            Glide.with(itemView.context)
                .load(avatarUrl)
                .into(avatar)
            userName.text = data.nickName
            call_date.text = data.time
            // Status 0 sets a disconnect icon and status 1 or 2 a connect icon, each with an audio
            // variant when type is 1; any other status sets no icon, leaving the one the recycled
            // row last showed.
            when (data.status) {
                0 -> call_state.setImageResource(
                    if (data.type == 1)
                        R.mipmap.ic_calllog_audio_disconnnect
                    else
                        R.mipmap.ic_calllog_disconnnect
                )
                1, 2 -> call_state.setImageResource(
                    if (data.type == 1)
                        R.mipmap.ic_calllog_audio_connnect
                    else
                        R.mipmap.ic_calllog_connnect
                )

            }
            // 状态2显示通话时长（绿色），其余显示未接通（红色）
            if (data.status == 2) {
                // Minutes are not capped at 59: 125 seconds gives mm 2 and ss 5, shown as 时长02:05,
                // and 3725 seconds shows as 62:05.
                val mm = data.seconds / 60
                val ss = data.seconds % 60
                //            00:00
                call_time.text = "时长" + (if (mm == 0) "00" else if (mm > 9) mm else "0$mm") + ":" + if (ss != 0) if (ss > 9) ss else "0$ss" else "00"
                call_time.setTextColor(Color.parseColor("#ff4fd221"))
            } else {
                call_time.text = "未接通"
                call_time.setTextColor(Color.RED)
            }
        }
    }
}
