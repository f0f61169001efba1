/*
 * Shows a paged, pull-to-refresh list of the current user's fans and lets the user follow or
 * unfollow any of them. initViews wires the SmartRefreshLayout listeners, builds the presenter and
 * an adapter over the shared dataList, then asks for page 1. Refresh resets currentPage to 1 and
 * load-more increments it; either way getDatingList posts a JSON page request through the
 * presenter. Results come back through mineFansList, which replaces the rows on page 1 and appends
 * them otherwise, or through onFail, which steps back a failed load-more page. A follow tap stores
 * the target id in flollowuserid so that flollowUser can flip that row's isFollow when the
 * presenter reports success.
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
import com.quadetec.nightcore.R as NcR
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
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class MyFansFragment : BaseFragment(), View.OnClickListener, UserFlollowInterface,
    OnLoadMoreListener, OnRefreshListener {
    private var mAdapter: ItemAdapter? = null
    private var userFlollowPresenter: UserFlollowPresenter? = null
    /**
     * The adapter receives this same list instance, so clearing or adding here and then notifying
     * is enough to update the screen.
     */
    private var dataList: MutableList<UserFlollowReturnBean> = ArrayList<UserFlollowReturnBean>()


    /**
     * Only one pending target is kept; a second tap before the first reply overwrites it, and the
     * later flollowUser callback then flips the newer id.
     */
    private var flollowuserid: Int = 0


    /**
     * Pages are 1-based, and mineFansList treats page 1 as a full reload.
     */
    private var currentPage: Int = 1
    private var pageSize: Int = 20

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; if it fails, onFail steps it back. For example,
        // a failure on page 3 leaves currentPage at 2, so the next pull asks for page 3 again.
        currentPage++
        getDatingList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to page 1 makes mineFansList clear the old rows instead of appending to them.
        currentPage=1
        getDatingList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userflollow_myfans
    }

    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh)
            .setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh)
            .setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh).setOnLoadMoreListener(this);

        // The presenter must exist before getDatingList runs, because that method dereferences it
        // with !!.
        userFlollowPresenter = UserFlollowPresenter(this)

        requireView().findViewById<RecyclerView>(NcR.id.data_list).layoutManager =
            LinearLayoutManager(activity)
        mAdapter = ItemAdapter(requireActivity(), dataList)
        requireView().findViewById<RecyclerView>(NcR.id.data_list).adapter = mAdapter

        // The first load goes through the page-1 branch of mineFansList, the same path as a manual
        // refresh.
        currentPage = 1
        getDatingList()


    }


    /**
     * Serializes FindDatingRequest(currentPage, pageSize) with Gson into a JSON request body, so
     * whatever page number is current when this runs is the page requested.
     */
    fun getDatingList() {
        val zhuangtai =
            FindDatingRequest(currentPage, pageSize)
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(zhuangtai)
        )
        userFlollowPresenter!!.mineFansList(body)
    }

    /**
     * Follow-list results are not used on this screen, so this callback does nothing.
     */
    override fun mineFollows(data: UserFlollowReturn) {

    }

    override fun mineFansList(data: UserFlollowReturn) {
        // The initial load and pull-to-refresh both take this branch: the refresh indicator is
        // closed and stale rows are dropped before the new page is added.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh).finishRefresh();
            dataList.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(NcR.id.smart_refresh).finishLoadMore();
        }
        // Every row is re-bound after the new page is appended.
        dataList.addAll(data.data)
        mAdapter?.notifyDataSetChanged()

    }

    /**
     * Records which user was tapped before sending the request, because the success callback
     * receives no id.
     */
    fun flollowuser(userid: Int) {
        flollowuserid = userid;
        userFlollowPresenter?.flollowUser(userid)
    }

    override fun flollowUser() {
        // Toggles isFollow for every row whose userId matches. A value of 0 becomes 1, and any
        // other value becomes 0. For example, a row at 1 becomes 0, and after the rebind its
        // button shows 关注 again.
        for (member in dataList) {
            if (member.userId == flollowuserid) {
                if (member.isFollow == 0) {
                    member.isFollow = 1
                } else {
                    member.isFollow = 0
                }
            }
        }
        mAdapter?.notifyDataSetChanged()

    }

    override fun onFail(msg: String) {
        // Uses view? instead of requireView, since requireView throws when the view has already
        // been destroyed.
        val refreshLayout = view?.findViewById<SmartRefreshLayout>(NcR.id.smart_refresh)
        if (refreshLayout != null && refreshLayout.isLoading) {
            // Undoes the increment from onLoadMore, but only when a load-more was in progress, so
            // a failed refresh leaves page 1 unchanged.
            if (currentPage > 1) currentPage--
            refreshLayout.finishLoadMore(false)
        }
        if (refreshLayout != null && refreshLayout.isRefreshing) {
            refreshLayout.finishRefresh(false)
        }
        // The message is shown whichever indicator, if any, was closed.
        MyToastUtil.ToastTopShort(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View) {



    }

    /**
     * An inner class, so click handlers in the rows can call flollowuser on the fragment.
     */
    inner class ItemAdapter(
        var context: Context, private var data: List<UserFlollowReturnBean>
    ) : RecyclerView.Adapter<ItemAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_likeme, parent, false)
            )
        }
        /**
         * Context.getColor(int), used below, needs API 23.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemBean: UserFlollowReturnBean = data[position]
            holder.user_name.text = itemBean.nickname
            if (itemBean.isPerson == 1) {
                holder.user_isPerson.visibility = View.VISIBLE
            } else {
                holder.user_isPerson.visibility = View.GONE
            }
            if (itemBean.isVip == 1) {
                holder.user_isVip.visibility = View.VISIBLE
            } else {
                holder.user_isVip.visibility = View.GONE
            }
            // Reset to VISIBLE on every bind, because a recycled holder may still be GONE from an
            // earlier row whose gender was neither 0 nor 1.
            holder.user_charmLevel.visibility = View.VISIBLE
            // Gender 0 shows charmLevel with female styling, gender 1 shows wealthLevel with male
            // styling, and any other value hides the level badge.
            if (itemBean.gender == 0) {
                holder.user_charmLevel.text = "魅力Lv." + itemBean.charmLevel;
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_meili)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_meili))
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nv_8dp);
                holder.user_gender.setImageResource(R.mipmap.sex_female);
                holder.user_age.setTextColor(context.getColor(R.color.col_ff4472))

            } else if (itemBean.gender == 1) {
                holder.user_charmLevel.text = "财富Lv." + itemBean.wealthLevel;
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_caifu)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_caifu))

                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nan_8dp);
                holder.user_gender.setImageResource(R.mipmap.sex_male);
                holder.user_age.setTextColor(context.getColor(R.color.col_45c7ff))
            }
            else{
                holder.user_charmLevel.visibility = View.GONE
            }
            holder.user_age.text = "" + itemBean.age;

            holder.user_height.text = itemBean.height.toString() + "cm"

            Glide.with(context).load(itemBean.avatar).into(holder.user_img)
            if (itemBean.isOnline == 1) {
                holder.user_isOnline.visibility = View.VISIBLE
            } else {
                holder.user_isOnline.visibility = View.GONE
            }

            // The button label follows isFollow: 1 gives 已关注, and every other value gives 关注.
            if (itemBean.isFollow == 1) {
                holder.user_sayHi.text = "已关注"
            } else {
                holder.user_sayHi.text = "关注"
            }
            // The listener is set again on each bind, so a recycled holder always captures the
            // userId of the row it currently shows.
            holder.user_sayHi.setOnClickListener {
                flollowuser(itemBean.userId)

            }
            // Tapping the avatar opens UserInfoActivity for that row's userId.
            holder.user_img.setOnClickListener { context.startActivity(UserInfoActivity.createIntent(context,itemBean.userId)) }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Each child view is looked up once when the holder is created, so binding a row does no
         * findViewById calls.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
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
    }



    companion object {
        /**
         * Takes no arguments; all state is set up in initViews.
         */
        fun newInstance(): MyFansFragment {
            val messageFragment = MyFansFragment()
            return messageFragment
        }
    }
}
