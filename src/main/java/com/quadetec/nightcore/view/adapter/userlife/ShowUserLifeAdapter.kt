/*
 * Displays a read-only list of life items, each with its type title and, when it has an image URL,
 * the loaded picture. addData replaces the whole list and redraws it. Binding looks up the title
 * from the bean's type and passes in the listener set through setListener. Tapping a shown image
 * reports its bean through OnClickItemListener.onItemData.
 */
package com.quadetec.nightcore.view.adapter.userlife

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

class ShowUserLifeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnClickItemListener? = null

    var dataList = mutableListOf<UserLifeInfoBean>()

    /**
     * Indexed by type minus one, so each bound bean must have a type from 1 to 7.
     */
    private val typeList = mutableListOf(
        "我最喜欢的旅行",  // 1
        "我去过最美的地方",  // 2
        "我有趣独特的经历",  // 3
        "我热衷收藏的东西",  // 4
        "我挑战过得极限运动",  // 5
        "我最爱的美食",  // 6
        "我想获得的一件礼物" // 7
    )


    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not shown.
     */
    fun addData(dataList: List<UserLifeInfoBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_userlife_show, parent, false)
        return UserLifeViewHoler(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mContext = holder.itemView.context

        if (holder is UserLifeViewHoler) {
            val data = dataList[position]
            holder.showView(data, typeList[data.type - 1], mContext, listener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    fun setListener(listener: OnClickItemListener?) {
        this.listener = listener
    }

    interface OnClickItemListener {
        fun onItemData(item: UserLifeInfoBean)
    }

    class UserLifeViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tv_life_title: TextView = itemView.findViewById(R.id.tv_life_title)
        private val rv_life_img: ImageView = itemView.findViewById(R.id.rv_life_img)


        fun showView(
            item: UserLifeInfoBean,
            typeName: String,
            mcontext: Context,
            listener: OnClickItemListener?
        ) {
            // Hidden first because holders are recycled: a row that last showed an image must not
            // keep it when the new item has none.
            rv_life_img.visibility = View.GONE
            tv_life_title.text = typeName
            if (!item.imgUrl.isNullOrEmpty()) {
                rv_life_img.visibility = View.VISIBLE
                // 图片加载
                val imageUrl = ImageUrlHelp.x600(item.imgUrl)
                Glide.with(mcontext).load(imageUrl).into(rv_life_img)

                // The lambda captures the listener passed at bind time, so a setListener call only
                // reaches rows bound afterwards.
                rv_life_img.setOnClickListener {
                    listener?.onItemData(item)
                }
            }
        }

    }

}
