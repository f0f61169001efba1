/*
 * Shows a paged, pull-to-refresh list of the dating entries the current user has enrolled in. The
 * data comes from MyDatingPresenter and is drawn by UserItemAdapter. initViews wires the refresh
 * layout and creates the presenter, then attaches the adapter to the shared dataList and requests
 * page 1. onRefresh and onLoadMore set currentPage before each request. The presenter answers
 * through getMyApplyDatingList, which flags the entries containing the cached user, then replaces
 * or extends dataList depending on currentPage and notifies the adapter. The image and comment
 * adapters take their context and data through lateinit fields that must be set before they are
 * attached.
 */
package com.quadetec.nightcore.view.fragment.mydating

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R as NightcoreR
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.MyDatingInterface
import com.quadetec.nightcore.mvp.Presenter.MyDatingPresenter
import com.quadetec.nightcore.network.bean.Comment
import com.quadetec.nightcore.network.bean.DatingListBeanDataListBean
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.UtilInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import de.hdodenhof.circleimageview.CircleImageView

import org.raphets.roundimageview.RoundImageView

/**
 * Serves as its own refresh and load-more listener and as the MyDatingInterface view passed to the
 * presenter, so presenter results arrive as calls on this instance.
 */
class MyApplyFragment : BaseFragment(), View.OnClickListener, MyDatingInterface, OnLoadMoreListener, OnRefreshListener {
    var myDatingPresenter: MyDatingPresenter? = null
    var mAdapter: UserItemAdapter? = null
    /**
     * UserItemAdapter gets this same list object in initViews, so rows change only by mutating it
     * and then notifying. Assigning a new list here would leave the adapter showing the old one.
     */
    var dataList = mutableListOf<DatingListBeanDataListBean>()
    /**
     * Page index starting at 1. getMyApplyDatingList treats 1 as "replace the list" and any other
     * value as "append to it".
     */
    var currentPage = 1
    /**
     * Page size sent with every request; the presenter receives it together with currentPage.
     */
    var pageSize = 10
    override fun onClick(v: View?) {

    }

    companion object {
        fun newInstance(): MyApplyFragment {
            return MyApplyFragment()
        }
    }

    override fun cancelMyDate(data: ReturnData, id: Int) {

    }

    override fun deleteMyDate(data: ReturnData, id: Int) {

    }

    override fun getMyPublishDatingList(data: DatingListBodyBean) {

    }

    /**
     * The counter is incremented before the request, so after page 1 a swipe up asks for page 2,
     * and the result is appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage += 1
        getDatingList()
    }

    /**
     * Setting the page to 1 makes the callback clear dataList before adding, so the list holds
     * only the fresh first page.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        getDatingList()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dating_myapply
    }

    /**
     * Order matters here: the presenter must exist before getDatingList, which dereferences it
     * with !!. The adapter is attached before any data arrives, so the first result only needs a
     * notify.
     */
    override fun initViews(view: View) {
        requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent))
        requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).setOnLoadMoreListener(this)
        myDatingPresenter = MyDatingPresenter(this)

        requireView().findViewById<RecyclerView>(NightcoreR.id.data_list).layoutManager = LinearLayoutManager(activity)
        mAdapter = UserItemAdapter(requireActivity(), dataList)
        requireView().findViewById<RecyclerView>(NightcoreR.id.data_list).adapter = mAdapter

        // Forces a first-page load so the result replaces dataList rather than appending to it.
        currentPage = 1
        getDatingList()
    }

    /**
     * Requests the enrolled-dating page for the current currentPage and pageSize. Calling it
     * before initViews creates the presenter throws a NullPointerException.
     */
    fun getDatingList() {
        myDatingPresenter!!.getMyEnrollDatePage(currentPage, pageSize)
    }

    /**
     * Marks each entry whose enrolls contain the logged-in user, compared by enroll id against the
     * cached userId. For example, userId 42 with enroll ids [7, 42] sets isBaoMing to true and
     * stops at 42. If no user info is cached, nothing is marked. Entries with no match keep
     * whatever isBaoMing value they arrived with.
     */
    override fun getMyApplyDatingList(data: DatingListBodyBean) {

        for (tmp in data.list) {
            for (tmp2 in tmp.enrolls) {
                val userinfo: UserInfoBean? = LocalCacheManager.getInstance().userinfo
                var isMine = false
                if (userinfo != null && tmp2.id == userinfo.userId) {
                    isMine = true
                }
                if (isMine == true) {
                    tmp.isBaoMing = true
                    break
                }
            }
        }
        // A first-page result ends the refresh animation and clears old rows; any later page ends
        // the load-more animation instead. Example: after two loaded pages of 10 rows, a refresh
        // leaves only the new page 1 rows.
        if (currentPage == 1) {
            requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).finishRefresh()
            dataList.clear()
        } else {
            requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).finishLoadMore()
        }
        // Rows are added only after the marking loop, so the adapter already sees the isBaoMing
        // flags when it binds.
        dataList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
    }

    //约会列表适配器
    inner class UserItemAdapter(var context: Context,
                                var data: List<DatingListBeanDataListBean>)
        : RecyclerView.Adapter<UserItemAdapter.ViewHolder>() {

        /**
         * Looks up every child view once per inflated row so that rebinding a recycled row does no
         * further findViewById calls.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            val item_dating_list_dateNote: TextView = itemView.findViewById(R.id.item_dating_list_dateNote)
            val item_dating_list_giftimg: RoundImageView = itemView.findViewById(R.id.item_dating_list_giftimg)
            val item_dating_list_txt: TextView = itemView.findViewById(R.id.item_dating_list_txt)
            val item_dating_list_type: TextView = itemView.findViewById(R.id.item_dating_list_type)
            val item_dating_list_city: TextView = itemView.findViewById(R.id.item_dating_list_city)
            val item_dating_list_dateTime: TextView = itemView.findViewById(R.id.item_dating_list_dateTime)
            val item_dating_list_createTime: TextView = itemView.findViewById(R.id.item_dating_list_createTime)
            val item_dating_list_baomingcount: TextView = itemView.findViewById(R.id.item_dating_list_baomingcount)
            val item_dating_list_like: ImageView = itemView.findViewById(R.id.item_dating_list_like)
            val item_dating_list_likecount: TextView = itemView.findViewById(R.id.item_dating_list_likecount)
            val item_dating_list_commentcount: TextView = itemView.findViewById(R.id.item_dating_list_commentcount)
            val item_dating_list_yibaoming: TextView = itemView.findViewById(R.id.item_dating_list_yibaoming)
            val item_dating_list_baoming: TextView = itemView.findViewById(R.id.item_dating_list_baoming)
            val item_dating_list_baomingavatar: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar)
            val item_dating_list_baomingavatar1: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar1)
            val item_dating_list_baomingavatar2layout: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar2layout)
            val item_dating_list_baomingavatar2: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar2)
            val item_dating_list_baomingavatar3layout: FrameLayout = itemView.findViewById(R.id.item_dating_list_baomingavatar3layout)
            val item_dating_list_baomingavatar3: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar3)
            val item_dating_list_baomingavatar_plus: CircleImageView = itemView.findViewById(R.id.item_dating_list_baomingavatar_plus)

            val user_avater: CircleImageView = itemView.findViewById(R.id.user_avater)
            val user_name: TextView = itemView.findViewById(R.id.user_name)
            val is_people: TextView = itemView.findViewById(R.id.is_people)
            val charm_wealth: TextView = itemView.findViewById(R.id.charm_wealth)
            val iv_sex: ImageView = itemView.findViewById(R.id.iv_sex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dating_publish_list, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Binds one dating entry. Every visibility that depends on the data is set in both
            // branches, because recycled holders keep the state of the row they showed before.
            val item = data.get(position)


            Glide.with(context).load(item.giftUrl).into(holder.item_dating_list_giftimg)

            // Type codes 1, 2 and 3 each map to a fixed label; any other code sets no text.
            if (item.type == 1) {
                holder.item_dating_list_type.text = "吃饭"
            } else if (item.type == 2) {
                holder.item_dating_list_type.text = "唱歌"
            } else if (item.type == 3) {
                holder.item_dating_list_type.text = "看电影"
            }
            holder.item_dating_list_city.text = item.dateAddress
            holder.item_dating_list_dateTime.text = item.dateTime
            holder.item_dating_list_createTime.text = item.createTime
            holder.item_dating_list_dateNote.text = item.dateNote
            // Shows at most three enrollee avatars plus an overflow marker. With 5 enrolls,
            // avatars 1–3 and the plus marker are visible. With 2 enrolls, the third avatar slot
            // and the plus marker are hidden. With 0 enrolls, the whole avatar group is hidden and
            // a placeholder count is shown.
            if (item.enrolls.size == 0) {
                holder.item_dating_list_baomingcount.text = "暂无人报名"
                holder.item_dating_list_baomingavatar.visibility = View.GONE
            } else {
                var textBaoming = "已有${item.enrolls.size}人报名"
                holder.item_dating_list_baomingcount.setText(textBaoming)
                holder.item_dating_list_baomingavatar.visibility = View.VISIBLE
                Glide.with(context).load(item.enrolls.get(0).avatar).into(holder.item_dating_list_baomingavatar1)
                if (item.enrolls.size > 1) {
                    holder.item_dating_list_baomingavatar2layout.visibility = View.VISIBLE
                    Glide.with(context).load(item.enrolls.get(1).avatar).into(holder.item_dating_list_baomingavatar2)
                } else {
                    holder.item_dating_list_baomingavatar2layout.visibility = View.GONE
                }
                if (item.enrolls.size > 2) {
                    holder.item_dating_list_baomingavatar3layout.visibility = View.VISIBLE
                    Glide.with(context).load(item.enrolls.get(2).avatar).into(holder.item_dating_list_baomingavatar3)
                } else {
                    holder.item_dating_list_baomingavatar3layout.visibility = View.GONE
                }
                if (item.enrolls.size > 3) {
                    holder.item_dating_list_baomingavatar_plus.visibility = View.VISIBLE
                } else {
                    holder.item_dating_list_baomingavatar_plus.visibility = View.GONE
                }
            }

            // isLike 0 shows the plain praise icon; any other value shows the coloured one.
            if (item.isLike == 0) {
                holder.item_dating_list_like.setImageResource(R.mipmap.icon_praise)
            } else {
                holder.item_dating_list_like.setImageResource(R.mipmap.icon_praise_color)
            }
            holder.item_dating_list_likecount.text = item.likeCount.toString()
            holder.item_dating_list_commentcount.text = item.commentCount.toString()
            // The isBaoMing flag set in getMyApplyDatingList decides whether the "already
            // enrolled" label or the enroll button is visible; exactly one of the two is shown.
            if (item.isBaoMing == true) {
                holder.item_dating_list_yibaoming.visibility = View.VISIBLE
                holder.item_dating_list_baoming.visibility = View.GONE
            } else {
                holder.item_dating_list_yibaoming.visibility = View.GONE
                holder.item_dating_list_baoming.visibility = View.VISIBLE
            }
            holder.item_dating_list_like.setOnClickListener {
                if (item.isLike == 0) {
                } else {
                }
            }
            holder.item_dating_list_baoming.setOnClickListener {
            }
            // If the poster's avatar fails to load, Glide shows the default error image instead.
            Glide.with(context).load(item.user.avatar).error(R.mipmap.avatar_error_default).into(holder.user_avater)

            holder.user_name.text = item.user.nickName
            if (item.user.isPerson == 1) {
                holder.is_people.visibility = View.VISIBLE
            } else {
                holder.is_people.visibility = View.GONE
            }

            // A gender equal to Const.SEX_NV gets the female icon and the charm-level badge
            // styling. Every other value gets the male icon and the wealth-level badge.
            if (item.user.gender == Const.SEX_NV) {
                holder.iv_sex.setImageResource(R.mipmap.sex_female)
                holder.charm_wealth.background = context.resources.getDrawable(R.drawable.bg_meili)
                holder.charm_wealth.setTextColor(context.resources.getColor(R.color.color_meili))

                holder.charm_wealth.text = "魅力值Lv." + item.user.charmLevel
            } else {
                holder.iv_sex.setImageResource(R.mipmap.sex_male)
                holder.charm_wealth.background = context.resources.getDrawable(R.drawable.bg_caifu)
                holder.charm_wealth.setTextColor(context.resources.getColor(R.color.color_caifu))
                holder.charm_wealth.text = "财富值Lv." + item.user.wealthLevel
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    //动态图片列表
    inner class UserItemImageAdapter() : RecyclerView.Adapter<UserItemImageAdapter.ViewHolder>() {

        /**
         * Both fields are lateinit and must be assigned before the adapter is attached. Otherwise
         * getItemCount throws UninitializedPropertyAccessException.
         */
        lateinit var context: Context
        lateinit var data: List<String>

        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            val item_img: RoundImageView = itemView.findViewById(R.id.item_img)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_namic_img_list, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                // Glide's RoundedCorners takes its radius in pixels, so this 20 does not scale
                // with screen density.
                val radius: Int = 20
                //实例化圆角
                val roundedCorners = RoundedCorners(radius)
                //实例化圆角 请求
                val options = RequestOptions.bitmapTransform(roundedCorners)
                //设置圆角 加载
                Glide.with(context).load(data[position]).apply(options).into(holder.item_img)
                // Changes the height on the existing params object, which assumes the image's
                // parent is a LinearLayout.
                var layoutParams = holder.item_img.getLayoutParams() as LinearLayout.LayoutParams
                // With five or more images, each cell is one third of the screen width after
                // removing three 10dp gaps and two 20dp margins. Example: on a 1080px screen at
                // density 3, (1080 − 90 − 120) / 3 = 290px. With fewer than five images, the
                // height is a fixed 170dp.
                if (data.size >= 5) {
                    layoutParams.height = (UtilInfo.getScreenWidth(context).toInt() - UtilInfo.dp2px(context, 10f) * 3 - UtilInfo.dp2px(context, 20f) * 2) / 3

                } else {
                    layoutParams.height = ConvertUtils.dp2px(170f)
                }
                holder.itemView.setOnClickListener {
                }
            } catch (e: Exception) {
                e.toString()
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    //定义动态列表评论
    inner class UserItemMsgAdapter() : RecyclerView.Adapter<UserItemMsgAdapter.ViewHolder>() {

        /**
         * Same contract as the image adapter: context and data must be assigned before this
         * adapter is attached.
         */
        lateinit var context: Context
        lateinit var data: List<Comment>


        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {

            val msg_item_text: TextView = itemView.findViewById(R.id.msg_item_text)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_index_namic_msg_list, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                var item = data[position];

                // Builds "username: comment" and colours only the username characters, 0 up to
                // username.length. For example, "Ann" and "hi" give "Ann: hi", with "Ann"
                // coloured. INCLUSIVE_EXCLUSIVE means text inserted at the start takes the colour,
                // but text inserted at the end of the name does not.
                val str = "${item.username}: ${item.comment}"
                val spannableString = SpannableString(str)

                val span = ForegroundColorSpan(Color.parseColor("#4190FF"))
                spannableString.setSpan(span, 0, item.username.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                holder.msg_item_text.setText(spannableString)


            } catch (e: Exception) {
                e.toString()
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }
    }

    /**
     * Adds nothing beyond the base class's view teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
