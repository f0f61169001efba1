/*
 * Shows a RecyclerView list of user cards, each with an animated preview or avatar, a nickname and
 * a tap target that opens that user's profile. Callers fill the adapter through addAllData, which
 * replaces the list, or insertAllData, which appends. onBindViewHolder then hands each
 * StarFaceBean and the row's Context to StarFaceItemViewHolder.showView, which does all the
 * loading and click wiring.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.StarFaceBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import org.raphets.roundimageview.RoundImageView

class StarFaceItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val dataList: MutableList<StarFaceBean> = mutableListOf()

    /**
     * Replaces the whole list and redraws every row; the parameter shadows the field, so the field
     * is reached through this.
     */
    fun addAllData(dataList: MutableList<StarFaceBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends and announces only the new range: with 10 items held and 5 added, positions 10 to 14
     * are reported as inserted.
     */
    fun insertAllData(dataList: MutableList<StarFaceBean>) {
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex, dataList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_index_starface, parent, false)
        return StarFaceItemViewHolder(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        val mContext = holder.itemView.context

        if (holder is StarFaceItemViewHolder) {
            holder.showView(data, mContext)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    class StarFaceItemViewHolder(var itemView: View) : RecyclerView.ViewHolder(itemView) {
        val user_img = itemView.findViewById<RoundImageView>(R.id.user_img)
        val item_index_starface_name = itemView.findViewById<TextView>(R.id.item_index_starface_name)
        val item_index_starface_layout = itemView.findViewById<FrameLayout>(R.id.item_index_starface_layout)


        fun showView(itemData: StarFaceBean, mContext: Context) {

            // A non-null videoUrl is turned into a GIF address; an empty one is converted too, but
            // the result is then replaced below.
            var imageUrl = itemData.videoUrl?.let { ImageUrlHelp.videoUrlToGif(it) }

            // Without a video, fall back to the avatar image
            if (itemData.videoUrl.isNullOrEmpty()) {
                imageUrl = ImageUrlHelp.x600(itemData.avatar)
            }

            // Any load failure shows the default avatar error image instead.
            Glide.with(mContext)
                    .load(imageUrl)
                    .error(R.mipmap.avatar_error_default)
                    .into(user_img)


            item_index_starface_name.text = itemData.nickName
            // A new listener is set on every bind, so a recycled card always opens the profile of
            // the userId it currently shows.
            item_index_starface_layout.setOnClickListener {
                mContext.startActivity(UserInfoActivity.createIntent(mContext, itemData.userId))
            }
        }


    }

}
