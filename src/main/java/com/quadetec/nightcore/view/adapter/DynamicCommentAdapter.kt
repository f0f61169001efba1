/*
 * Shows comments on a post, binding each DynamicCommentBean to an item_dynamic_comment row with
 * avatar, nickname, gender state, comment text, time and a delete control. addAllData sets both
 * the rows and the isMyDynamic flag that every bind reads. insertAllData appends rows under
 * whichever flag was set last. Taps on a row and on delete are forwarded through
 * OnClickItemLstener with the bound bean.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.DynamicCommentBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

import org.raphets.roundimageview.RoundImageView

/**
 * Ownership is one flag for the whole list, not a per-comment check. When isMyDynamic is true,
 * every row gets a delete button, and the author's own comments get the author suffix.
 */
class DynamicCommentAdapter(var mcontext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList = mutableListOf<DynamicCommentBean>()
    /**
     * Only addAllData writes this flag. Until it is first called the flag stays false, so rows
     * added by insertAllData show no delete control or author suffix.
     */
    private var isMyDynamic = false // 是不是我自己的
    var listener: OnClickItemLstener? = null
    fun addAllData(dataList: List<DynamicCommentBean>, isMyDynamic: Boolean) {
        this.isMyDynamic = isMyDynamic
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends without touching isMyDynamic and announces only the new range. For example, 20 rows
     * plus 10 inserts positions 20 to 29.
     */
    fun insertAllData(dataList: List<DynamicCommentBean>) {
        val index = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(index, dataList.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(mcontext).inflate(R.layout.item_dynamic_comment, parent, false)
        return DynamicCommentViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DynamicCommentViewHolder) {
            val data = dataList[position]
            // The flag and listener are taken at bind time. Rows already on screen pick up a
            // changed listener only when they are rebound.
            holder.showView(data, isMyDynamic, listener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class DynamicCommentViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
        val user_avatar = itemView.findViewById<RoundImageView>(R.id.riv_user_avatar)
        val user_nickname = itemView.findViewById<TextView>(R.id.tv_user_name)
        val user_charm_wealth = itemView.findViewById<TextView>(R.id.tv_charm_wealth)
        val userComment = itemView.findViewById<TextView>(R.id.tv_comment)
        val comment_time = itemView.findViewById<TextView>(R.id.tv_time)
        val user_gender = itemView.findViewById<LinearLayout>(R.id.ll_user_gender)
        val delete = itemView.findViewById<TextView>(R.id.tv_delete)
        fun showView(
            data: DynamicCommentBean,
            isMyDynamic: Boolean,
            listener: OnClickItemLstener?,
        ) {

            // Selected is true only for userGender 0; any other value clears it on recycled rows.
            user_charm_wealth.setSelected(data.userGender == 0)
            user_gender.setSelected(data.userGender == 0)
            // The suffix needs both the list flag and LocalCacheManager.isOneself for this
            // comment's userId, so no name is marked on a post where isMyDynamic is false.
            user_nickname.setText(if (isMyDynamic && LocalCacheManager.getInstance().isOneself(data.userId)) data.nickName + "(作者)" else data.nickName)
            // The avatar URL is passed through ImageUrlHelp.x120 and loaded with the row's own
            // context rather than the adapter's.
            val avatarUrl: String? = ImageUrlHelp.x120(data.userAvatar)

            Glide.with(itemView.context).load(avatarUrl).into(user_avatar)
            if (data.reply != null) {
                val replyComment = "回复@${data.reply?.replyNickname}：${data.comment}"
                // For reply nickname Bo, the text is 回复@Bo：... and index is 5. The grey 14dp spans
                // then cover positions 0 to 4, while the colon and the comment keep the default
                // style.
                val index = replyComment.indexOf("：")
                val spreadComment = SpannableStringBuilder(replyComment)
                spreadComment.setSpan(AbsoluteSizeSpan(14, true),
                    0,
                    index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spreadComment.setSpan(ForegroundColorSpan(Color.parseColor("#ACACAC")),
                    0,
                    index,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                userComment.setText(spreadComment)
            } else {
                userComment.setText(data.comment)
            }
            comment_time.setText(data.showTime)
            // GONE is set explicitly because a recycled holder keeps the visibility from its
            // previous bind.
            if (isMyDynamic) {
                delete.visibility = View.VISIBLE
                delete.setOnClickListener {
                    listener?.onRemoveComment(data)
                }
            } else {
                delete.visibility = View.GONE
            }
            // The whole-row tap reports the bean bound in this call, so a recycled row always
            // reports its current comment.
            itemView.setOnClickListener {
                listener?.onItemData(data)
            }
        }
    }


    interface OnClickItemLstener {
        fun onItemData(data: DynamicCommentBean)
        fun onRemoveComment(data: DynamicCommentBean)
    }


}
