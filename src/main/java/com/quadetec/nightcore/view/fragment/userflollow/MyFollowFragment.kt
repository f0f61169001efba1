/*
 * Shows a paged, pull-to-refresh list of users the current user follows, and lets each row follow
 * or unfollow that user. initViews wires the SmartRefreshLayout listeners, creates the presenter
 * and the adapter over the shared dataList, then requests page 1. getDatingList sends currentPage
 * and pageSize as JSON to the presenter, and the rows arrive in mineFollows, which clears the list
 * on page 1 and appends on later pages. A follow tap records the tapped userId before calling the
 * presenter, and the flollowUser callback uses that id to flip the row's isFollow flag locally.
 */
package com.quadetec.nightcore.view.fragment.userflollow

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.UserFlollowInterface
import com.quadetec.nightcore.mvp.Presenter.UserFlollowPresenter
import com.quadetec.nightcore.network.bean.FindDatingRequest
import com.quadetec.nightcore.network.bean.UserFlollowReturn
import com.quadetec.nightcore.network.bean.UserFlollowReturnBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MyFollowFragment : BaseFragment(), View.OnClickListener, UserFlollowInterface, OnLoadMoreListener, OnRefreshListener {

    /**
     * Built in initViews over the same dataList object, so changes made to that list appear once
     * notifyDataSetChanged is called.
     */
    var mAdapter: ItemAdapter? = null
    private var userFlollowPresenter: UserFlollowPresenter? = null
    /**
     * Mutated in place through clear, addAll and isFollow flips and never reassigned after the
     * adapter is built, so the adapter and the fragment keep reading one list.
     */
    private var dataList: MutableList<UserFlollowReturnBean> = ArrayList()
    /**
     * One-based page index. onLoadMore raises it before the request and onFail lowers it after a
     * failed load-more, so a failed page 3 drops back to 2 and the next pull asks for 3 again.
     */
    private var currentPage = 1
    private var pageSize = 20
    /**
     * Holds only the most recent tapped userId. The flollowUser callback matches rows against
     * whatever value it holds when the response arrives.
     */
    var flollowuserid = 0


    companion object {
        fun newInstance(): MyFollowFragment {
            val messageFragment = MyFollowFragment()
            return messageFragment
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so mineFollows sees a value above 1 and appends
        // instead of clearing.
        currentPage += 1
        getDatingList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes mineFollows clear the old rows before adding the fresh first page.
        currentPage = 1
        getDatingList()
    }

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userflollow_myflollow
    }

    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnLoadMoreListener(this)

        // Must exist before getDatingList runs, because that method dereferences it with !!.
        userFlollowPresenter = UserFlollowPresenter(this)


        requireView().findViewById<RecyclerView>(nightId.data_list).setLayoutManager(
            LinearLayoutManager(activity)
        )
        mAdapter = ItemAdapter(requireActivity(), dataList)
        requireView().findViewById<RecyclerView>(nightId.data_list).setAdapter(mAdapter)

        // Each view creation starts again from the first page, even if an earlier view had loaded
        // more.
        currentPage = 1
        getDatingList()

    }

    fun getDatingList() {
        val json =
            FindDatingRequest(currentPage, pageSize)
        // The body is the Gson JSON of FindDatingRequest(currentPage, pageSize), for example page
        // 2 with size 20.
        val requestBody = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(
                json
            )
        )
        userFlollowPresenter!!.mineFollows(requestBody)
    }


    override fun mineFollows(data: UserFlollowReturn) {
        // currentPage decides both which spinner to stop and whether old rows go. For page 1, the
        // refresh ends and the list is emptied. For page 3, load-more ends and 20 rows may join
        // the existing 40.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh()
            dataList.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore()
        }
        dataList.addAll(data.data)
        mAdapter?.notifyDataSetChanged()
    }

    override fun mineFansList(data: UserFlollowReturn) {

    }

    // Toggles the follow state of the user whose follow button was tapped last
    override fun flollowUser() {
        // Every row with a matching userId is flipped. A value of 0 becomes 1, and any other value
        // becomes 0.
        for (bean in dataList) {
            if (bean.userId == flollowuserid) {
                if (bean.isFollow == 0) {
                    bean.isFollow = 1
                } else {
                    bean.isFollow = 0
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort(msg)
        val refresh = requireView().findViewById<SmartRefreshLayout>(nightId.smart_refresh)
        // Only a failed load-more rolls back the page, because onLoadMore is the only path that
        // increments before requesting.
        if (refresh.isLoading) {
            currentPage -= 1
            refresh.finishLoadMore(false)
        }
        // Runs on every failure, so a pending pull-to-refresh also stops with a failed state.
        refresh.finishRefresh(false)
    }


    /**
     * Records the id before the request so the later flollowUser callback knows which row to
     * toggle.
     */
    fun flollowuser(userid: Int) {
        flollowuserid = userid
        userFlollowPresenter?.flollowUser(userid)
    }

    /**
     * Inner class so row clicks can reach the fragment's flollowuser method and its presenter.
     */
    inner class ItemAdapter(
        var context: Context,
        var data: MutableList<UserFlollowReturnBean>
    ) :
        RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        inner class ViewHolder constructor(v: View) : RecyclerView.ViewHolder(v) {
            var user_img: CircleImageView = itemView.findViewById(R.id.user_img)
            var user_isOnline: LinearLayout = itemView.findViewById(R.id.user_isOnline)
            var user_name: TextView = itemView.findViewById(R.id.user_name)
            var user_isPerson: TextView = itemView.findViewById(R.id.user_isPerson)
            var user_isVip: ImageView = itemView.findViewById(R.id.user_isVip)
            var user_gender_layout: LinearLayout = itemView.findViewById(R.id.user_gender_layout)
            var user_gender: ImageView = itemView.findViewById(R.id.user_gender)
            var user_age: TextView = itemView.findViewById(R.id.user_age)
            var user_height: TextView = itemView.findViewById(R.id.user_height)
            var user_charmLevel: TextView = itemView.findViewById(R.id.user_charmLevel)
            var user_sayHi: TextView = itemView.findViewById(R.id.user_sayHi)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_likeme, parent, false)
            )
        }

        /**
         * Context.getColor(int) used below needs API 23.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            // Both branches of each flag check set visibility, so a recycled holder does not keep
            // the previous row's state.
            val bean = data[position]

            holder.user_name.text = bean.nickname
            if (bean.isPerson == 1) {
                holder.user_isPerson.visibility = View.VISIBLE
            } else {
                holder.user_isPerson.visibility = View.GONE
            }
            if (bean.isVip == 1) {
                holder.user_isVip.visibility = View.VISIBLE
            } else {
                holder.user_isVip.visibility = View.GONE
            }
            holder.user_charmLevel.visibility = View.VISIBLE
            // Gender 0 shows the charm level with its colours, and gender 1 shows the wealth level
            // instead. Any other value hides the label and leaves the gender badge and age colour
            // as the recycled holder had them.
            if (bean.gender == 0) {
                holder.user_charmLevel.text = "魅力Lv." + bean.charmLevel
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_meili)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_meili))
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nv_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_female)
                holder.user_age.setTextColor(context.getColor(R.color.col_ff4472))
            } else if (bean.gender == 1) {
                holder.user_charmLevel.text = "财富Lv." + bean.wealthLevel
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_caifu)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_caifu))
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nan_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_male)
                holder.user_age.setTextColor(context.getColor(R.color.col_45c7ff))
            } else {
                holder.user_charmLevel.visibility = View.GONE
            }
            // Numbers are turned into text here, for example a height of 170 shown as "170cm".
            holder.user_age.text = "" + bean.age
            holder.user_height.text = bean.height.toString() + "cm"

            Glide.with(context)
                .load(bean.avatar)
                .into(holder.user_img)

            if (bean.isOnline == 1) {
                holder.user_isOnline.visibility = View.VISIBLE
            } else {
                holder.user_isOnline.visibility = View.GONE
            }

            // The label reflects isFollow, so after flollowUser flips the flag and the adapter
            // refreshes, the row switches between the two texts.
            if (bean.isFollow == 1) {
                holder.user_sayHi.text = "已关注"
            } else {
                holder.user_sayHi.text = "关注"
            }
            // The listener captures this row's userId, and the presenter response later toggles
            // the row through flollowUser.
            holder.user_sayHi.setOnClickListener {
                flollowuser(bean.userId)
            }
            // Opens the profile screen for the tapped user's id.
            holder.user_img.setOnClickListener {
                context.startActivity(
                    UserInfoActivity.createIntent(context, bean.userId)
                )
            }
        }

        override fun getItemCount(): Int {
            // Reads the shared list, so the count follows every in-place change made by the
            // fragment.
            return data.size
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
