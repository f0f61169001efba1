/*
 * Shows the signed-in user's liked profiles as a paged, swipeable gallery and lets them unlike or
 * re-like each entry. The activity requests pages through StarfaceAppraisePresenter, which calls
 * back into getMyBeautyPage, addMyBeauty, deleteMyBeauty or onFail. SmartRefreshLayout
 * pull-to-refresh resets currentPage to 1, and load-more advances it. The inner adapter owns the
 * item list, which the activity reads and mutates through getData. A heart tap stores the item id
 * in currentDataId before calling the presenter, so the later callback knows which item to flip.
 */
package com.quadetec.nightcore.view.activity.beauty_face

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.StarfaceAppraiseView
import com.quadetec.nightcore.mvp.Presenter.StarfaceAppraisePresenter
import com.quadetec.nightcore.network.bean.BeautyFaceBean
import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.PostalCodeToAddressUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.layoutManager.GalleryLayoutManager
import com.quadetec.nightcore.view.Util.layoutManager.OnRecyclerViewItemClickListener
import com.quadetec.nightcore.view.Util.layoutManager.Transformer
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_starface_my_beauty.*

import org.raphets.roundimageview.RoundImageView

/**
 * 我的美颜
 */
class StarfaceMyBeautyActivity : BaseActivity(), StarfaceAppraiseView, OnRefreshLoadMoreListener, OnRecyclerViewItemClickListener {
    /**
     * Stays null until init creates it, so the safe calls skip any request made before that.
     */
    var mPresenter: StarfaceAppraisePresenter? = null
    /**
     * Id of the item whose heart was last tapped; set in onBindViewHolder's click handler and read
     * by the add and delete callbacks.
     */
    var currentDataId: Int = 0
    /**
     * 1-based page number sent with every page request.
     */
    var currentPage: Int = 1
    lateinit var myBeautyAdapter: MyBeautyAdapter

    companion object {
        fun createIntent(mContext: Context): Intent {
            return Intent(mContext, StarfaceMyBeautyActivity::class.java)
        }
    }

    /**
     * Presenter callback after a like succeeds; every loaded item whose id matches currentDataId
     * is switched to liked, duplicates included.
     */
    override fun addMyBeauty() {
        myBeautyAdapter.getData().forEach {
            if (it.id == currentDataId) {
                it.islike = true
            }
        }
        myBeautyAdapter.notifyDataSetChanged()
    }

    /**
     * Counterpart to addMyBeauty for a successful unlike: matching items are cleared and the list
     * is redrawn.
     */
    override fun deleteMyBeauty() {
        myBeautyAdapter.getData().forEach {
            if (it.id == currentDataId) {
                it.islike = false
            }
        }
        myBeautyAdapter.notifyDataSetChanged()
    }

    override fun getBeautyPage(body: BeautyFaceBodyBean) {

    }

    /**
     * 获取我的美颜数据
     */
    override fun getMyBeautyPage(body: BeautyFaceBodyBean) {
        // Page 1 replaces the list. If the returned list is empty, addAllData returns early, so
        // the cleared list stays empty.
        if (currentPage == 1) {
            smart_refresh.finishRefresh()
            myBeautyAdapter.getData().clear()
            myBeautyAdapter.addAllData(body.list)
        } else {
            smart_refresh.finishLoadMore()
            myBeautyAdapter.insertAllData(body.list)
        }
        // Each item just loaded is marked liked, so its heart starts filled.
        body.list?.forEach {
            it.islike = true
        }
        myBeautyAdapter.notifyDataSetChanged()
        // An empty page undoes the increment from onLoadMore. For example, if page 3 comes back
        // empty, currentPage returns to 2, and the next load-more asks for page 3 again.
        if (body.list?.isEmpty()!!) {
            currentPage--
        }
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    override fun layoutId(): Int {
        return R.layout.activity_starface_my_beauty
    }

    override fun init() {
        titlebar.getLeftImageButton().setOnClickListener {
            finish()
        }
        adapterBgPic()
        smart_refresh.setOnRefreshLoadMoreListener(this)
        smart_refresh.setRefreshHeader(ClassicsHeader(this).setPrimaryColorId(R.color.transparent))
        smart_refresh.setRefreshFooter(ClassicsFooter(this).setPrimaryColorId(R.color.transparent))
        // The adapter must exist before the first request, because the page callback writes into
        // it.
        myBeautyAdapter = MyBeautyAdapter(this)
        val mLayoutManager = GalleryLayoutManager(1)
        // Connects the custom gallery layout manager to the list; the arguments are passed through
        // as given.
        mLayoutManager.attach(data_list, Integer.MAX_VALUE)
        mLayoutManager.setItemTransformer(Transformer())
        data_list.adapter = myBeautyAdapter
        mPresenter = StarfaceAppraisePresenter(this)
        mPresenter?.getMyBeautyPage(currentPage)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pre-increments, so the page requested and the stored counter stay equal.
        val page = ++currentPage
        mPresenter?.getMyBeautyPage(page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPresenter?.getMyBeautyPage(currentPage)
    }

    /**
     * 适配背景图的大小
     *
     * 背景是360 *264 宽高比的图片
     */
    fun adapterBgPic() {
        val outMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(outMetrics)
        val screenWidth = outMetrics.widthPixels
        // Keeps the 360:264 ratio; for example, a 1080 px wide screen gives 1080 × 264 / 360 = 792
        // px.
        val screenHeight = screenWidth * 1.0 * 264 / 360
        // Replaces the image's layout params entirely, so any size set in XML is overridden.
        iv_bg_img.layoutParams = FrameLayout.LayoutParams(screenWidth, screenHeight.toInt())
    }

    override fun initData() {
        currentPage = 1
        mPresenter?.getMyBeautyPage(currentPage)
    }

    /**
     * The data string is the adapter position stored in the item view's tag, and the list scrolls
     * to that item.
     */
    override fun onItemClick(view: View, data: String) {
        if (data == null || data.isEmpty()) {
            return
        }
        data_list.smoothScrollToPosition(data?.toInt()!!)
    }


    inner class MyBeautyAdapter(val interfaceClick: OnRecyclerViewItemClickListener) : RecyclerView.Adapter<MyBeautyAdapter.ViewHolder>() {
        private val dataList = mutableListOf<BeautyFaceBean>()

        /**
         * Replaces the contents and redraws everything; an empty input leaves the current list
         * untouched.
         */
        fun addAllData(dataList: MutableList<BeautyFaceBean>) {
            if (dataList.isEmpty()) {
                return
            }
            this.dataList.clear()
            this.dataList.addAll(dataList)
            this.notifyDataSetChanged()
        }

        fun insertAllData(dataList: MutableList<BeautyFaceBean>) {
            if (dataList.isEmpty()) {
                return
            }
            // Records the old size as the insert start; 10 existing items plus 5 new ones gives
            // notifyItemRangeInserted(10, 5).
            val beforCount = this.dataList.size
            this.dataList.addAll(dataList)
            this.notifyItemRangeInserted(beforCount, dataList.size)
        }

        /**
         * Returns the live backing list, not a copy; callers that change it must notify the
         * adapter themselves.
         */
        fun getData(): MutableList<BeautyFaceBean> {
            return dataList
        }

        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StarfaceMyBeautyActivity.MyBeautyAdapter.ViewHolder {
            var item = LayoutInflater.from(parent?.context).inflate(R.layout.item_mybeauty, parent, false)
            return ViewHolder(item)
        }

        override fun onBindViewHolder(holder: StarfaceMyBeautyActivity.MyBeautyAdapter.ViewHolder, position: Int) {
            val mContext = holder?.itemView?.context!!
            // An IndexOutOfBoundsException or NullPointerException ends binding early and is
            // swallowed, but the tag and item click below are still set.
            try {
                val itemData = dataList.get(position)
                // Without an avatar the URL stays empty, and Glide falls back to the default
                // avatar image.
                var url = ""
                itemData.avatar?.let {
                    url = ImageUrlHelp.master_webp(it)
                }
                Glide.with(mContext).load(url).error(R.mipmap.avatar_nv_default).into(holder.iv_like_pic)
                holder?.user_name?.setText(itemData.nickname ?: "")
                holder?.user_age?.setText(itemData?.age?.toString())
                holder?.user_addr?.setText(PostalCodeToAddressUtil.instantce().toCity(itemData.address) ?: "")
                holder?.item_mybeauty_layout?.setOnClickListener {
                    // Tapping the card opens the profile of that item's id.
                    startActivity(UserInfoActivity.createIntent(this@StarfaceMyBeautyActivity, itemData.id))
                }
                if (itemData.islike) {
                    holder?.iv_like?.setImageResource(R.mipmap.icon_collect)
                } else {
                    holder?.iv_like?.setImageResource(R.mipmap.icon_collect_no)
                }
                // Any gender other than Const.SEX_NAN gets the female icon, background and age
                // colour.
                if (itemData.gender == Const.SEX_NAN) {
                    holder.user_gender.setImageResource(R.mipmap.sex_male)
                    holder?.user_gender_layout?.setBackground(getDrawable(R.drawable.bg_sex_nan_8dp))
                    holder?.user_age?.setTextColor(mContext.resources.getColor(R.color.col_45c7ff))
                } else {
                    holder.user_gender.setImageResource(R.mipmap.sex_female)
                    holder?.user_gender_layout?.setBackground(getDrawable(R.drawable.bg_sex_nv_8dp))
                    holder?.user_age?.setTextColor(mContext.resources.getColor(R.color.col_ff4472))
                }
                // This only sends the request; the heart icon changes when the presenter calls
                // addMyBeauty or deleteMyBeauty.
                holder?.iv_like?.setOnClickListener {
                    currentDataId = itemData.id
                    if (itemData.islike) {
                        mPresenter?.deleteMyBeauty(currentDataId)
                    } else {
                        mPresenter?.addMyBeauty(currentDataId)
                    }
                }
            } catch (e: IndexOutOfBoundsException) {
            } catch (e: NullPointerException) {
            }
            // The position is stored as a tag so onItemClick can recover it from the view.
            holder.itemView?.tag = position
            holder.itemView.setOnClickListener {
                interfaceClick.onItemClick(it, it?.tag.toString())
            }
        }

        /**
         * Looks up each child view once per inflated item; a cast throws if the layout uses a
         * different view type.
         */
        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val item_mybeauty_layout = view.findViewById<FrameLayout>(R.id.item_mybeauty_layout)

            val iv_like_pic: RoundImageView = view.findViewById<View>(R.id.iv_like_pic) as RoundImageView

            val iv_like: ImageView = view.findViewById<View>(R.id.iv_like) as ImageView

            val user_name: TextView = view.findViewById<View>(R.id.user_name) as TextView

            val user_gender_layout: LinearLayout = view.findViewById<View>(R.id.user_gender_layout) as LinearLayout

            val user_gender: ImageView = view.findViewById<View>(R.id.user_gender) as ImageView

            val user_age: TextView = view.findViewById<View>(R.id.user_age) as TextView

            val user_addr: TextView = view.findViewById<View>(R.id.user_addr) as TextView


        }
    }

}
