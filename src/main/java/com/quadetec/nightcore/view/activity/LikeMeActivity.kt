/*
 * Lists the users who liked the current user, page by page. init sets up the SmartRefresh header
 * and footer, builds ItemAdapter over the activity's own list, then calls load, which posts a JSON
 * page request through LikeMePresenter. The presenter answers in pageLikeMe, which stops the
 * refresh or load-more spinner and adds the rows. Pulling down resets currentPage to 1 and pulling
 * up increments it. The adapter holds the same list object the activity changes, so each change
 * needs notifyDataSetChanged before it appears.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.LikeMeInterface
import com.quadetec.nightcore.mvp.Presenter.LikeMePresenter
import com.quadetec.nightcore.network.bean.FindDatingRequest
import com.quadetec.nightcore.network.bean.LikeMeReturn
import com.quadetec.nightcore.network.bean.LikeMeReturnDataBean
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.activity_like_me.*

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 * 喜欢我的人列表页
 */
class LikeMeActivity : BaseActivity(), LikeMeInterface, OnLoadMoreListener, OnRefreshListener {
    var mPresenter: LikeMePresenter? = null
    var adapter: ItemAdapter? = null
    var TAG = "LikeMeActivity"
    /**
     * 1-based; a page 1 reply replaces the list and later pages append to it.
     */
    var currentPage = 1
    var pageSize = 10
    /**
     * Shared by reference with ItemAdapter; the clear and addAll calls on this list are what the
     * RecyclerView shows.
     */
    var list: MutableList<LikeMeReturnDataBean> = ArrayList<LikeMeReturnDataBean>()

    override fun layoutId(): Int {
        return R.layout.activity_like_me
    }

    override fun initData() {}
    override fun init() {
        titlebar.leftImageButton
            .setOnClickListener{finish()}
        smart_refresh.setOnRefreshListener(this)
        smart_refresh.setOnLoadMoreListener(this)
        smart_refresh.setRefreshHeader(
            ClassicsHeader(this).setPrimaryColorId(R.color.transparent)
        )
        smart_refresh.setRefreshFooter(
            ClassicsFooter(this)
                .setPrimaryColorId(R.color.transparent)
        )
        // The presenter must exist before load, where mPresenter!! would throw otherwise; the
        // adapter is attached first so the first reply has a view to fill.
        mPresenter = LikeMePresenter(this)
        adapter = ItemAdapter(this, list)
        data_list.layoutManager = LinearLayoutManager(this)
        //关联适配器
        data_list.adapter = adapter
        load()
    }


    /**
     * Sends the current page, e.g. FindDatingRequest(3, 10) after two load-mores, serialised by
     * Gson into an application/json UTF-8 body; rows come back through the pageLikeMe callback,
     * not as a return value.
     */
    fun load() {
        val json = FindDatingRequest(currentPage, pageSize)
        var body =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), Gson().toJson(json))
        mPresenter!!.pageLikeMe(body)
    }

    /**
     * Page 1 means a refresh: stop the header, clear old rows and redraw before adding. Any other
     * page only stops the footer. The spinner is stopped even when the status check below fails.
     */
    override fun pageLikeMe(data: LikeMeReturn) {
        if (currentPage == 1) {
            smart_refresh.finishRefresh()
            list.clear()
            adapter?.notifyDataSetChanged()
        } else {
            smart_refresh.finishLoadMore()
        }
        // On any other status no rows are added.
        if (data.status == 200) {
            list.addAll(data.data.list);
            adapter?.notifyDataSetChanged();
        }
    }

    /**
     * Advances the page before loading, so with page size 10 a second pull-up after the first page
     * asks for page 3.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        load()
    }

    /**
     * Resetting to 1 makes pageLikeMe clear the list when the reply arrives.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        load()
    }

    inner class ItemAdapter(var context: Context, var data: List<LikeMeReturnDataBean>) :
        RecyclerView.Adapter<ItemAdapter.ViewHolder>() {
        override fun getItemCount(): Int {
            return data.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_likeme, parent,
                    false
                )
            )
        }

        /**
         * context.getColor(int) needs API 23, which is why the method carries this annotation.
         */
        @RequiresApi(Build.VERSION_CODES.M)
        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            // This local data shadows the adapter's list for the rest of the method.
            val data = data[position]
            holder.user_name.text = data.nickname
            // Each flag sets visibility in both branches because holders are recycled and would
            // otherwise keep a previous row's state.
            if (data.isPerson === 1) {
                holder.user_isPerson.visibility = View.VISIBLE
            } else {
                holder.user_isPerson.visibility = View.GONE
            }
            if (data.isVip === 1) {
                holder.user_isVip.visibility = View.VISIBLE
            } else {
                holder.user_isVip.visibility = View.GONE
            }
            // Made visible first because a recycled holder may have been hidden by the
            // unknown-gender branch below.
            holder.user_charmLevel.visibility = View.VISIBLE
            // Gender 0 shows the charm level with female styling, 1 shows the wealth level with
            // male styling, and any other value hides the badge. For example, gender 1 with
            // wealthLevel 5 shows "财富Lv.5".
            if (data.gender === 0) {
                holder.user_charmLevel.text = "魅力Lv." + data.charmLevel
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_meili)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_meili))
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nv_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_female)
                holder.user_age.setTextColor(context.getColor(R.color.col_ff4472))
            } else if (data.gender === 1) {
                holder.user_charmLevel.text = "财富Lv." + data.wealthLevel
                holder.user_charmLevel.background = context.getDrawable(R.drawable.bg_caifu)
                holder.user_charmLevel.setTextColor(context.getColor(R.color.color_caifu))
                holder.user_gender_layout.background = context.getDrawable(R.drawable.bg_sex_nan_8dp)
                holder.user_gender.setImageResource(R.mipmap.sex_male)
                holder.user_age.setTextColor(context.getColor(R.color.col_45c7ff))
            } else {
                holder.user_charmLevel.visibility = View.GONE
            }
            // Concatenation turns age 25 into "25", and height 170 becomes "170cm".
            holder.user_age.text = "" + data.age
            holder.user_height.text = data.height.toString() + "cm"
            Glide.with(context).load(data.avatar).into(holder.user_img)
            if (data.isOnline === 1) {
                holder.user_isOnline.visibility = View.VISIBLE
            } else {
                holder.user_isOnline.visibility = View.GONE
            }
            //打招呼按钮的点击
            holder.user_sayHi.setOnClickListener {
                Toast.makeText(context, "私聊", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Finds every child view once per holder so each bind reuses them; v!! throws if a null
         * view is passed in.
         */
        inner class ViewHolder(v: View?) :
            RecyclerView.ViewHolder(v!!) {
            val user_img: CircleImageView
            val user_isOnline: LinearLayout
            val user_name: TextView
            val user_isPerson: TextView
            val user_isVip: ImageView
            val user_gender_layout: LinearLayout
            val user_gender: ImageView
            val user_age: TextView
            val user_height: TextView
            val user_charmLevel: TextView
            val user_sayHi: TextView

            init {
                user_img = itemView.findViewById(R.id.user_img)
                user_isOnline = itemView.findViewById(R.id.user_isOnline)
                user_name = itemView.findViewById(R.id.user_name)
                user_isPerson = itemView.findViewById(R.id.user_isPerson)
                user_isVip = itemView.findViewById(R.id.user_isVip)
                user_gender_layout = itemView.findViewById(R.id.user_gender_layout)
                user_gender = itemView.findViewById(R.id.user_gender)
                user_age = itemView.findViewById(R.id.user_age)
                user_height = itemView.findViewById(R.id.user_height)
                user_charmLevel = itemView.findViewById(R.id.user_charmLevel)
                user_sayHi = itemView.findViewById(R.id.user_sayHi)
            }
        }

    }

    companion object {
        /**
         * Builds a plain intent with no extras; the page loads its own data in init.
         */
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, LikeMeActivity::class.java)
            return mIntent
        }

    }
}
