/*
 * Lists the users who visited the current user's profile, and renders each row in one of two ways
 * based on the cached user's isVip flag. For VIP users a row shows a clear avatar and name, and
 * the avatar and say-hi taps go to the listener. For other users it shows a blurred avatar, a
 * blurred nickname and a "see who" prompt. addAllData replaces the rows and insertAllData appends
 * a page. The listener in effect when a row is bound is captured by that row's click handlers.
 */
package com.quadetec.nightcore.view.adapter

import android.graphics.BlurMaskFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.MaskFilterSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.VisitorInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil

import jp.wasabeef.glide.transformations.BlurTransformation

import org.raphets.roundimageview.RoundImageView

class VisitorInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; incoming lists are copied into it and never kept by reference.
     */
    private val dataList = mutableListOf<VisitorInfoBean>()
    fun addAllData(dataList: List<VisitorInfoBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * The old size is read before adding, so it is the first new position. For example, 10 rows
     * plus 5 new ones notify an insert of 5 at index 10.
     */
    fun insertAllData(dataList: List<VisitorInfoBean>) {
        val index = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(index, dataList.size)
    }

    /**
     * Stays null until setListener is called. The ?. calls in the holder then make taps do
     * nothing.
     */
    private var listener: OnVisitorListener? = null

    /**
     * Rows that are already bound keep the listener they were bound with until they are bound
     * again.
     */
    fun setListener(listener: OnVisitorListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_visitorinfo, parent, false)
        return VisitorInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        if (holder is VisitorInfoViewHolder) {
            holder.showView(itemData, listener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    /**
     * OnSeeVisitorInfo serves the non-VIP prompt, toUserInfo serves a VIP tap on an avatar, and
     * OnChat serves a VIP tap on say-hi.
     */
    interface OnVisitorListener {
        fun OnSeeVisitorInfo()

        fun toUserInfo(userId: Int)
        fun OnChat(itemData: VisitorInfoBean)
    }

    class VisitorInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val user_img: RoundImageView = itemView.findViewById(R.id.user_img)
        val user_isOnline: ImageView = itemView.findViewById(R.id.user_isOnline)
        val user_name: TextView = itemView.findViewById(R.id.user_name)
        val user_isPerson: TextView = itemView.findViewById(R.id.user_isPerson)
        val user_gender_layout: LinearLayout = itemView.findViewById(R.id.user_gender_layout)
        val user_age: TextView = itemView.findViewById(R.id.user_age)
        val user_height: TextView = itemView.findViewById(R.id.user_height)
        val tv_showTime: TextView = itemView.findViewById(R.id.tv_showTime)
        val user_sayHi: TextView = itemView.findViewById(R.id.user_sayHi)
        val tv_lookiswho: TextView = itemView.findViewById(R.id.tv_lookiswho)

        fun showView(itemData: VisitorInfoBean, listener: OnVisitorListener?) {
            // The cached user is read again on every bind. A null user fails the isVip test below
            // and gets the non-VIP view.
            val userinfo = LocalCacheManager.getInstance().userinfo
            LogUtil.info(userinfo)

            // Only the value 1 shows the badge. Any other value hides it, so a recycled row does
            // not keep a badge from a previous item.
            if (itemData.isPerson == 1) {
                user_isPerson.visibility = View.VISIBLE
            } else {
                user_isPerson.visibility = View.GONE
            }
            user_age.text = itemData.age.toString()
            // The height is shown with a unit suffix, so 170 becomes "170cm".
            user_height.text = "${itemData.height}cm"
            if (userinfo?.isVip == 1) {
                vipShwoView(itemData, listener)
            } else {
                notVipShowView(itemData, listener)
            }
            // gender 1 marks the layout as selected, and the same test also picks the male default
            // avatar in both branches.
            user_gender_layout.isSelected = itemData.gender == 1
            // Puts a fixed label in front of the showTime text from the server.
            tv_showTime.text = "最近访问${itemData.showTime}"
            user_isOnline.visibility = if (itemData.isOnline == 1) View.VISIBLE else View.GONE
        }

        /**
         * The avatar is null or empty here, so the female default drawable is loaded. Otherwise
         * the x120 URL is loaded, and whatever arrives is blurred by BlurTransformation with
         * radius 25 and sampling 3.
         */
        private fun notVipShowView(itemData: VisitorInfoBean, listener: OnVisitorListener?) {
            Glide.with(itemView.context)
                .load(if (itemData.avatar != null && itemData.avatar != "") ImageUrlHelp.x120(
                    itemData.avatar ?: ""
                ) else R.mipmap.avatar_nv_default)
                .placeholder(if (itemData.gender == 1) R.mipmap.avatar_nan_default else R.mipmap.avatar_nv_default)
                .error(if (itemData.gender == 1) R.mipmap.avatar_nan_default else R.mipmap.avatar_nv_default)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 3)))
                .into(user_img)
            // The nickname is blurred as well, and "******" is used when it is null.
            toTextView(itemData.nickName, user_name)
            user_sayHi.visibility = View.GONE
            tv_lookiswho.visibility = View.VISIBLE

            // Holders are reused, so this clears an avatar click left from an earlier VIP-path
            // bind.
            user_img.setOnClickListener(null)
            tv_lookiswho.setOnClickListener { listener?.OnSeeVisitorInfo() }
        }

        /**
         * Here only a null avatar selects the bundled default. Any other value is passed to
         * ImageUrlHelp.x120.
         */
        private fun vipShwoView(itemData: VisitorInfoBean, listener: OnVisitorListener?) {
            // Setting a plain string replaces any blurred span left by the non-VIP path.
            user_name.text = itemData.nickName

            Glide.with(itemView.context)
                .load(if (itemData.avatar == null) R.mipmap.avatar_nv_default else ImageUrlHelp.x120(
                    itemData.avatar ?: ""
                ))
                .placeholder(if (itemData.gender == 1) R.mipmap.avatar_nan_default else R.mipmap.avatar_nv_default)
                .error(if (itemData.gender == 1) R.mipmap.avatar_nan_default else R.mipmap.avatar_nv_default)
                .into(user_img)
            user_sayHi.visibility = View.VISIBLE
            tv_lookiswho.visibility = View.GONE

            // The lambda captures this item's userId and the listener passed to this bind.
            user_img.setOnClickListener { listener?.toUserInfo(itemData.userId) }
            user_sayHi.setOnClickListener { listener?.OnChat(itemData) }
        }


        /**
         * Shows content with a NORMAL BlurMaskFilter of radius 20 across its whole length, so the
         * text is drawn but cannot be read. A null content is replaced by "******", and an empty
         * string gets a zero-length span.
         */
        fun toTextView(content: String?, view: TextView) {
            val stringBuilder = SpannableString(content ?: "******")
            val blurMaskFilter = BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL)
            val maskFilterSpan = MaskFilterSpan(blurMaskFilter)
            stringBuilder.setSpan(
                maskFilterSpan,
                0,
                stringBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            view.setText(
                stringBuilder
            )
        }
    }
}
