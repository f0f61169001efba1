/*
 * A RecyclerView adapter that shows a list of IndexDynamicBean posts, one IndexDynamicViewHolder
 * per row. The host fills it through addAllData or insertAllData, and each bind passes the row's
 * data, its position, a delete callback and the host listener to showView. showView fills the
 * row's views and wires its clicks: avatar, comment and like taps go to the host listener, and the
 * chat button opens ChatActivity. The menu button opens a bottom dialog through dynamicDialog, and
 * a successful server delete comes back through OnDynamicMenuListener.onDelete, which removes the
 * row from dataList. Set the listener before rows are bound, because each row keeps the listener
 * it had when it was bound.
 */
package com.quadetec.nightcore.view.adapter.dynamic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.Presenter.DynamicPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.IndexDynamicBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.ReportActivity
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.adapter.dynamic_image.DynamicImageAdapter
import com.quadetec.nightcore.view.dialog.CommonBottomMenuDialog
import de.hdodenhof.circleimageview.CircleImageView

class IndexDynamicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only in onBindViewHolder and captured there, so rows already on screen keep the
     * listener from their last bind until they are bound again.
     */
    var indexDynamicAdapterListener: IndexDynamicAdapterListener? = null

    /**
     * The rows in display order. Change it through the methods below so that the matching notify
     * call is made.
     */
    val dataList = ArrayList<IndexDynamicBean>()

    /**
     * Replaces every row and redraws the list. An empty input returns before clear, so the old
     * rows stay and this method cannot empty the adapter.
     */
    fun addAllData(dataList: List<IndexDynamicBean>) {
        if (dataList.isEmpty()) return
        this.dataList.clear()
        this.dataList.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Appends without touching existing rows. For example, with 10 rows and 5 new ones it calls
     * notifyItemRangeInserted(10, 5).
     */
    fun insertAllData(dataList: List<IndexDynamicBean>) {
        if (dataList.isEmpty()) return
        val oldIndex = this.dataList.size
        this.dataList.addAll(dataList)
        notifyItemRangeInserted(oldIndex, dataList.size)
    }

    /**
     * The index must be within 0 until dataList.size, or removeAt throws. The range change rebinds
     * every later row so each gets its new position for onComment. For example, removing index 3
     * from 8 rows leaves 7 and rebinds indices 3 to 6.
     */
    fun removeData(position: Int) {
        dataList.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, dataList.size - position)
    }

    fun setAdapterListener(indexDynamicAdapterListener: IndexDynamicAdapterListener) {
        this.indexDynamicAdapterListener = indexDynamicAdapterListener
    }

    /**
     * Only one view type is used. attachToRoot is false because the RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vaiew = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_index_namic_list, parent, false)
        return IndexDynamicViewHolder(vaiew)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList.get(position) ?: return

        if (holder is IndexDynamicViewHolder) {
            holder.showView(
                itemData,
                position,
                object : OnDynamicMenuListener {
                    // Looks up the post by id rather than by the bound position, because earlier
                    // removals may have shifted the row. Only the first match is removed, and if
                    // no id matches nothing changes.
                    override fun onDelete(itemData: IndexDynamicBean) {
                        for (index in 0 until dataList.size) {
                            if (dataList.get(index).id == itemData.id) {
                                removeData(index)
                                break
                            }
                        }
                    }

                },
                indexDynamicAdapterListener
            )
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    /**
     * Looks up every child view once, when the holder is created, so binding only sets values and
     * listeners.
     */
    class IndexDynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_tochat: TextView = itemView.findViewById(R.id.tv_tochat)
        val user_avater: CircleImageView = itemView.findViewById(R.id.user_avater)
        val user_name: TextView = itemView.findViewById(R.id.user_name)
        val user_isVip: ImageView = itemView.findViewById(R.id.user_isVip)
        val user_age: TextView = itemView.findViewById(R.id.user_age)
        val user_height: TextView = itemView.findViewById(R.id.user_height)
        val charm_wealth: TextView = itemView.findViewById(R.id.charm_wealth)
        val tv_dateNote: TextView = itemView.findViewById(R.id.tv_dateNote)

        val tv_createTime: TextView = itemView.findViewById(R.id.tv_createTime)
        val tv_likeCount: TextView = itemView.findViewById(R.id.tv_likeCount)
        val tv_commentCount: TextView = itemView.findViewById(R.id.tv_commentCount)

        val user_isPerson: TextView = itemView.findViewById(R.id.user_isPerson)
        val iv_like: ImageView = itemView.findViewById(R.id.iv_like)
        val user_gender_layout: LinearLayout = itemView.findViewById(R.id.user_gender_layout)

        val rlv_imagelist: RecyclerView = itemView.findViewById(R.id.item_image_recyclerview)

        val iv_toRepoet: ImageView = itemView.findViewById(R.id.iv_toRepoet)
        val iv_toComment: ImageView = itemView.findViewById(R.id.iv_toComment)
        val ll_dynamic_menu: LinearLayout = itemView.findViewById(R.id.ll_dynamic_menu)
        /**
         * Points to the same view as tv_tochat, because both look up R.id.tv_tochat.
         */
        val btn_tochat: TextView = itemView.findViewById(R.id.tv_tochat)

        fun showView(
            itemData: IndexDynamicBean,
            position: Int,
            menuListener: OnDynamicMenuListener,
            indexDynamicAdapterListener: IndexDynamicAdapterListener?
        ) {
            val mContext = itemView.context
            // A null avatar skips ImageUrlHelp.x120, and any load failure shows
            // avatar_error_default.
            Glide.with(mContext)
                .load(
                    if (itemData.userAvatar == null) "" else ImageUrlHelp.x120(itemData.userAvatar)
                )
                .error(R.mipmap.avatar_error_default)
                .into(user_avater)
            user_name.setText(itemData.nickName)
            tv_dateNote.setText(itemData.content)
            tv_createTime.setText(itemData.showTime)
            tv_likeCount.setText(itemData.likeCount.toString())
            tv_commentCount.setText(itemData.commentCount.toString())
            // 赞
            iv_like.isSelected = itemData.isLike == 1
            // 菜单
            ll_dynamic_menu.visibility = View.VISIBLE
            // The chat button is hidden on the user's own posts, because LocalCacheManager reports
            // the post's userId as oneself.
            btn_tochat.visibility =
                if (LocalCacheManager.getInstance().isOneself(itemData.userId)) View.GONE else View.VISIBLE
            //VIp
            user_isVip.visibility = if (itemData.isVip == 1) View.VISIBLE else View.GONE
            // 性别
            user_gender_layout.isSelected = itemData.gender == Const.SEX_NAN
            // When gender equals Const.SEX_NAN, both views are selected and the wealth level is
            // shown, for example wealthLevel 3 gives "财富值Lv.3". For any other gender the charm
            // level is shown.
            charm_wealth.isSelected = itemData.gender == Const.SEX_NAN
            charm_wealth.text =
                if (itemData.gender == Const.SEX_NAN) "财富值Lv.${itemData.wealthLevel}" else "魅力值Lv.${itemData.charmLevel}"
            user_age.setText(itemData.age.toString())
            user_height.setText("${itemData.height}cm")
            // 图片列表
            rlv_imagelist.visibility =
                if (itemData.postPics.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A new image adapter and layout manager are set on every bind, even when the list is
            // hidden for null or empty postPics.
            val imageAdapter = DynamicImageAdapter()
            imageAdapter.addAllData(itemData.postPics)
            rlv_imagelist.adapter = imageAdapter
            rlv_imagelist.layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
            //  点击头像
            user_avater.setOnClickListener {
                if (indexDynamicAdapterListener != null) {
                    indexDynamicAdapterListener.onUserInfo(
                        itemData.userId
                    )
                }
            }
            //  私聊
            tv_tochat.setOnClickListener {
                val chatUser = ChatUser(itemData.userId.toString(),itemData.userAvatar,itemData.nickName)
                mContext.startActivity(
                    ChatActivity.createIntent(mContext, chatUser)
                )
            }
            //  点赞
            var likeCount = itemData.likeCount
            // likeCount is a copy made at bind, so taps never change itemData.likeCount, and the
            // next bind shows the stored value again. Starting from 5, a first tap selects and
            // shows 6, and a second tap deselects and shows 5. A count already at 0 stays "0".
            // onAgree fires after every toggle, in either direction.
            iv_like.setOnClickListener {
                iv_like.isSelected = !iv_like.isSelected
                if (iv_like.isSelected) {
                    tv_likeCount.setText((++likeCount).toString())
                } else {
                    tv_likeCount.setText(
                        if (likeCount > 0) (--likeCount).toString() else "0"
                    )
                }
                if (indexDynamicAdapterListener != null) {
                    indexDynamicAdapterListener.onAgree(
                        itemData
                    )
                }
            }
            // 点击菜单
            iv_toRepoet.setOnClickListener {
                // Whether the post is the user's own decides if the dialog offers delete or
                // report.
                dynamicDialog(
                    mContext,
                    itemData,
                    menuListener,
                    LocalCacheManager.getInstance().isOneself(itemData.userId)
                )
            }
            // 点击评论
            iv_toComment.setOnClickListener {
                // Passes the position captured at this bind, which removeData refreshes for later
                // rows.
                if (indexDynamicAdapterListener != null) {
                    indexDynamicAdapterListener.onComment(
                        itemData,
                        position
                    )
                }
            }
        }

        /**
         * Builds a bottom menu with two entries: delete (id 1) for the user's own post or report
         * (id 2) for someone else's, followed by cancel (id 3). The click handler maps the clicked
         * position back to an id through menuItemList, so each entry's position is its index in
         * that list.
         */
        fun dynamicDialog(
            mContext: Context,
            itemData: IndexDynamicBean,
            menuListener: OnDynamicMenuListener,
            isOneself: Boolean
        ) {
            // menu
            val menuItemList = mutableListOf<CommonBottomMenuDialog.BottomMenuPOJO>()
            if (isOneself) {
                menuItemList.add(
                    CommonBottomMenuDialog.BottomMenuPOJO(
                        1,
                        "删除",
                        Color.parseColor("#333333")
                    )
                )
            } else {
                menuItemList.add(
                    CommonBottomMenuDialog.BottomMenuPOJO(
                        2,
                        "举报",
                        Color.parseColor("#333333")
                    )
                )
            }
            menuItemList.add(
                CommonBottomMenuDialog.BottomMenuPOJO(
                    3,
                    "取消",
                    Color.parseColor("#FF3265")
                )
            )
            CommonBottomMenuDialog
                .buid(mContext)
                .InitMenuListDialog(menuItemList)
                .apply {
                    setOnItemListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // The dialog is closed before the chosen action runs, whatever entry
                            // was picked.
                            this@apply.dismissMenuListDailog()
                            val menuId = menuItemList.get(position).id
                            when (menuId) {
                                1 -> {
                                    // 删除
                                    DynamicPresenter().deleteIndexDynamic(
                                        itemData.id,
                                        object : RequestObserver<String>() {
                                            override fun onSuccess(result: String?) {
                                                menuListener.onDelete(itemData)
                                            }

                                            override fun onFail(msg: String) {
                                                MyToastUtil.ToastCenterShort(msg)
                                            }

                                            override fun onError(msg: String) {
                                                MyToastUtil.ToastCenterShort(msg)
                                            }

                                        }
                                    )
                                }
                                // Opens the report screen with the post id, using the
                                // REPORT_DYNAMIC report kind.
                                2 -> {
                                    // 举报
                                    mContext.startActivity(
                                        ReportActivity.createIntent(
                                            mContext,
                                            itemData.id,
                                            ReportActivity.REPORT_DYNAMIC
                                        )
                                    )
                                }
                                else -> {
                                    // 取消
                                }
                            }
                        }

                    })
                }
                .showMenuListDailog()
        }
    }

    /**
     * Implemented by the host to handle avatar, comment and like taps. The adapter itself only
     * updates the like icon and count shown.
     */
    interface IndexDynamicAdapterListener {
        fun onUserInfo(userId: Int)
        fun onComment(itemData: IndexDynamicBean, position: Int)
        fun onAgree(itemData: IndexDynamicBean)
    }

    /**
     * Used only inside the adapter, so that a delete confirmed in the row's dialog removes the row
     * from dataList.
     */
    interface OnDynamicMenuListener {
        fun onDelete(itemData: IndexDynamicBean)
    }
}
