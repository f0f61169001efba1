/*
 * Backs an editing list of seven life slots, one per type, each shown with a fixed title. initData
 * rebuilds the slots at construction and at the start of every addAllData call, so incoming items
 * only fill existing slots and never add rows. Each bound row passes its bean to
 * AddLifeItemListener.addImage when tapped. getData exposes the same list after any merge.
 */
package com.quadetec.nightcore.view.adapter.userlife

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.UserLifeInfoBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp

class AddUserLifeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemListener: AddLifeItemListener? = null

    var dataList = mutableListOf<UserLifeInfoBean>()

    /**
     * Indexed by type minus one, so type 1 maps to the first title; a bean whose type is outside 1
     * to 7 throws when bound.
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

    init {
        initData()
    }


    /**
     * Resets to seven beans built from the numbers 1 to 7, each number filling every numeric
     * constructor argument, plus an empty string, so every slot exists before any merge.
     */
    fun initData() {
        dataList.clear()
        dataList.add(UserLifeInfoBean(1, "", 1, 1))
        dataList.add(UserLifeInfoBean(2, "", 2, 2))
        dataList.add(UserLifeInfoBean(3, "", 3, 3))
        dataList.add(UserLifeInfoBean(4, "", 4, 4))
        dataList.add(UserLifeInfoBean(5, "", 5, 5))
        dataList.add(UserLifeInfoBean(6, "", 6, 6))
        dataList.add(UserLifeInfoBean(7, "", 7, 7))
    }


    fun addAllData(dataList: List<UserLifeInfoBean>) {
        initData()

        // An incoming bean whose type matches no slot is dropped; if two share a type, the later
        // one wins because both land on the same slot.
        dataList.forEach { userLife01 ->
            // 判断this.dataList是否有userLife01 输入的type相等的数据
            for (userLife02 in this.dataList) {
                if (userLife02.type == userLife01.type) {
                    // 如果有则替换
                    userLife02.lifeId = userLife01.lifeId
                    userLife02.imgUrl = userLife01.imgUrl
                    userLife02.sort = userLife01.sort
                    break
                }
            }
        }

        // sortBy is stable: with sorts 1,2,3 and slot 3 given 0, the order becomes 3,1,2.
        this.dataList.sortBy { it.sort }

        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own mutable list, not a copy, so a later addAllData changes what the
     * caller holds.
     */
    fun getData(): List<UserLifeInfoBean> {
        return dataList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_userlife_add, parent, false)
        return UserLifeViewHoler(layoutView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserLifeViewHoler) {
            val data = dataList[position]
            val index = data.type - 1
            holder.showView(data, typeList[index], itemListener)
        }
    }

    /**
     * Counts titles rather than dataList, relying on initData to keep both at seven.
     */
    override fun getItemCount(): Int {
        return typeList.size
    }

    fun setLifeItemListener(itemListener: AddLifeItemListener) {
        this.itemListener = itemListener
    }

    interface AddLifeItemListener {
        fun addImage(item: UserLifeInfoBean)
    }


    class UserLifeViewHoler(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tv_life_name: TextView = itemView.findViewById(R.id.tv_life_name)
        private val iv_image: ImageView = itemView.findViewById(R.id.iv_image)
        private val ll_add_image: LinearLayout = itemView.findViewById(R.id.ll_add_image)

        fun showView(
            item: UserLifeInfoBean,
            typeName: String,
            itemListener: AddLifeItemListener?
        ) {
            tv_life_name.text = typeName

            if (item.imgUrl == "" || item.imgUrl == null) {
                iv_image.visibility = View.GONE
                ll_add_image.visibility = View.VISIBLE

                // The click handler is attached only if a listener was set before binding, and it
                // captures this row's bean.
                itemListener?.run {
                    ll_add_image.setOnClickListener {
                        this.addImage(item)
                    }
                }

            } else {
                iv_image.visibility = View.VISIBLE
                ll_add_image.visibility = View.GONE

                val imageUrl = ImageUrlHelp.x600(item.imgUrl)
                // 图片加载
                Glide.with(itemView.context).load(imageUrl).into(iv_image)

                // Tapping an existing image also calls addImage, so the user can replace it.
                itemListener?.run {
                    iv_image.setOnClickListener {
                        this.addImage(item)
                    }
                }

            }
        }
    }


}
