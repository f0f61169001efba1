/*
 * Shows a fixed list of life items supplied at construction, each as a type title over a rounded
 * image loaded with Glide. No method replaces the list, so new data needs a new adapter.
 */
package com.quadetec.nightcore.view.adapter.userlife

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

import org.raphets.roundimageview.RoundImageView

class UserInfoUserLifeAdapter(private val data: List<UserLifeInfoBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Indexed by type minus one. The inner ViewHolder reads this list directly, so a type outside
     * 1 to 7 throws while binding.
     */
    val lifeTitleList = mutableListOf(
        "我最喜欢的旅行",  // 1
        "我去过最美的地方",  // 2
        "我有趣独特的经历",  // 3
        "我热衷收藏的东西",  // 4
        "我挑战过得极限运动",  // 5
        "我最爱的美食",  // 6
        "我想获得的一件礼物" // 7
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_userlife_userinfo, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mContext = holder.itemView.context

        if (holder is ViewHolder) {
            val bean = data[position]
            holder.showView(bean, mContext)
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rv_life_image = itemView.findViewById<RoundImageView>(R.id.rv_life_img)
        private val tv_life_title = itemView.findViewById<TextView>(R.id.tv_life_title)

        fun showView(data: UserLifeInfoBean, mcontext: Context) {
            tv_life_title.text = lifeTitleList[data.type - 1]

            // The URL goes through ImageUrlHelp.x600 to Glide with no empty check, so every row's
            // image view is loaded from whatever the bean holds.
            val imageUrl = ImageUrlHelp.x600(data.imgUrl)

            // 加载图片
            Glide.with(mcontext).load(imageUrl).into(rv_life_image)
        }
    }


}
