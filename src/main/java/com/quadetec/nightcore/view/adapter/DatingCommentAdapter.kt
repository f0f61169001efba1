/*
 * Shows a list of comments, binding each DynamicCommentBean to a row inflated from
 * item_dynamic_comment. The adapter owns the backing list and changes it through addAllData or
 * insertAllData. onBindViewHolder gives the holder the row's bean, the constructor context and the
 * current listener. The holder fills the views and wires the row and delete taps back to
 * OnClickItemLstener.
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

import org.raphets.roundimageview.RoundImageView

class DatingCommentAdapter(var mcontext: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList = mutableListOf<DynamicCommentBean>()
    var listener: OnClickItemLstener? = null
    fun addAllData(dataList: List<DynamicCommentBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current rows and announces only the new range. For example, 10 rows plus 5
     * new ones inserts positions 10 to 14 without rebinding rows 0 to 9.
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
            // The listener is read at bind time and captured by the click lambdas, so a listener
            // assigned later reaches rows already bound only once they are bound again.
            holder.showView(data, mcontext, listener)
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
            mcontext: Context,
            listener: OnClickItemLstener?,
        ) {

            // Selected is true only when userGender is 0; any other value clears it, so a recycled
            // row does not keep the previous comment's state.
            user_charm_wealth.setSelected(data.userGender == 0)
            user_gender.setSelected(data.userGender == 0)
            user_nickname.setText(data.nickName)
            Glide.with(mcontext).load(data.userAvatar).into(user_avatar)
            if (data.reply != null) {
                val replyComment = "回复@${data.reply?.replyNickname}：${data.comment}"
                // The template always inserts the full-width colon, so index is never -1. For
                // reply nickname Ann it is 6, and the grey 14dp spans cover the prefix and @Ann
                // while the colon and comment keep the default style.
                val index = replyComment.indexOf("：")
                var spreadComment = SpannableStringBuilder(replyComment)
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
            val userinfo = LocalCacheManager.getInstance()?.userinfo
            // Delete is offered only when the comment's userId matches the cached user. The GONE
            // branch is needed because a recycled holder would otherwise keep the button from a
            // previous row.
            if (userinfo?.userId == data.userId) {
                delete.visibility = View.VISIBLE
                delete.setOnClickListener {
                    listener?.onRemoveComment(data)
                }
            } else {
                delete.visibility = View.GONE
            }
            itemView.setOnClickListener {
                listener?.onItemData(data)
            }
        }
    }


    /**
     * The host gets onItemData for a tap anywhere on the row and onRemoveComment for the delete
     * control.
     */
    interface OnClickItemLstener {
        fun onItemData(data: DynamicCommentBean)
        fun onRemoveComment(data: DynamicCommentBean)
    }


}
