/*
 * Binds one DynamicInfo post into the item_dynamic row views and wires its buttons to
 * DynamicAdapter.OnItemClickListener. DynamicAdapter calls show on every bind, so each call
 * overwrites the text, selection states, visibility and click listeners a recycled view kept from
 * its previous item. The like toggle updates the count on screen itself before reporting to the
 * listener.
 */
package com.quadetec.nightcore.view.adapter.dynamic

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.DynamicInfo
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.adapter.dynamic_image.DynamicImageAdapter

class DynamicViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val user_avater: ImageView = itemView.findViewById(R.id.user_avater)
    val user_name: TextView = itemView.findViewById(R.id.user_name)
    val charm_wealth: TextView = itemView.findViewById(R.id.charm_wealth)

    val ll_user_gender: LinearLayout = itemView.findViewById(R.id.ll_user_gender)
    val iv_sex: ImageView = itemView.findViewById(R.id.iv_sex)
    val user_age: TextView = itemView.findViewById(R.id.user_age)
    val user_height: TextView = itemView.findViewById(R.id.user_height)

    val tv_dynamic_content: TextView = itemView.findViewById(R.id.tv_dynamic_content)
    val tv_send_time: TextView = itemView.findViewById(R.id.tv_send_time)

    val iv_ispraise: ImageView = itemView.findViewById(R.id.iv_ispraise)
    val tv_praise_sum: TextView = itemView.findViewById(R.id.tv_praise_sum)
    val tv_comment_sum: TextView = itemView.findViewById(R.id.tv_comment_sum)

    val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
    val iv_menu: ImageView = itemView.findViewById(R.id.iv_menu)

    val rlv_imagelist: RecyclerView = itemView.findViewById(R.id.rlv_imagelist)
    /**
     * position is the adapter position at bind time and is what comment and delete receive; a null
     * listener makes every button click do nothing.
     */
    fun show(
        itemData: DynamicInfo,
        isUser: Boolean, position: Int,
        onItemListener: DynamicAdapter.OnItemClickListener?
    ) {

        // Gender 0 marks the gender views selected and shows the charm label. Gender 1 clears the
        // selection and shows the wealth label.
        when (itemData.gender) {
            // Any other gender value runs neither branch, so these views keep whatever the
            // previous bind set.
            0 -> {
                ll_user_gender.isSelected = true
                iv_sex.isSelected = true
                user_age.isSelected = true
                charm_wealth.isSelected = true
                charm_wealth.text = "魅力Lv." + itemData.charmLevel
            }
            1 -> {
                ll_user_gender.isSelected = false
                iv_sex.isSelected = false
                user_age.isSelected = false
                charm_wealth.isSelected = false
                charm_wealth.text = "财富Lv." + itemData.wealthLevel

            }
        }

        // isUser shows the delete button in place of the menu button on every row.
        if (isUser){
            iv_menu.visibility=View.GONE
            iv_delete.visibility=View.VISIBLE
        }else{
            iv_menu.visibility=View.VISIBLE
            iv_delete.visibility=View.GONE
        }

        // Any nonzero isLike counts as liked.
        iv_ispraise.isSelected = itemData.isLike != 0

        GlideUtil.LoadImage(itemView.context, itemData.userAvatar, user_avater)
        user_name.text = itemData.nickName
        user_age.text = itemData.age.toString()
        tv_dynamic_content.text = itemData.content
        tv_send_time.text = itemData.showTime

        tv_comment_sum.text = itemData.commentCount.toString()
        tv_praise_sum.text = itemData.likeCount.toString()


//设置图片列表
        rlv_imagelist.visibility =
            if (itemData.postPics.isNotEmpty()) View.VISIBLE else View.GONE
        // A fresh image adapter and vertical layout manager are built on each bind, so the nested
        // list always shows this post's postPics and never the previous item's.
        val imageadapter = DynamicImageAdapter()
        imageadapter.addAllData(itemData.postPics)
        rlv_imagelist.adapter = imageadapter
        rlv_imagelist.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)

        // The running count lives in this local captured by the click listener, starting from
        // likeCount; itemData is not changed, so the next bind shows likeCount again. Example:
        // likeCount 7, unliked, one tap shows 8, a second tap shows 7.
        var likesum = itemData.likeCount
        iv_ispraise.setOnClickListener {
            iv_ispraise.isSelected = !iv_ispraise.isSelected
            if (iv_ispraise.isSelected) {
                likesum++
            } else {
                likesum--
            }
            tv_praise_sum.text = likesum.toString()
            onItemListener?.praise(itemData)

        }

        iv_menu.setOnClickListener { onItemListener?.menu(itemData) }

        iv_delete.setOnClickListener { onItemListener?.delete(itemData, position) }

        itemView.findViewById<View>(R.id.btn_comment)
            .setOnClickListener { onItemListener?.comment(itemData, position) }

    }
}
