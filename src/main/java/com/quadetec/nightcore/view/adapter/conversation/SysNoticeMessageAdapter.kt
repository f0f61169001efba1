/*
 * Shows a list of system notices in a RecyclerView, one layout and one holder type for every row.
 * Each Message's content is cast to RXSysnoticeMessage and its JSON text is parsed into a
 * SysnoticeMessageBean, whose title, time, body and optional underlined link text fill the row.
 * The adapter owns a single mutable list: addAllData replaces it, insertAllData appends to it, and
 * both notify RecyclerView so rows rebind.
 */
package com.quadetec.nightcore.view.adapter.conversation

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.SysnoticeMessageBean
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.Util.rongmessage.RXSysnoticeMessage
import com.quadetec.nightcore.view.activity.WebActivity

import io.rong.imlib.model.Message

import java.util.ArrayList

class SysNoticeMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same list object is handed out by data and getData(), so edits made through it bypass
     * the notify calls.
     */
    private val dataList: MutableList<Message> = ArrayList()
    val data: MutableList<Message>
        /**
         * The JvmName keeps this getter from clashing on the JVM with the explicit getData()
         * method below, which would otherwise compile to the same signature.
         */
        @JvmName("data") get() = dataList

    fun addAllData(dataList: List<Message>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun insertAllData(dataList: List<Message>) {
        // Appends after the current end: with 5 rows and 3 new ones, rows 5 to 7 are reported
        // inserted and then the same 8 - 5 = 3 rows are reported changed.
        val oldIndex: Int = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex, dataList.size)
        notifyItemRangeChanged(oldIndex, this.dataList.size - oldIndex)
    }

    fun getData(): MutableList<Message>{
        return dataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viwe = LayoutInflater.from(parent.context).inflate(R.layout.item_sys_notice, parent, false)
        return SysNoticeMessageViewHolder(viwe)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is SysNoticeMessageViewHolder) {
            holder.showView(data)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class SysNoticeMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.sys_nocie_title)
        val time: TextView = itemView.findViewById(R.id.sys_nocie_time)
        val content: TextView = itemView.findViewById(R.id.sys_nocie_content)
        val tvSysNotice: TextView = itemView.findViewById(R.id.tvSysNotice)


        fun showView(itemMsg: Message) {
            // Holders are reused, so every field is reset first; otherwise a recycled row would
            // keep the previous notice's text or link.
            tvSysNotice.visibility = View.GONE
            title.text = ""
            time.text = ""
            content.text = ""
            val mContext = itemView.context
            // Each message's content must be an RXSysnoticeMessage, or this cast throws
            // ClassCastException.
            val contentJson = (itemMsg.content as RXSysnoticeMessage).content
            // With null or empty JSON the row stays blank and the link view stays hidden.
            if (!contentJson.isNullOrEmpty()) {
                val noticeMsg = GsonUtil.gson
                    .fromJson(contentJson, SysnoticeMessageBean::class.java)
                content.text = noticeMsg.content
                title.text = noticeMsg.title
                time.text = noticeMsg.time
                if (noticeMsg.attachedText != null) {
                    val notice = noticeMsg.attachedText.toString()
                    val content: SpannableString = SpannableString(notice)
                    // The underline covers the whole link text, from 0 to its length.
                    content.setSpan(
                        UnderlineSpan(),
                        0,
                        notice.length,
                        0
                    )
                    tvSysNotice.text = content
                    tvSysNotice.visibility = View.VISIBLE
                }

                // The listener is replaced on every bind, so it captures this row's notice; a null
                // attachedUrl is passed on as an empty string together with the shown link text.
                tvSysNotice.setOnClickListener {
                    mContext.startActivity(
                        WebActivity.
                            createIntent(mContext, noticeMsg.attachedUrl ?: "" ,tvSysNotice.text.toString())
                    )
                }
            }

        }
    }
}
