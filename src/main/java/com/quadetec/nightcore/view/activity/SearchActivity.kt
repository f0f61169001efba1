/*
 * Search screen where the user picks a gender, a need and a distance, then searches users by typed
 * text. Before the first search a home view shows a two-column grid of users loaded through
 * getUserList. Once a result arrives, that view is hidden and a paginated result list inside a
 * refresh layout is shown. The filters (mGender, mNeed, mDistance) and page are shared by the
 * keyboard search action, pull-to-refresh and load-more, which all call
 * SearchPresenter.userSearch. The presenter answers through userSearch, getUserList or onFail,
 * which adjust page and fill the two adapters' lists in place. initData relies on init having
 * already created mPresenter.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.SearchInterface
import com.quadetec.nightcore.mvp.Presenter.SearchPresenter
import com.quadetec.nightcore.network.bean.HomeUserListBean
import com.quadetec.nightcore.network.bean.UserList
import com.quadetec.nightcore.network.bean.UserListBean
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.Util.view.RadiusImageWidget
import com.quadetec.nightcore.view.Util.view.SeekBar.IndicatorSeekBar
import com.quadetec.nightcore.view.Util.view.SeekBar.OnSeekChangeListener
import com.quadetec.nightcore.view.Util.view.SeekBar.SeekParams
import com.hjq.shape.view.ShapeTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

class SearchActivity : BaseActivity(), View.OnClickListener, SearchInterface, OnLoadMoreListener,
    OnRefreshListener, OnSeekChangeListener, CommonTitleBar.OnTitleBarListener {

    /**
     * Holds the chosen gender button as the string "1", "2" or "3", as set by setGenderUi; it
     * starts empty and init sets it to "1".
     */
    private var mGender = ""
    /** The need setNeedUi chose (0 none yet) and the distance in km the seek bar chose (100 no limit). */
    private var mNeed = 0
    private var mDistance = 100
    /**
     * Created in init and replaced only inside this class; every use dereferences it with !!, so a
     * call that comes before init throws.
     */
    var mPresenter: SearchPresenter? = null
        private set
    private var mSearchAdapter: SearchAdapter? = null

    /**
     * Backs SearchAdapter by reference, so it is always cleared or appended in place and then
     * followed by notifyDataSetChanged, never reassigned.
     */
    private var dataSearchList: MutableList<UserList> = mutableListOf()

    override fun layoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * The result arrives in getUserList, which fills the home grid.
     */
    override fun initData() {
        mPresenter!!.getUserList(1, 1)
    }

    /**
     * The home view is shown and the result layout hidden until userSearch delivers a result;
     * setGenderUi(1) runs last so male is selected and mGender is "1" before any search.
     */
    override fun init() {
        findViewById<NestedScrollView>(R.id.search_home_view).visibility = View.VISIBLE
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).visibility = View.GONE
        findViewById<ShapeTextView>(R.id.finish_page).setOnClickListener(this)
        mPresenter = SearchPresenter(this)
        findViewById<IndicatorSeekBar>(R.id.search_distance).setOnSeekChangeListener(this)
        initListView()
        initSearch()
        initSearchList()
        setGenderUi(1)
    }

    /**
     * Routes the filter buttons, refresh callbacks and title bar to this activity, and sets up the
     * vertical result list over dataSearchList.
     */
    fun initSearchList() {
        findViewById<LinearLayout>(R.id.select_user_male).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.select_user_female).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.select_user_unlimited).setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).run {
            this.setOnRefreshListener(this@SearchActivity)
            this.setOnLoadMoreListener(this@SearchActivity)
        }
        findViewById<ShapeTextView>(R.id.search_friends).setOnClickListener(this)
        findViewById<ShapeTextView>(R.id.search_love).setOnClickListener(this)
        findViewById<ShapeTextView>(R.id.search_chat).setOnClickListener(this)
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)
        findViewById<RecyclerView>(R.id.user_data_list).run {
            val manager = LinearLayoutManager(this@SearchActivity)
            layoutManager = manager
            mSearchAdapter = SearchAdapter(this@SearchActivity, dataSearchList)
            adapter = mSearchAdapter
        }
    }

    /**
     * Need buttons map chat to 1, love to 2 and friends to 3; gender buttons map male to 1, female
     * to 2 and unlimited to 3.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.search_chat -> {
                setNeedUi(1)
            }
            R.id.search_love -> {
                setNeedUi(2)
            }
            R.id.search_friends -> {
                setNeedUi(3)
            }
            R.id.select_user_male -> {
                setGenderUi(1)
            }
            R.id.select_user_female -> {
                setGenderUi(2)
            }
            R.id.select_user_unlimited -> {
                setGenderUi(3)
            }
            R.id.finish_page -> {
                finish()
            }
        }
    }

    /**
     * Stores the choice and marks only the matching gender button selected; for example,
     * setGenderUi(2) gives mGender "2" and selects only female. A value outside 1 to 3 is still
     * stored but leaves all three unselected.
     */
    fun setGenderUi(i: Int) {
        mGender = i.toString()
        findViewById<LinearLayout>(R.id.select_user_male).isSelected = i == 1
        findViewById<LinearLayout>(R.id.select_user_female).isSelected = i == 2
        findViewById<LinearLayout>(R.id.select_user_unlimited).isSelected = i == 3
    }

    /**
     * Stores the need and restyles all three buttons, so the one matching i gets the selected
     * gradient and text colour and the other two get the plain fill and dark text; 0, the starting
     * value, leaves all three plain.
     */
    fun setNeedUi(i: Int) {
        mNeed = i
        findViewById<ShapeTextView>(R.id.search_chat).run {
            this.shapeDrawableBuilder.setSolidGradientColors(
                if (i == 1) Color.parseColor("#FF90AA") else Color.parseColor("#fff7f8fc"),
                if (i == 1) Color.parseColor("#FF5A81") else Color.parseColor("#fff7f8fc")
            ).intoBackground()
            this.textColorBuilder.setTextColor(
                if (i == 1) Color.parseColor("#ffffff") else Color.parseColor(
                    "#ff030303"
                )
            ).intoTextColor()
        }
        findViewById<ShapeTextView>(R.id.search_love).run {
            this.shapeDrawableBuilder.setSolidGradientColors(
                if (i == 2) Color.parseColor("#FF90AA") else Color.parseColor("#fff7f8fc"),
                if (i == 2) Color.parseColor("#FF5A81") else Color.parseColor("#fff7f8fc")
            ).intoBackground()
            this.textColorBuilder.setTextColor(
                if (i == 2) Color.parseColor("#ffffff") else Color.parseColor(
                    "#ff030303"
                )
            ).intoTextColor()
        }
        findViewById<ShapeTextView>(R.id.search_friends).run {
            this.shapeDrawableBuilder.setSolidGradientColors(
                if (i == 3) Color.parseColor("#FF90AA") else Color.parseColor("#fff7f8fc"),
                if (i == 3) Color.parseColor("#FF5A81") else Color.parseColor("#fff7f8fc")
            ).intoBackground()
            this.textColorBuilder.setTextColor(
                if (i == 3) Color.parseColor("#ffffff") else Color.parseColor(
                    "#ff030303"
                )
            ).intoTextColor()
        }
    }

    fun initSearch() {
        findViewById<EditText>(R.id.search_edit).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Only the IME search action is handled and consumed by returning true; any other
            // action returns false so the default handling goes on.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query only shows a toast and sends no request.
                    if (findViewById<EditText>(R.id.search_edit).text.toString().trim().isNotEmpty()) {
                        val systemService = v!!.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        (systemService as (InputMethodManager)).hideSoftInputFromWindow(v.windowToken, 0)
                        // A new search starts again at page 1 and passes true, so userSearch
                        // replaces the list rather than appending to it.
                        page = 1
                        mPresenter!!.userSearch(findViewById<EditText>(R.id.search_edit).text.toString().trim(), page, true, mGender, mNeed, mDistance)
                    } else {
                        toastShort("未输入内容")
                    }
                    return true
                }
                return false
            }
        })
    }

    override fun onRefresh(p0: RefreshLayout) {
        // The query is read again from the field, so edits made since the last search apply to the
        // refresh.
        page = 1
        mPresenter!!.userSearch(findViewById<EditText>(R.id.search_edit).text.toString().trim(), page, true, mGender, mNeed, mDistance)
    }

    override fun onLoadMore(p0: RefreshLayout) {
        // page is raised before the request; userSearch lowers it on an empty page and onFail on
        // failure, so it ends on the last page actually loaded: page 3, then request 4, which is
        // empty, leaves page 3.
        page += 1
        mPresenter!!.userSearch(findViewById<EditText>(R.id.search_edit).text.toString().trim(), page, false, mGender, mNeed, mDistance)
    }

    /**
     * Shared by the search action, refresh, load-more, userSearch and onFail.
     */
    var page: Int = 1
    private var dataList: MutableList<UserList> = mutableListOf()
    private var mAdapter: UserItemAdapter? = null
    /**
     * Two-column grid for the home view, backed by dataList through UserItemAdapter.
     */
    fun initListView() {
        findViewById<RecyclerView>(R.id.data_list).run {
            val manager = GridLayoutManager(this@SearchActivity, 2)
            layoutManager = manager
            mAdapter = UserItemAdapter(this@SearchActivity, dataList)
            adapter = mAdapter
        }
    }

    /**
     * Replaces the whole home grid with data.list; no paging applies here.
     */
    override fun getUserList(data: UserListBean) {
        dataList.clear()
        dataList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Results replace the home view. Page 1 replaces the list and a later page is appended; an
     * empty later page steps page back, so the next load-more asks for it again.
     */
    override fun userSearch(data: HomeUserListBean, isRefre: Boolean) {
        findViewById<NestedScrollView>(R.id.search_home_view).visibility = View.GONE
        val refresh = findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        refresh.visibility = View.VISIBLE
        // A refresh or new search closes the refresh indicator and clears the old results before
        // the new ones are appended below.
        if (isRefre) {
            refresh.finishRefresh()
            dataSearchList.clear()
        } else {
            refresh.finishLoadMore()
            // Besides stepping page back, this marks the layout as having no more data.
            if (data.data.list.isEmpty()) {
                page--
                refresh.finishLoadMoreWithNoMoreData()
            }
        }
        dataSearchList.addAll(data.data.list)
        mSearchAdapter?.notifyDataSetChanged()
    }

    /**
     * Steps page back only above 1: a failed load of page 4 leaves page 3, and a failed first page
     * stays at 1. The callback does not say which request failed, so both indicators are closed as
     * unsuccessful.
     */
    override fun onFail(msg: String) {
        if (page > 1) page -= 1
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore(false)
        toastShort(msg)
    }

    companion object {
        /**
         * Explicit intent for callers to start this screen.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }
    }

    /**
     * Binds the home grid cells: each cell's avatar gets 5dp corners, is loaded with Glide, and a
     * tap opens UserInfoActivity for that user's id.
     */
    inner class UserItemAdapter(var context: Context, var data: MutableList<UserList>) :
        RecyclerView.Adapter<UserItemAdapter.ViewHolder>() {

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_img = itemView.findViewById<RadiusImageWidget>(R.id.user_img)
            var user_name = itemView.findViewById<TextView>(R.id.user_name)
            var user_age = itemView.findViewById<TextView>(R.id.user_age)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_search_user_list, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val item = data[position] as UserList
                holder.user_img.setCornerRadiiDP(5f, 5f, 5f, 5f)
                Glide.with(context).load(item.avatar).into(holder.user_img)
                // The listener captures the item bound at this position, so a recycled cell is
                // reset to its new user on every bind.
                holder.user_img.setOnClickListener {
                    context.startActivity(UserInfoActivity.createIntent(context, item.id))
                }
            } catch (exception: Exception) {
                exception.toString()
            }
        }

        override fun getItemCount(): Int {
            // Reads the shared list, so the count follows each clear or addAll once the activity
            // calls notifyDataSetChanged.
            return data.size
        }

    }

    /**
     * Binds the search result rows: a round avatar loaded with Glide, and a tap anywhere on the
     * row opens UserInfoActivity for that user.
     */
    inner class SearchAdapter(var context: Context, var data: MutableList<UserList>) :
        RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            var user_avater = itemView.findViewById<CircleImageView>(R.id.user_avater)
            var user_name = itemView.findViewById<TextView>(R.id.user_name)
            var user_age = itemView.findViewById<TextView>(R.id.user_age)
            var user_id = itemView.findViewById<TextView>(R.id.user_id)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_search_result_user_list, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val item = data[position] as UserList
                Glide.with(context).load(item.avatar).into(holder.user_avater)
                holder.itemView.setOnClickListener {
                    context.startActivity(UserInfoActivity.createIntent(context, item.id))
                }
            } catch (exception: Exception) {
                exception.toString()
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

    }

    /**
     * Stores the progress as the search distance only when params are present. At 100 the label
     * reads "100km+" to show no limit; any other value reads, for example, "35km".
     */
    override fun onSeeking(seekParams: SeekParams?) {
        if (seekParams != null) mDistance = seekParams.progress
        if (seekParams != null && 100 == seekParams.progress) {
            findViewById<TextView>(R.id.tv_search_distance).text =
                "${seekParams.progress}km+"
        } else {
            findViewById<TextView>(R.id.tv_search_distance).text =
                "${seekParams?.progress}km"
        }
    }

    /**
     * Sets the same label when a drag begins but leaves mDistance to onSeeking.
     */
    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
        if (seekBar != null && 100 == seekBar.progress) {
            findViewById<TextView>(R.id.tv_search_distance).text =
                "${seekBar.progress}km+"
        } else {
            findViewById<TextView>(R.id.tv_search_distance).text =
                "${seekBar?.progress}km"
        }
    }

    /**
     * Nothing to do at the end of a drag, because onSeeking has already stored the distance.
     */
    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Title bar action 2 closes the screen; other actions are ignored.
        if (action == 2) {
            finish()
        }
    }
}
