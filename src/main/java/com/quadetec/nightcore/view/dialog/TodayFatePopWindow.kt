/*
 * Shows a full-screen popup with a three-column grid of candidate users, lets the user pick some
 * of them, and passes the chosen user ids to a callback as one comma-joined string. The
 * constructor copies the given list and calls init. Init marks every listed user as selected,
 * inflates the layout and wires the buttons. Later, load swaps in new users and resets the
 * selection in the same way. The inner adapter reads and changes the outer selection list
 * directly, so tapping a cell changes what the send button submits.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.mvp.callback.FateAccostCallback
import com.quadetec.nightcore.network.bean.TodayFateBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.activity.user.UserInfoActivity

import de.hdodenhof.circleimageview.CircleImageView

class TodayFatePopWindow : PopupWindow {

    /**
     * While this is null, the send and refresh taps do nothing.
     */
    private var fateAccostCallback: FateAccostCallback? = null
    fun setFateAccostCallback(callback: FateAccostCallback?) { fateAccostCallback = callback }

    /**
     * Holds userIds and is shared with SignAdapter. It starts with every shown user. If a userId
     * appears twice in the data, it is added twice here.
     */
    private var selectIds = mutableListOf<Int>()

    private lateinit var dataList: MutableList<TodayFateBean>
    private lateinit var ctx: Context

    /**
     * Copies the elements into a new list, so later changes to the caller's list do not reach the
     * popup. The copy has to be filled before init runs, because init reads it.
     */
    constructor(context: Context, list: List<TodayFateBean>, remaining: Int) : super(context) {
        dataList = mutableListOf()
        ctx = context
        dataList.clear()
        dataList.addAll(list)
        init(context, remaining)
    }

    private var mAdapter: SignAdapter? = null//适配器

    /**
     * Seeds the selection from dataList. With an empty list, nothing is selected and the grid
     * stays empty.
     */
    fun init(context: Context, remaining: Int) {
        selectIds.clear()
        for (bean in dataList) {
            selectIds.add(bean.userId)
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_todayfate, null)

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = true
        // Taps outside the content do not dismiss the popup. The close button calls dismiss.
        isOutsideTouchable = false

        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_trans_30))
        animationStyle = android.R.style.Animation_Dialog

        //签
        val pop_todayfate_recyclerView = contentView.findViewById<RecyclerView>(R.id.pop_todayfate_recyclerView)
        pop_todayfate_recyclerView.layoutManager = GridLayoutManager(context, 3)
        mAdapter = SignAdapter()
        if (dataList.isNotEmpty()) {
            mAdapter?.addData(dataList)
        }
        pop_todayfate_recyclerView.adapter = mAdapter

        //底部
        val pop_todayfate_sign = contentView.findViewById<TextView>(R.id.pop_todayfate_sign)
        val pop_todayfate_count = contentView.findViewById<TextView>(R.id.pop_todayfate_count)
        val pop_todayfate_close = contentView.findViewById<ImageView>(R.id.pop_todayfate_close)
        val layout_shuaxin = contentView.findViewById<LinearLayout>(R.id.layout_shuaxin)

        pop_todayfate_count.text = "今日剩余${remaining}次机会"

        pop_todayfate_sign.setOnClickListener {
            // An empty selection only shows a toast and never reaches the callback.
            if (selectIds.size == 0) {
                Toast.makeText(MyApplication.getInstance(), "您还没有选择搭讪的人哦", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Each id is added with a leading comma and the first character is then cut off. For
            // example, [3, 7] becomes ",3,7" and then "3,7". The substring is only reached when at
            // least one id is present.
            var ids = ""
            for (id in selectIds) {
                ids = "$ids,$id"
            }
            ids = ids.substring(1, ids.length)
            fateAccostCallback?.accost(ids)
        }

        pop_todayfate_close.setOnClickListener {
            dismiss()
        }

        layout_shuaxin.setOnClickListener {
            fateAccostCallback?.loadNext()
        }
    }

    fun showPopupWindow(view: View) {
        // Skips a second showAtLocation while the popup is already visible.
        if (!this.isShowing) {
            showAtLocation(view, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * Replaces the users and reselects all of them, so any toggles made on the previous batch are
     * discarded.
     */
    fun load(list: List<TodayFateBean>, remaining: Int) {
        selectIds.clear()
        dataList.clear()
        dataList.addAll(list)
        for (bean in dataList) {
            selectIds.add(bean.userId)
        }
        // The adapter copies these elements into its own list, so the next clear of dataList does
        // not empty the grid.
        mAdapter?.addData(dataList)
        contentView.findViewById<TextView>(R.id.pop_todayfate_count).text = "今日剩余${remaining}次机会"
    }

    inner class SignAdapter : RecyclerView.Adapter<SignAdapter.ViewHolder>() {

        /**
         * This is the adapter's own copy of the users, and it shadows the outer dataList. It
         * changes only through addData.
         */
        private val dataList: MutableList<TodayFateBean>

        init {
            dataList = mutableListOf()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun addData(dataList: List<TodayFateBean>) {
            this.dataList.clear()
            this.dataList.addAll(dataList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_todayfate, parent, false))
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val itemData = dataList[position]

            // A null avatar is replaced by a single space before the URL is built. Glide shows the
            // error image if loading fails and the fallback image when the model is null.
            val iageUrl = ImageUrlHelp.x600(itemData.avatar ?: " ")

            Glide.with(holder.itemView.context).load(iageUrl)
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nv_default)
                    .into(holder.item_todayfate_img)


            holder.item_todayfate_img.setOnClickListener {
                holder.itemView.context.startActivity(UserInfoActivity.createIntent(holder.itemView.context, itemData.userId))
            }

            // Membership is checked by userId. return@forEach only skips to the next element and
            // does not stop the loop, but the result is the same.
            var isSelect = false
            selectIds.forEach {
                if (itemData.userId == it) {
                    isSelect = true
                    return@forEach
                }
            }
            if (isSelect) {
                holder.item_todayfate_select.setImageResource(R.mipmap.ic_todayfate_selected)
                holder.item_todayfate_select.setOnClickListener {
                    // Walks backwards so that removeAt does not shift indices that have not been
                    // visited yet. Every copy of this userId is removed.
                    for (i in selectIds.size - 1 downTo 0) {
                        if (selectIds[i] == itemData.userId) {
                            selectIds.removeAt(i)
                        }
                    }
                    // Rebinding every row redraws each icon and reattaches a click listener that
                    // matches the new state.
                    notifyDataSetChanged()
                }
            } else {
                holder.item_todayfate_select.setImageResource(R.mipmap.ic_todayfate_select_no)
                holder.item_todayfate_select.setOnClickListener {
                    selectIds.add(itemData.userId)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Looks up the avatar and the selection icon once per holder, so binding does not call
         * findViewById again.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var item_todayfate_img: CircleImageView
            var item_todayfate_select: ImageView

            init {
                item_todayfate_img = view.findViewById(R.id.item_todayfate_img)
                item_todayfate_select = view.findViewById(R.id.item_todayfate_select)
            }
        }
    }
}
