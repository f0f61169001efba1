/*
 * Fills a right-side row, the user's own message, with the message text and hides the image view.
 * It also loads the avatar from the user info held by LocalCacheManager.
 */
package com.quadetec.nightcore.view.adapter.customerservice.vieholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil

import org.raphets.roundimageview.RoundImageView

class CustomerServiceRightViewHolder : RecyclerView.ViewHolder {

    val iv_avatar: RoundImageView
    val ll_content: LinearLayout
    val iv_image: RoundImageView
    val tv_text: TextView
    var item : View

    constructor(item: View) : super(item) {
        this.item = item
        iv_avatar = item.findViewById(R.id.item_right_avatar)
        ll_content = item.findViewById(R.id.ll_right_content)
        iv_image = item.findViewById(R.id.item_right_image)
        tv_text = item.findViewById(R.id.item_right_text)
    }

    fun showView(data: CustomerServiceMessageBean) {

        // User info is read on every bind, so the avatar follows the current cached user. When it
        // is null, a null avatar is passed to GlideUtil.
        val userinf = LocalCacheManager.getInstance().getUserinfo()
        GlideUtil.LoadImage(this.itemView.context, userinf?.avatar , iv_avatar)

        // Visibilities are set to fixed values each time because recycled rows may carry any
        // earlier state.
        ll_content.visibility = View.VISIBLE
        iv_image.visibility = View.GONE
        tv_text.visibility = View.VISIBLE
        tv_text.text = data.content
    }
}
