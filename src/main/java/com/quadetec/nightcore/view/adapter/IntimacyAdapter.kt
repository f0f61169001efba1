/*
 * Lists users with an intimacy degree, each row showing avatar, name, badges, gender with age,
 * height, degree and a chat button. addAllData replaces the whole list. insertAllData appends to
 * the end and notifies only the new range. IntimacyViewHolder.showView sets every view on each
 * bind, hiding badges as well as showing them, because a recycled row would otherwise keep another
 * user's state. Tapping chat opens ChatActivity with a ChatUser built from the row, and tapping
 * the avatar opens UserInfoActivity for that userId.
 */
package com.quadetec.nightcore.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.IntimacyBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import org.raphets.roundimageview.RoundImageView

class IntimacyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<IntimacyBean> = mutableListOf()

    /**
     * Full replacement: notifyDataSetChanged makes every visible row rebind.
     */
    fun addAllData(dataList: List<IntimacyBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        this.notifyDataSetChanged()
    }

    /**
     * oldIndex is read before addAll so the notified range starts at the first new item. For
     * example, 20 existing items plus 10 new ones notifies positions 20 to 29. An empty list
     * notifies a range of length zero.
     */
    fun insertAllData(dataList: List<IntimacyBean>) {
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        this.notifyItemRangeInserted(oldIndex, dataList.size)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_intimacy, parent, false)
        return IntimacyViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var itemData = dataList.get(position)
        if (holder is IntimacyViewHolder) {
            holder.showView(itemData)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Looks up every child view once per holder, so showView only sets values on them.
     */
    class IntimacyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val user_img: RoundImageView
        val user_isOnline: LinearLayout
        val user_name: TextView
        val user_isPerson: TextView
        val user_isVip: ImageView
        val user_isHuguan: TextView

        val user_gender_layout: LinearLayout

        val user_gender: ImageView
        val user_age: TextView
        val user_height: TextView
        val user_charmLevel: TextView
        val user_degree: TextView

        val user_chat: TextView

        init {
            user_img = view.findViewById(R.id.user_img)
            user_isOnline = view.findViewById(R.id.user_isOnline)
            user_name = view.findViewById(R.id.user_name)
            user_isPerson = view.findViewById(R.id.user_isPerson)
            user_isVip = view.findViewById(R.id.user_isVip)
            user_isHuguan = view.findViewById(R.id.user_isHuguan)
            user_gender_layout = view.findViewById(R.id.user_gender_layout)
            user_gender = view.findViewById(R.id.user_gender)
            user_age = view.findViewById(R.id.user_age)
            user_height = view.findViewById(R.id.user_height)
            user_charmLevel = view.findViewById(R.id.user_charmLevel)
            user_degree = view.findViewById(R.id.user_degree)

            user_chat = view.findViewById(R.id.user_chat)
        }

        /**
         * Captured from the layout's original colour state before any bind recolours the age text,
         * so the fallback gender branch can restore it on a recycled row. It sits after init
         * because initializers run in order, and user_age must already be assigned.
         */
        private val defaultAgeColors = user_age.textColors

        @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
        fun showView(itemData: IntimacyBean) {
            val context = itemView.context

            // The avatar is passed through ImageUrlHelp.x120 for display. The unchanged avatar is
            // what goes into ChatUser below.
            val unCuttedUrl = ImageUrlHelp.x120(itemData.avatar)
            Glide.with(context).load(unCuttedUrl).into(user_img)

            user_name.setText(itemData.nickName)
            // These flags count as set only when equal to 1. Any other value, including 0, hides
            // the badge, and the same rule applies to isMutualFollow and isOnline.
            if (itemData.isPerson == 1) {
                user_isPerson.setVisibility(View.VISIBLE)
            } else {
                user_isPerson.setVisibility(View.GONE)
            }
            if (itemData.isMutualFollow == 1) {
                user_isHuguan.setVisibility(View.VISIBLE)
            } else {
                user_isHuguan.setVisibility(View.GONE)
            }

            // Only genders 0 and 1 restyle the badge. Any other value clears the background and
            // icon and restores the default age colour.
            if (itemData.gender == 0) {
                user_gender_layout.setBackground(context.getDrawable(R.drawable.bg_sex_nv_8dp))
                user_gender.setImageResource(R.mipmap.sex_female)
                user_age.setTextColor(Color.parseColor("#FF4472"))
            } else if (itemData.gender == 1) {
                user_gender_layout.setBackground(context.getDrawable(R.drawable.bg_sex_nan_8dp))
                user_gender.setImageResource(R.mipmap.sex_male)
                user_age.setTextColor(Color.parseColor("#45C7FF"))
            } else {
                user_gender_layout.setBackground(null)
                user_gender.setImageDrawable(null)
                user_age.setTextColor(defaultAgeColors)
            }
            if (itemData.isOnline == 1) {
                user_isOnline.setVisibility(View.VISIBLE)
            } else {
                user_isOnline.setVisibility(View.GONE)
            }
            // Concatenating with an empty string turns the value into text before setText. For
            // example, a height of 170 shows as 170cm.
            user_age.setText("" + itemData.age)
            user_height.setText("" + itemData.height + "cm")

            // For example, a degree of 35 renders as 亲密度：35°.
            user_degree.setText("亲密度：" + "" + itemData.degree + "°")

            // Listeners are replaced on every bind and capture this itemData, so a recycled row
            // opens the user it currently shows. userId is converted to a string for ChatUser but
            // passed unchanged to UserInfoActivity.
            user_chat.setOnClickListener {
                val user = ChatUser(
                    itemData.userId.toString(),
                    itemData.avatar,
                    itemData.nickName
                )
                context.startActivity(ChatActivity.createIntent(context, user))
            }

            user_img.setOnClickListener {
                context.startActivity(
                    UserInfoActivity.createIntent(
                        context,
                        itemData.userId
                    )
                )
            }
        }

    }
}
