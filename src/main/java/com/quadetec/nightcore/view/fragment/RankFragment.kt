/*
 * Shows a paged leaderboard: load() serializes the current tab (type), period (dateType), page and
 * page size into a JSON body and passes it to RankPresenter, which was given this fragment as its
 * RankInterface. getRankingList is the override that handles each ranking result. It fills the
 * three podium slots from page 1 and appends the remaining entries to dataList, which the adapter
 * reads by reference. onClick, onRefresh and onLoadMore each adjust type, dateType or currentPage
 * before calling load, so those fields must be set before the request goes out. initViews must run
 * first because it creates mAdapter and mPresenter.
 */
package com.quadetec.nightcore.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.RankInterface
import com.quadetec.nightcore.mvp.Presenter.RankPresenter
import com.quadetec.nightcore.network.bean.RankListInfo
import com.quadetec.nightcore.network.bean.RankingListReturn
import com.quadetec.nightcore.network.bean.RankingListReturnDataBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 排行榜
 */
@SuppressLint("ValidFragment")
class RankFragment : BaseFragment(),
    View.OnClickListener,
    RankInterface, OnRefreshListener, OnLoadMoreListener {
    /**
     * Assigned in initViews; any refresh, load or result callback that runs before that would
     * throw for an uninitialized lateinit.
     */
    lateinit var mAdapter: RankingItemAdapter
    lateinit var mPresenter: RankPresenter
    /**
     * Top three entries, taken only from page 1 by their sort value; a null slot hides its podium
     * layout.
     */
    var rank_1: RankingListReturnDataBean? = null
    var rank_2: RankingListReturnDataBean? = null
    var rank_3: RankingListReturnDataBean? = null
    /**
     * The same list instance is handed to RankingItemAdapter, so adding or clearing here changes
     * what the list shows after notifyDataSetChanged; it holds only entries with sort above 3.
     */
    var dataList: MutableList<RankingListReturnDataBean> =
        ArrayList()
    /**
     * Selected tab, set to 1 to 4 by onClick; 4 switches the background image and the highlight
     * colour, and 1 and 2 share a column title.
     */
    var type: Int = 1
    /**
     * Selected period, set to 1 to 3 by the week, month and total buttons.
     */
    var dateType: Int = 1
    /**
     * One-based page number; page 1 means replace the list, any higher page means append.
     */
    var currentPage = 1
    /**
     * A response with fewer ranks than this is treated as the last page and turns load-more off.
     */
    var pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank
    }

    /**
     * Order matters: the background is sized before anything else, the adapter is attached to the
     * shared dataList, and load runs last because it calls mPresenter. The first request uses the
     * default type 1 and dateType 1.
     */
    override fun initViews(view: View) {
        adapterBgPic()

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_meili).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_xinren).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_liwu).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_shili).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener(this)
        requireView().findViewById<TextView>(R.id.tv_week).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_moon).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_total).setOnClickListener(this)

        requireView().findViewById<RecyclerView>(R.id.data_list).layoutManager =
            LinearLayoutManager(activity)
        mAdapter =
            RankingItemAdapter(
                requireActivity(),
                dataList
            )
        requireView().findViewById<RecyclerView>(R.id.data_list).adapter = mAdapter
        mPresenter =
            RankPresenter(this)

        load()
    }

    /**
     * Sizes bg_pic to the screen width while keeping a 720 by 2052 ratio. Example: a
     * 1080-pixel-wide screen gives 1080 * 2052 / 720 = 3078 pixels of height. If there is no
     * activity, the metrics stay at zero and the image gets a 0 by 0 size.
     */
    fun adapterBgPic() {
        val outMetrics = DisplayMetrics()
        activity?.let { it.windowManager?.defaultDisplay?.getMetrics(outMetrics) }
        val screenWidth = outMetrics.widthPixels
        val width = 720
        val height = 2052
        // The arithmetic is done in double so the division does not truncate early; toInt only
        // drops the fraction at the end.
        var v = (screenWidth * 1.0 * height / width)
        requireView().findViewById<ImageView>(R.id.bg_pic)
            .layoutParams = FrameLayout.LayoutParams(screenWidth, v.toInt())
    }

    /**
     * Picks the background for the current tab, then builds the request from the current fields.
     * Callers must update type, dateType and currentPage before calling this.
     */
    fun load() {
        if (type == 4) {
            requireView().findViewById<ImageView>(R.id.bg_pic).setImageResource(R.mipmap.bg_rank_nan)
        } else {
            requireView().findViewById<ImageView>(R.id.bg_pic).setImageResource(R.mipmap.bg_rank_nv)
        }
        val json =
            RankListInfo(
                type,
                dateType,
                currentPage,
                pageSize
            )
        // The body is sent as UTF-8 JSON of the RankListInfo built just above.
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),
            Gson().toJson(json)
        )
        mPresenter.getRankingList(body)
    }

    @SuppressLint("ResourceAsColor")
    override fun onClick(p0: View) {
        // Each tab branch shows only its own underline and sets type. It resets currentPage to 1
        // so getRankingList clears the list instead of appending, and restyles the headers before
        // reloading.
        when (p0.id) {
            R.id.iv_back -> {
                activity?.finish()
            }
            R.id.layout_meili -> {
                requireView().findViewById<View>(R.id.line_meili).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_xinren).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_liwu).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_shili).visibility = View.INVISIBLE
                type = 1
                currentPage = 1
                initTitleColor()
                load()
            }
            R.id.layout_xinren -> {
                requireView().findViewById<View>(R.id.line_meili).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_xinren).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_liwu).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_shili).visibility = View.INVISIBLE
                type = 2
                currentPage = 1
                initTitleColor()
                load()
            }
            R.id.layout_liwu -> {
                requireView().findViewById<View>(R.id.line_meili).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_xinren).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_liwu).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.line_shili).visibility = View.INVISIBLE
                type = 3
                currentPage = 1
                initTitleColor()
                load()
            }
            R.id.layout_shili -> {
                requireView().findViewById<View>(R.id.line_meili).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_xinren).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_liwu).visibility = View.INVISIBLE
                requireView().findViewById<View>(R.id.line_shili).visibility = View.VISIBLE
                type = 4
                currentPage = 1
                initTitleColor()
                load()
            }
            // The period buttons keep the current tab and only change dateType, again starting
            // from page 1.
            R.id.tv_week -> {//周榜
                dateType = 1;
                currentPage = 1;
                initTitleColor()
                load();
            }
            R.id.tv_moon -> {//月榜
                dateType = 2;
                currentPage = 1;
                initTitleColor()
                load();
            }
            R.id.tv_total -> {//总榜
                dateType = 3;
                currentPage = 1;
                initTitleColor()
                load();
            }
        }
    }

    /**
     * Sets the value column title from type, then highlights the selected period button with the
     * item background, 15sp text and a type-dependent colour (color_caifu for type 4, color_meili
     * otherwise). The other two buttons get a transparent background, 12sp text and white. A type
     * or dateType outside the handled values leaves that part of the styling unchanged.
     */
    @SuppressLint("ResourceAsColor")
    fun initTitleColor() {

        when (type) {
            1, 2 -> {
                requireView().findViewById<TextView>(R.id.tvRankUserValuesTitles).text = "魅力指数"
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tvRankUserValuesTitles).text = "礼物价值"
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.tvRankUserValuesTitles).text = "实力指数"
            }
        }
        when (dateType) {
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_week).setBackgroundResource(R.drawable.fragment_rank_list_item_bg)
                // A colour value of 0 is fully transparent, which removes the highlight
                // background.
                requireView().findViewById<TextView>(R.id.tv_moon).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_total).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_week).setTextSize(Dimension.SP, 15F)
                requireView().findViewById<TextView>(R.id.tv_moon).setTextSize(Dimension.SP, 12F)
                requireView().findViewById<TextView>(R.id.tv_total).setTextSize(Dimension.SP, 12F)
                if (type == 4) {
                    requireView().findViewById<TextView>(R.id.tv_week)
                        .setTextColor(resources.getColor(R.color.color_caifu))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_week)
                        .setTextColor(resources.getColor(R.color.color_meili))
                }
                requireView().findViewById<TextView>(R.id.tv_moon)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_total)
                    .setTextColor(resources.getColor(R.color.white))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_week).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_moon)
                    .setBackgroundResource(R.drawable.fragment_rank_list_item_bg)
                requireView().findViewById<TextView>(R.id.tv_total).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_week).setTextSize(Dimension.SP, 12F)
                requireView().findViewById<TextView>(R.id.tv_moon).setTextSize(Dimension.SP, 15F)
                requireView().findViewById<TextView>(R.id.tv_total).setTextSize(Dimension.SP, 12F)
                requireView().findViewById<TextView>(R.id.tv_week)
                    .setTextColor(resources.getColor(R.color.white))
                if (type == 4) {
                    requireView().findViewById<TextView>(R.id.tv_moon)
                        .setTextColor(resources.getColor(R.color.color_caifu))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_moon)
                        .setTextColor(resources.getColor(R.color.color_meili))
                }

                requireView().findViewById<TextView>(R.id.tv_total)
                    .setTextColor(resources.getColor(R.color.white))
                dateType = 2;
                currentPage = 1;
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_week).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_moon).setBackgroundColor(0)
                requireView().findViewById<TextView>(R.id.tv_total).setBackgroundResource(R.drawable.fragment_rank_list_item_bg)
                requireView().findViewById<TextView>(R.id.tv_week).setTextSize(Dimension.SP, 12F)
                requireView().findViewById<TextView>(R.id.tv_moon).setTextSize(Dimension.SP, 12F)
                requireView().findViewById<TextView>(R.id.tv_total).setTextSize(Dimension.SP, 15F)
                requireView().findViewById<TextView>(R.id.tv_week)
                    .setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.tv_moon)
                    .setTextColor(resources.getColor(R.color.white))
                if (type == 4) {
                    requireView().findViewById<TextView>(R.id.tv_total)
                        .setTextColor(resources.getColor(R.color.color_caifu))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_total)
                        .setTextColor(resources.getColor(R.color.color_meili))
                }
            }
        }
    }

    /**
     * Re-enables load-more, because an earlier short page may have switched it off, and starts
     * again from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
        currentPage = 1
        load()
    }

    /**
     * The page is advanced before the request so load asks for the next page. A failed response
     * steps it back in getRankingList.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        load()
    }

    /**
     * Handles one ranking result for the page in currentPage. It ends the matching refresh or
     * load-more indicator and updates the podium and list. On a failure it undoes the page step.
     */
    override fun getRankingList(data: RankingListReturn) {
        // This runs before the status check, so a failed page-1 response still empties the list.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
            dataList.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
        }
        if (data.status == 200) {
            // Example: with pageSize 20, a page of 7 ranks disables load-more, while a full page
            // of 20 keeps it on.
            if (data.data.ranks.size < pageSize) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(true)
            }
            // An empty page beyond the first also nulls the slots, but the podium views are
            // redrawn only on page 1, so what is on screen stays unchanged.
            if (data.data.ranks.size == 0 || currentPage == 1) {
                rank_1 = null
                rank_2 = null
                rank_3 = null
            }
            // On page 1, sort values 1 to 3 fill the podium, and if two entries share a sort, the
            // later one wins. On every page, entries with sort above 3 are appended. Any other
            // sort value, such as 0, is dropped.
            for (bean in data.data.ranks) {
                if (currentPage == 1) {
                    if (bean.sort == 1) {
                        rank_1 = bean
                    } else if (bean.sort == 2) {
                        rank_2 = bean
                    } else if (bean.sort == 3) {
                        rank_3 = bean
                    }
                }
                if (bean.sort > 3) {
                    dataList.add(bean)
                }
            }
            // Podium views are redrawn only for page 1. An empty slot is set to INVISIBLE rather
            // than GONE, so the layout keeps its space.
            if (currentPage == 1) {
                if (rank_1 != null) {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank1)
                        .visibility = View.VISIBLE
                    // The avatar URL passes through ImageUrlHelp.x120, and Glide shows
                    // avatar_error_default if loading fails.
                    Glide.with(requireActivity()).load(
                        ImageUrlHelp.x120(rank_1!!.avatar)
                    )
                        .error(R.mipmap.avatar_error_default).into(requireView().findViewById<CircleImageView>(R.id.user_avater_one))
                    requireView().findViewById<TextView>(R.id.tv_rank_one_name).text =
                        rank_1?.nickName
                    // A null totalValue would display as the text "null", since toString is
                    // applied to the nullable result.
                    requireView().findViewById<TextView>(R.id.tv_rank_one_reward).text =
                        rank_1?.totalValue.toString()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank1)
                        .visibility = View.INVISIBLE
                }
                if (rank_2 != null) {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank2)
                        .visibility = View.VISIBLE
                    Glide.with(requireActivity()).load(
                        ImageUrlHelp.x120(rank_2!!.avatar)
                    )
                        .error(R.mipmap.avatar_error_default).into(requireView().findViewById<CircleImageView>(R.id.user_avater_two))
                    requireView().findViewById<TextView>(R.id.tv_rank_two_name).text =
                        rank_2?.nickName
                    requireView().findViewById<TextView>(R.id.tv_rank_two_reward).text =
                        rank_2?.totalValue.toString()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank2)
                        .visibility = View.INVISIBLE
                }
                if (rank_3 != null) {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank3)
                        .visibility = View.VISIBLE
                    Glide.with(requireActivity()).load(
                        ImageUrlHelp.x120(rank_3!!.avatar)
                    )
                        .error(R.mipmap.avatar_error_default).into(requireView().findViewById<CircleImageView>(R.id.user_avater_three))
                    requireView().findViewById<TextView>(R.id.tv_rank_three_name).text =
                        rank_3?.nickName
                    requireView().findViewById<TextView>(R.id.tv_rank_three_reward).text =
                        rank_3?.totalValue.toString()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_rank3)
                        .visibility = View.INVISIBLE
                }
            }
        } else if (currentPage > 1) {
            // Steps back after a failed later page so the next load-more asks for the same page
            // again.
            currentPage--
        }
        // Notifies on every path, including failures, because a page-1 response may already have
        // cleared the list above.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the list it was given by reference, which is dataList, so it has no copy of its own to
     * keep in sync.
     */
    inner class RankingItemAdapter(
        var context: Context,
        var data: List<RankingListReturnDataBean>
    ) : RecyclerView.Adapter<RankingItemAdapter.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_activt_ranking_list,
                    parent,
                    false
                )
            );
        }

        /**
         * Context.getColor needs API 23, which this annotation declares.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            // The local variable shadows the adapter's data property for the rest of the method.
            val data = data[position]
            Glide.with(context).load(
                ImageUrlHelp.x120(data.avatar)
            )
                .error(R.mipmap.avatar_error_default).into(holder.user_avater)
            // The rank shown is the sort value from the response, not the adapter position, so
            // gaps or repeated values in the data show as they are.
            holder.user_ranking.text = data.sort.toString()
            holder.user_name.text = data.nickName
            // Only gender 0 gets the female badge and colour; every other value, including
            // unexpected ones, gets the male styling.
            if (data.gender == 0) {
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nv_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_female)
                holder.user_age.setTextColor(context.getColor(R.color.col_ff4472))
            } else {
                holder.user_gender_layout.background =
                    context.getDrawable(R.drawable.bg_sex_nan_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_male)
                holder.user_age.setTextColor(context.getColor(R.color.col_45c7ff))
            }
            holder.tv_totalValue.text = data.totalValue.toString()
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Looks up each child view once per inflated row, so rebinding a recycled row does not
         * search the view tree again.
         */
        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            val user_ranking: TextView =
                itemView.findViewById(R.id.user_ranking)
            val user_avater: CircleImageView =
                itemView.findViewById(R.id.user_avater)
            val user_name: TextView = itemView.findViewById(R.id.user_name)
            val user_gender_layout: LinearLayout =
                itemView.findViewById(R.id.user_gender_layout)
            val user_gender: ImageView =
                itemView.findViewById(R.id.user_gender)
            val user_age: TextView = itemView.findViewById(R.id.user_age)
            val user_height: TextView =
                itemView.findViewById(R.id.user_height)
            val tv_totalValue: TextView = itemView.findViewById(R.id.tv_totalValue)
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle; all state starts from the field defaults.
         */
        fun newInstance(): RankFragment {
            val messageFragment =
                RankFragment()
            return messageFragment;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
