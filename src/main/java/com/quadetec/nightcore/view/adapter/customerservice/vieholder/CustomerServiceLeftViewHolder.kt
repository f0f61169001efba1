/*
 * Looks up the views of a left-side customer service text row and shows the message text in it.
 */
package com.quadetec.nightcore.view.adapter.customerservice.vieholder

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean

import org.raphets.roundimageview.RoundImageView

class CustomerServiceLeftViewHolder : RecyclerView.ViewHolder {

    val iv_avatar: RoundImageView
    val ll_content: RelativeLayout
    val iv_image: RoundImageView
    val tv_text: TextView
    var item: View

    constructor(item: View) : super(item) {
        this.item = item
        iv_avatar = item.findViewById(R.id.item_left_avatar)
        ll_content = item.findViewById(R.id.ll_left_content)
        iv_image = item.findViewById(R.id.item_left_image)
        tv_text = item.findViewById(R.id.item_left_text)
    }

    /**
     * Visibilities are set to fixed values on every bind, so a recycled row always shows text with
     * the image hidden; the avatar keeps whatever the layout or an earlier bind gave it.
     */
    fun showView(data: CustomerServiceMessageBean) {
        iv_image.visibility = View.GONE
        ll_content.visibility = View.VISIBLE
        tv_text.visibility = View.VISIBLE
        tv_text.text = data.content

    }
}
