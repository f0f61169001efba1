/*
 * Shows a two-column, paged grid of discount video-call entries, with pull-to-refresh and
 * load-more that both drive one shared currentPage counter, which loadData hands to the presenter.
 * The presenter answers through pageVideoDiscount, joinORoutVideoDiscount, callVideoInfo and
 * onFail, which update the list, the refresh layout and the join/quit buttons. The top area
 * depends on the cached user's gender: for Const.SEX_NV it shows the question icon and either the
 * join or the quit button, chosen by existence. Otherwise it shows the all/beauty tabs, whose
 * selection sets video_type and so decides which presenter query runs. Tapping a user only asks
 * the presenter first, and the call screen opens after the callVideoInfo reply.
 */
package com.quadetec.nightcore.view.fragment

import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FreeVideoView
import com.quadetec.nightcore.mvp.Presenter.FreeVideoPresenter
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.SingleCallInfo
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.db.UserInfoDaoManager
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.activity.VideoRuleActivity
import com.quadetec.nightcore.view.activity.chat.CallVideoActivity
import com.quadetec.nightcore.view.adapter.DiscountVideoCallAdapter
import com.quadetec.nightcore.view.dialog.PublishDatingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FreeVideoFragment : BaseFragment(), FreeVideoView, View.OnClickListener, OnRefreshLoadMoreListener,
        DiscountVideoCallAdapter.DiscountVideoListener {
    /**
     * Holds the last user tapped in the adapter, set by callVideUser and read by callVideo once
     * the presenter replies.
     */
    var callVideoUser: ChatUser? = null;
    var freeVideoPresenter: FreeVideoPresenter? = null
    lateinit var discountVideoCallAdapter: DiscountVideoCallAdapter
    /**
     * Overwritten by every page response and flipped locally by joinORoutVideoDiscount; showTopUI
     * reads it to pick join or quit.
     */
    var existence = 0 // 0没参加 1参加了
    val ALL_VIDEO = 50
    val FACE_VIDEO = 34
    var TAG = "FreeVideoFragment"
    /**
     * loadData calls getVideoCallDiscountALl for ALL_VIDEO and getVideoCallDiscount for any other
     * value.
     */
    var video_type = ALL_VIDEO;

    override fun getLayoutId(): Int = R.layout.fragment_free_video

    override fun initViews(view: View) {
        freeVideoPresenter = FreeVideoPresenter(this)
        discountVideoCallAdapter = DiscountVideoCallAdapter()
        this.view!!.findViewById<RecyclerView>(nightId.data_list).layoutManager = GridLayoutManager(context, 2)
        this.view!!.findViewById<RecyclerView>(nightId.data_list).adapter = discountVideoCallAdapter
        discountVideoCallAdapter.setDiscountVideoListener(this)

        video_type = ALL_VIDEO
        // Runs before the first response, so existence is still 0 and a Const.SEX_NV user sees the
        // join button until the server reports otherwise.
        adapterBgPic()
        showTopUI()
        this.view!!.findViewById<ImageView>(nightId.iv_video_question).setOnClickListener(this)
        this.view!!.findViewById<TextView>(nightId.iv_video_join).setOnClickListener(this)
        this.view!!.findViewById<TextView>(nightId.iv_video_quit).setOnClickListener(this)
        this.view!!.findViewById<TextView>(nightId.tv_video_all).setOnClickListener(this)
        this.view!!.findViewById<TextView>(nightId.tv_video_beauty).setOnClickListener(this)

        this.view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).setRefreshHeader(ClassicsHeader(context).setPrimaryColorId(R.color.transparent));
        this.view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).setRefreshFooter(ClassicsFooter(context).setPrimaryColorId(R.color.transparent));
        this.view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnRefreshListener(this);
        this.view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).setOnLoadMoreListener(this);
        currentPage = 1
        loadData(currentPage)
    }

    fun showTopUI() {
        val userinfo = LocalCacheManager.getInstance().getUserinfo()
        // A null cached userinfo makes the comparison false, so such a user gets the tab layout.
        if (userinfo?.gender == Const.SEX_NV) {
            view!!.findViewById<LinearLayout>(nightId.layout_video_nan).visibility = View.GONE
            view!!.findViewById<ImageView>(nightId.iv_video_question).visibility = View.VISIBLE

            if (existence == 1) { // 参加了
                view!!.findViewById<TextView>(nightId.iv_video_join).visibility = View.GONE
                view!!.findViewById<TextView>(nightId.iv_video_quit).visibility = View.VISIBLE
            } else {
                view!!.findViewById<TextView>(nightId.iv_video_join).visibility = View.VISIBLE
                view!!.findViewById<TextView>(nightId.iv_video_quit).visibility = View.GONE
            }

        } else {
            view!!.findViewById<ImageView>(nightId.iv_video_question).visibility = View.GONE
            view!!.findViewById<TextView>(nightId.iv_video_join).visibility=View.GONE
            view!!.findViewById<TextView>(nightId.iv_video_quit).visibility = View.GONE
            view!!.findViewById<LinearLayout>(nightId.layout_video_nan).visibility = View.VISIBLE
            view!!.findViewById<TextView>(nightId.tv_video_all).isSelected = video_type == ALL_VIDEO
            // The beauty tab is always the inverse of the all tab, so exactly one tab is marked
            // selected.
            view!!.findViewById<TextView>(nightId.tv_video_beauty).isSelected = !view!!.findViewById<TextView>(nightId.tv_video_all).isSelected
        }
    }

    fun adapterBgPic() {
        val outMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        // Keeps a 360:264 aspect ratio for the background; e.g. width 1080 gives 1080 * 264 / 360
        // = 792 px. Multiplying by 1.0 first forces floating-point division, and toInt truncates.
        val height = width * 1.0 * 264 / 360
        val layoutParams = FrameLayout.LayoutParams(width, height.toInt())
        view!!.findViewById<ImageView>(nightId.iv_bg_img).layoutParams = layoutParams
    }


    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_video_question -> startActivity(VideoRuleActivity.createIntent(requireActivity()))
            // Joining calls the presenter at once, while quitting goes through a confirmation
            // dialog first; both reach the same presenter method.
            R.id.iv_video_join -> freeVideoPresenter?.joinORoutVideoDiscount()
            R.id.iv_video_quit -> {
                openVideoQuit()
            }
            // Switching tabs resets to page 1, so the response replaces the grid instead of
            // appending to it.
            R.id.tv_video_all -> {
                video_type = ALL_VIDEO
                showTopUI()
                currentPage = 1
                loadData(currentPage)
            }
            R.id.tv_video_beauty -> {
                video_type = FACE_VIDEO
                showTopUI()
                currentPage = 1
                loadData(currentPage)
            }
        }
    }
    /**
     * 加载数据
     */
    fun loadData(currentPage: Int) {
        if(video_type==ALL_VIDEO) {
            freeVideoPresenter?.getVideoCallDiscountALl(currentPage)
        }else{
            freeVideoPresenter?.getVideoCallDiscount(currentPage)
        }
    }


    fun openVideoQuit() {
        val mDialog = PublishDatingDialog.loadingDialog(requireActivity(),
                R.layout.dialog_videoquit)
        val layout = mDialog.layout

        // If the dialog has no layout, no listeners are attached and neither button reacts.
        if (layout != null) {
            val confirm = layout.findViewById<TextView>(R.id.dialog_videoquit_confirm)
            if (confirm != null) {
                confirm.setOnClickListener{
                    mDialog.dissDialog()
                    freeVideoPresenter?.joinORoutVideoDiscount()
                }
            }
        }

        if (layout != null) {
            val cancel = layout.findViewById<TextView>(R.id.dialog_videoquit_cancel)
            if (cancel != null) {
                cancel.setOnClickListener{
                    mDialog.dissDialog()
                }
            }
        }

    }


    fun callVideo() {
        val user = callVideoUser
        if(user!=null){
            val toUserId=user.userID.toInt()
            // The self-call check runs here, after the presenter round trip, not when the user is
            // tapped.
            if (LocalCacheManager.getInstance().isOneself(toUserId)) {
                this.toastShort("自己不能和自己视频哦")
                return
            }
            RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.VIDEO, object : RXPermissionsUtil.RXPermissionsReslutListener {
                override fun onSuccess() {
                    // The user is stored locally only once the video permissions are granted, just
                    // before the call screen opens.
                    UserInfoDaoManager.getInstance().save(user)
                    startActivity(CallVideoActivity.createIntent(requireActivity(), toUserId, user))
                }

                override fun onFaid() {
                    toastShort("没有权限 无法视频通话")
                }
            })
        }

    }

    /**
     * Only records the user and asks the presenter; the call itself starts in callVideo when
     * callVideoInfo arrives.
     */
    override fun callVideUser(chatUser: ChatUser) { //调用视频
        this.callVideoUser = chatUser
        val toUserId=chatUser.userID.toInt()
        freeVideoPresenter?.callVideo(toUserId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun pageVideoDiscount(data: DiscountVideoCallBodyBean) {
        // A page number of 1 means the request came from the initial load, a tab switch or a
        // pull-to-refresh, so the header is finished; otherwise the footer is.
        if (currentPage==1){
            view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh()
        }else{
            view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore()
        }
        existence = data.existence
        if (existence == 0) {
            view!!.findViewById<TextView>(nightId.iv_video_join).visibility = View.VISIBLE
            view!!.findViewById<TextView>(nightId.iv_video_quit).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(nightId.iv_video_join).visibility = View.GONE
            view!!.findViewById<TextView>(nightId.iv_video_quit).visibility = View.VISIBLE
        }
        // Repeats the visibility choice made just above. For non-Const.SEX_NV users it hides both
        // buttons again, so its result is what shows.
        showTopUI()

        if(data.list != null&&!data.list.isEmpty()){
            // Page 1 replaces the adapter contents via addAllData; later pages are appended via
            // insertData.
            if (currentPage == 1) {
                discountVideoCallAdapter.addAllData(data.list)
            } else {
                discountVideoCallAdapter.insertData(data.list)
            }
        }else{
            // An empty or missing page undoes the increment, so the next load-more asks for the
            // same page again. On page 1 the counter stays at 1 and the list is emptied.
            if (currentPage > 1) {
                currentPage--
            } else {
                discountVideoCallAdapter.addAllData(emptyList())
            }
        }

    }

    override fun joinORoutVideoDiscount() {
        // Flips the flag locally without reading anything from the server reply; the next page
        // response overwrites it with the server value.
        if (existence == 1) {
            existence = 0
        } else {
            existence = 1
        }
        showTopUI()
    }

    /**
     * The reply data is not read; its arrival alone lets the call proceed.
     */
    override fun callVideoInfo(data: SingleCallInfo) {
        callVideo()
    }

    /**
     * Shared by load-more, refresh, tab clicks and the response handlers. Its value when a
     * response arrives decides between replacing and appending, which relies on only one request
     * being in flight.
     */
    var currentPage: Int = 1
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Log.e(TAG, "onLoadMore ")
        // Incremented before the request; pageVideoDiscount and onFail undo it. E.g. if page 3
        // fails, the counter returns to 2, and the next load-more requests page 3 again.
        currentPage++
        loadData(currentPage)
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        Log.e(TAG, "onRefresh ")
        currentPage = 1
        loadData(currentPage);
    }
    override fun onFail(msg: String) {
        // The counter never drops below 1, so a failed refresh keeps asking for page 1.
        if (currentPage > 1) {
            currentPage--
        }
        // Both header and footer are finished as failed, since this handler does not track which
        // of the two was pending.
        view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(nightId.smart_refresh).finishLoadMore(false)
        MyToastUtil.ToastTopShort(msg)
    }
}
