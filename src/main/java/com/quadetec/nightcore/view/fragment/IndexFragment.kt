/*
 * Runs the app's home screen: a four-page ViewPager with a matching top tab bar, a rotating avatar
 * carousel of discounted video users, a scrolling broadcast wall of recharge and gift events, a
 * paged "today fate" popup, and a banner for new private chat messages. The presenter is built in
 * initViews and does the network work, calling back through the FragmentIndexView methods such as
 * pageTodayFateList, broadcastWall and onFreeViewUserInfo. Two java.util.Timer tasks drive the
 * carousel and the wall, and each posts back to the UI thread. onDestroy cancels both timers and
 * removes the chat listener. EventBus delivery is bound to the onStart/onStop window.
 */
package com.quadetec.nightcore.view.fragment

import android.animation.ObjectAnimator
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FragmentIndexView
import com.quadetec.nightcore.mvp.Presenter.FragmentIndexPresenter
import com.quadetec.nightcore.mvp.callback.FateAccostCallback
import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.bean.BroadcastWallDataBean
import com.quadetec.nightcore.network.bean.ChatUser
import com.quadetec.nightcore.network.bean.DiscountVideoCallBodyBean
import com.quadetec.nightcore.network.bean.TodayFateBean
import com.quadetec.nightcore.network.bean.TodayFateBodyBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.Cache.PrefsHelper
import com.quadetec.nightcore.view.Util.DipPxUtil
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.layoutManager.GalleryLayoutManager
import com.quadetec.nightcore.view.Util.layoutManager.Transformer
import com.quadetec.nightcore.view.activity.BroadcastWallActivity
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.RankActivity
import com.quadetec.nightcore.view.activity.SearchActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.beauty_face.StarfaceAppraiseActivity
import com.quadetec.nightcore.view.activity.beauty_face.StarfaceAppraiseSelectActivity
import com.quadetec.nightcore.view.activity.chat.ChatActivity
import com.quadetec.nightcore.view.adapter.VideoUserAvatarAdapter
import com.quadetec.nightcore.view.dialog.TodayFatePopWindow

import de.hdodenhof.circleimageview.CircleImageView

import io.rong.imlib.RongIMClient
import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile
import io.rong.message.HQVoiceMessage
import io.rong.message.TextMessage

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexFragment : BaseFragment(), FragmentIndexView, View.OnClickListener {
    companion object

    private var TAG = "IndexFragment"
    /**
     * Next adapter position the avatar carousel scrolls to; it starts at 1 and increases by one on
     * each carousel tick in which the adapter has more than 3 items.
     */
    private var index = 1
    private var mStarFaceFragment: StarFaceFragment? = null
    private var mRecommendFragment: RecommendFragment?=null
    private var mSameCityFragment: SameCityFragment?=null
    private var mNewFragment: NewFragment? = null
    private var mFragmentIndexPresenter: FragmentIndexPresenter? = null
    val mList = mutableListOf<BaseFragment>()
    //记录今日缘分当前页码，下次请求下一页
    private var currentPage = 1
    /**
     * Number of today-fate entries requested per page.
     */
    private var pageSize = 6
    /**
     * Total page count reported by the last today-fate response; 0 until the first response, which
     * makes loadTodayFate request page 1.
     */
    private var pages = 0
    private var userInfo: UserInfoBean? = null
    private var todayFatePopWindow: TodayFatePopWindow? = null
    private lateinit var videoUserAvatarAdapter: VideoUserAvatarAdapter
    private var bannerTimer: Timer? = null
    private var broadcastWallTimer: Timer? = null
    /**
     * Index into broadcastWallList of the row on show; it is kept across reloads of the wall, and
     * broadcastWallShow ignores it while it is out of range.
     */
    private var broadcastWallShowPosition = 0

    /**
     * Keeps the server page count for loadTodayFate, then feeds the page into the popup if it is
     * already open, or opens a new popup otherwise.
     */
    override fun pageTodayFateList(body: TodayFateBodyBean) {
        pages = body.pages
        if (todayFatePopWindow?.isShowing == true) {
            todayFatePopWindow?.load(body.list, body.count)
        }else {
            popTodayFate(body.list, body.count)
        }
    }

    /**
     * After a successful accost, shows a toast and requests the next page of today-fate users.
     */
    override fun todayFateAccost() {
        MyToastUtil.ToastCenterShort("搭讪成功")
        loadTodayFate()
    }

    private var broadcastWallList = mutableListOf<BroadcastWallDataBean>()
    /**
     * Rebuilds the wall list with fixed entries first, then regular ones, and hides the wall when
     * both are empty. The timer is created only once. Later reloads from onResume just swap the
     * list that the running timer reads.
     */
    override fun broadcastWall(data: BroadcastWallData) {
        broadcastWallList.clear()
        broadcastWallList.addAll(data.fixedList)
        broadcastWallList.addAll(data.list)
        if (broadcastWallList.isEmpty()) {
            ll_broadcast.visibility = View.GONE
        }else {
            ll_broadcast.visibility = View.VISIBLE
            broadcastWallShow(broadcastWallShowPosition)
            if (broadcastWallTimer == null) {
                broadcastWallTimer = Timer()
                broadcastWallTimer!!.schedule(object: TimerTask() {
                    override fun run() {
                        // Advances one row per tick and wraps to 0 at the end, e.g. with 3 rows it
                        // shows 0, 1, 2, 0, and so on.
                        broadcastWallShowPosition++
                        if (broadcastWallList.size <= broadcastWallShowPosition) {
                            broadcastWallShowPosition = 0
                        }
                        requireActivity().runOnUiThread{
                            broadcastWallShow(broadcastWallShowPosition)
                        }
                    }
                }, 3000, 3000)
            }
        }
    }

    override fun onbroadcastWallFail(msg: String) {
        ll_broadcast.visibility = View.GONE
    }

    /**
     * Keeps only each entry's url, in order, for the avatar carousel.
     */
    override fun onFreeViewUserInfo(body: DiscountVideoCallBodyBean) {
        val avatarList = mutableListOf<String>()
        body.list.forEach {
            avatarList.add(it.url)
        }
        startFreeVideoItemBanner(avatarList)
    }

    data class MessageEvent(val position: Int)

    /**
     * Lets other screens switch the home page by posting a MessageEvent with a ViewPager index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        viewpager.currentItem = event!!.position
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so both @Subscribe handlers here receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The pager and tab bar are set up before the presenter exists. The free-video request is the
     * first network call. The chat listener is added last and removed again in onDestroy.
     */
    override fun initViews(view: View) {
        userInfo = LocalCacheManager.getInstance().userinfo
        user_search.setOnClickListener(this)
        ranking.setOnClickListener(this)
        index_recommend_txt.setOnClickListener(this)
        index_city_txt.setOnClickListener(this)
        index_newpeople_txt.setOnClickListener(this)
        index_starface_txt.setOnClickListener(this)
        img_index_videodiscount.setOnClickListener(this)
        img_index_samecitydating.setOnClickListener(this)
        img_index_starfaceappraise.setOnClickListener(this)
        img_index_Today_event.setOnClickListener(this)
        fade_today.setOnClickListener(this)
        initViewPager()
        adapterBgPic()
        //视频头像适配器
        initVideoUserAvatar()
        //视频头像轮播图
        mFragmentIndexPresenter = FragmentIndexPresenter(this)
        mFragmentIndexPresenter!!.getFreeVideoUserinfo()

        RongIMClient.addOnReceiveMessageListener(msgListener)
    }

    /**
     * Sets up a horizontal gallery RecyclerView for the video avatars; setEnabled(false) is called
     * on it, and the smooth scrolls in startFreeVideoItemBanner drive it.
     */
    fun initVideoUserAvatar() {
        videoUserAvatarAdapter = VideoUserAvatarAdapter()
        val layoutManager = GalleryLayoutManager(0)
        //关联recyclerView
        layoutManager.attach(rv_videoUserAvatar)
        //设置图片切换效果
        layoutManager.setItemTransformer(Transformer())
        //图片选中动画时间
        layoutManager.setSpeedSlow(15f)
        rv_videoUserAvatar.setLayoutManager(layoutManager)
        rv_videoUserAvatar.adapter = videoUserAvatarAdapter
        rv_videoUserAvatar.setEnabled(false)
    }

    /**
     * 免费视频 头像轮播
     */
    fun startFreeVideoItemBanner(dataList: List<String>) {
        videoUserAvatarAdapter.addAllData(dataList)
        bannerTimer?.cancel()
        bannerTimer = Timer()
        bannerTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // Timer ticks run off the main thread, so the scroll is posted to the UI thread;
                // activity?. drops the tick once the fragment is detached.
                activity?.runOnUiThread {
                    // The null check covers ticks that arrive after the synthetic view reference
                    // is gone.
                    if (rv_videoUserAvatar != null && videoUserAvatarAdapter.data.size > 3) {
                        rv_videoUserAvatar.smoothScrollToPosition(index)
                        index++
                    }
                }
            }
        }, 10, 2000)
    }

    /**
     * Sizes the header background to the full screen width at a 360:264 aspect ratio, e.g. a 1080
     * px wide screen gives 1080 * 264 / 360 = 792 px of height.
     */
    fun adapterBgPic() {
        val dm = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(dm)
        val screenWidth = dm.widthPixels
        // Computed in Double so the ratio is not truncated by integer division before toInt.
        val picHeight = 1.0 * screenWidth * 264 / 360
        val paramBgNew = FrameLayout.LayoutParams(screenWidth, picHeight.toInt())
        iv_bg_img.layoutParams = paramBgNew
    }

    /**
     * Pages are added in the order recommend, same city, new, star face, so indexes 0 to 3 match
     * the tab checks in selectorTopBar and onClick.
     */
    fun initViewPager() {
        mRecommendFragment = RecommendFragment.newInstance()
        mSameCityFragment = SameCityFragment.newInstance()
        mNewFragment = NewFragment.newInstance()
        mStarFaceFragment = StarFaceFragment.newInstance()
        mList.add(mRecommendFragment!!)
        mList.add(mSameCityFragment!!)
        mList.add(mNewFragment!!)
        mList.add(mStarFaceFragment!!)

        ll_broadcast.setOnClickListener(this)

        val mAdapter = object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int) = mList[position]

            override fun getCount() = mList.size
        }
        viewpager.adapter = mAdapter
        // A limit equal to the page count keeps all four child fragments alive when the user
        // switches pages.
        viewpager.offscreenPageLimit = mList.size
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The today-fate button is shown only on the recommend page (index 0); the tab bar is
            // then synced to the swiped-to page.
            override fun onPageSelected(position: Int) {
                Log.i("onPageSelected", position.toString() + "")
                if (position == 0) {
                    fade_today.visibility = View.VISIBLE
                } else {
                    fade_today.visibility = View.GONE
                }
                selectorTopBar(position)
            }


        })
        // Syncs the tab bar to page 0 on start, since onPageSelected is not called for the first
        // page.
        selectorTopBar(0)
    }

    /**
     * For each of the four tabs, the selected one shows its picture and hides its text, and the
     * others do the reverse. The bottom "find" image depends on the cached user's gender.
     */
    fun selectorTopBar(position: Int) {
        //顶部切换
        index_recommend_pic.visibility = if (position == 0) View.VISIBLE else View.GONE
        index_recommend_txt.visibility = if (position == 0) View.GONE else View.VISIBLE
        index_city_pic.visibility = if (position == 1) View.VISIBLE else View.GONE
        index_city_txt.visibility = if (position == 1) View.GONE else View.VISIBLE
        index_newpeople_pic.visibility = if (position == 2) View.VISIBLE else View.GONE
        index_newpeople_txt.visibility = if (position == 2) View.GONE else View.VISIBLE
        index_starface_pic.visibility = if (position == 3) View.VISIBLE else View.GONE
        index_starface_txt.visibility = if (position == 3) View.GONE else View.VISIBLE

        //底部模块切换
        if (userInfo != null) {
            // With gender 0 the image is ic_find_hades on pages 0 to 2. Any other gender, or no
            // cached user, gets icon_find_miusi there, and every case uses icon_find_nvshen on
            // page 3.
            if (userInfo?.gender == 0) {
                iv_find.setImageResource(
                    if (position != 3)
                        R.mipmap.ic_find_hades
                    else
                        R.mipmap.icon_find_nvshen
                )
            } else {
                iv_find.setImageResource(
                    if (position == 3)
                        R.mipmap.icon_find_nvshen
                    else
                        R.mipmap.icon_find_miusi
                )
            }
        } else {
            iv_find.setImageResource(
                if (position == 3)
                    R.mipmap.icon_find_nvshen
                else
                    R.mipmap.icon_find_miusi
            )
        }

    }

    /**
     * Cycles through today-fate pages. With no page count yet it asks for page 1. Otherwise it
     * moves forward and wraps to 1 after the last page: e.g. with pages = 3 the calls request 1,
     * then 2, 3, 1, and so on.
     */
    fun loadTodayFate() {
        if (pages == 0) {
            currentPage = 1
        } else if (currentPage < pages){
            currentPage += 1
        } else {
            currentPage = 1
        }
        mFragmentIndexPresenter?.pageTodayFate(currentPage, pageSize)
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastCenter(msg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_search->{
                startActivity(SearchActivity.createIntent(requireContext()))
            }
            R.id.ll_broadcast->{
                startActivity(BroadcastWallActivity.createIntent(requireContext()))
            }
            R.id.ranking->{
                startActivity(RankActivity.createIntent(requireContext()))
            }
            // Selecting the tab bar directly as well matters when the page is already current,
            // since onPageSelected does not fire in that case.
            R.id.index_recommend_txt->{
                selectorTopBar(0)
                viewpager.currentItem = 0
            }
            R.id.index_city_txt->{
                selectorTopBar(1)
                viewpager.currentItem = 1
            }
            R.id.index_newpeople_txt->{
                selectorTopBar(2)
                viewpager.currentItem = 2
            }
            R.id.index_starface_txt->{
                selectorTopBar(3)
                viewpager.currentItem = 3
            }
            R.id.fade_today->{
                loadTodayFate()
            }
            R.id.img_index_videodiscount->{
                Log.e(TAG, "发送EventBus")
                // Asks the main activity, via EventBus, to switch to its index 2 page.
                EventBus.getDefault().post(MainActivity.MessageEvent(2))
            }
            R.id.img_index_samecitydating->{
                Log.e(TAG, "发送EventBus")
                // The find-page index is stored in preferences and also posted to FindFragment,
                // and only then is the main activity asked to switch to its index 1 page.
                PrefsHelper.saveFindFragmentDumpPosition(2)
                EventBus.getDefault().post(FindFragment.MessageEvent(2))
                EventBus.getDefault().post(MainActivity.MessageEvent(1))
            }
            R.id.img_index_Today_event->{
                startActivity(WebActivity.createIntent(requireActivity(),"https://service.example/activities/index.html","今日活动"))
            }
            R.id.img_index_starfaceappraise->{
                val userinfo = LocalCacheManager.getInstance().userinfo
                // Only a cached user with gender Const.SEX_NV goes straight to the appraise
                // screen; no cached user, or any other gender, goes to the select screen.
                if (userinfo != null && userinfo.gender == Const.SEX_NV) {
                    startActivity(StarfaceAppraiseActivity.createIntent(requireActivity()))
                } else {
                    startActivity(StarfaceAppraiseSelectActivity.createIntent(requireActivity()))
                }
            }
        }
    }

    override fun getLayoutId():Int {
        return R.layout.fragment_index
    }

    /**
     * Builds a new popup for the first page and wires its callbacks: an accost goes to the
     * presenter, and a "next" request reuses loadTodayFate's page cycling.
     */
    fun popTodayFate(list: List<TodayFateBean>, count: Int) {
        todayFatePopWindow = TodayFatePopWindow(requireActivity(), list, count)
        todayFatePopWindow?.setFateAccostCallback(object : FateAccostCallback {
            override fun accost(accostIds: String) {
                // count is the value from the response that opened this popup; pages loaded later
                // through load do not change it here.
                if (count > 0) {
                    mFragmentIndexPresenter?.todayFateAccost(accostIds)
                }else {
                    toastShort("今日没有搭讪机会了，请明天再来")
                }
            }

            override fun loadNext() {
                loadTodayFate()
            }
        })
        todayFatePopWindow?.showPopupWindow(index_layout)
    }

    /**
     * User whose message the banner shows, compared in onCurrentChatUserID to hide the banner once
     * that chat is opened elsewhere.
     */
    private var currentShowUserID = ""

    /**
     * Shows or refreshes the new-message banner with the latest sender. The rotation is started
     * only on the first call. The click listener is set again on each call, so a tap opens the
     * chat with the most recent sender and hides the banner.
     */
    fun newConversation(userID: String, avatar: String, nickname: String, msg: String) {
        currentShowUserID = userID
        ll_new_msg.visibility = View.VISIBLE
        Glide.with(requireActivity())
            .load(ImageUrlHelp.x600_webp(avatar))
            .error(R.mipmap.avatar_error_default)
            .into(ll_new_msg_avater)
        ll_new_msg_nick.text = nickname
        ll_new_msg_content.text = "新消息:$msg"
        if (!isStartCircle) {
            startCircle()
        }
        // 点击事件
        ll_new_msg.setOnClickListener {
            val chatUser = ChatUser(userID, avatar, nickname)
            requireActivity().startActivity(ChatActivity.createIntent(requireContext(), chatUser))
            ll_new_msg.visibility = View.GONE
        }
    }

    private var isStartCircle = false
    /**
     * Spins the banner avatar around its centre, one full turn per 8000 ms, at constant speed and
     * without end.
     */
    fun startCircle() {
        isStartCircle = true
        val time = 8000L
        val circleAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = time
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
            interpolator = LinearInterpolator()
        }
        ll_new_msg_avater.startAnimation(circleAnimation)
    }

    data class CurrentChatUserID(val UserID: String)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCurrentChatUserID(event: CurrentChatUserID?) {
        /**
         * Hides the banner only if the chat being opened belongs to the user it shows; a null
         * event compares null with the stored ID and so does nothing.
         */
        if (currentShowUserID == event?.UserID) {
            ll_new_msg.visibility = View.GONE
        }
    }

    /**
     * Filters incoming IM messages down to private ones not sent by user ID "0", then moves to the
     * UI thread because views are touched.
     */
    private val msgListener = object: OnReceiveMessageWrapperListener() {
        override fun onReceivedMessage(message: Message?, profile: ReceivedProfile?) {
            if (message?.senderUserId != "0") {
                if (message?.conversationType == Conversation.ConversationType.PRIVATE) {
                    activity?.runOnUiThread {
                        val objectName = message.objectName
                        // Only text and high-quality voice messages raise the banner; voice
                        // messages show a fixed label, since they have no text.
                        if (objectName.contains("RC:TxtMsg") || objectName.contains("RC:HQVCMsg")) {
                            // A message without user info or a sender user ID shows nothing.
                            val userID = message.content.userInfo?.userId ?: return@runOnUiThread
                            val name = message.content.userInfo.name
                            val avatar = message.content.userInfo.portraitUri.toString()
                            var msg = ""
                            if (message.content is TextMessage) {
                                msg = (message.content as TextMessage).content
                            }
                            if (message.content is HQVoiceMessage) {
                                msg = "[语音]"
                            }
                            newConversation(userID, avatar, name, msg)
                        }
                    }
                }
            }
        }
    }
    /**
     * Removes the IM listener and stops both timers, so no callback or tick keeps touching this
     * fragment's views. Nulling broadcastWallTimer matters because broadcastWall only creates a
     * timer while the field is null.
     */
    override fun onDestroy() {
        RongIMClient.removeOnReceiveMessageListener(msgListener)
        bannerTimer?.cancel()
        bannerTimer = null
        broadcastWallTimer?.cancel()
        broadcastWallTimer = null
        super.onDestroy()
    }

    override fun onResume() {
        // Reloads the wall each time the fragment resumes; the ?. skips the request while the
        // presenter has not been created.
        loadBroadcastWall()
        super.onResume()
    }

    fun loadBroadcastWall() {
        mFragmentIndexPresenter?.broadcastWall(1)
    }

    /**
     * Builds a fresh row for the given entry and slides it in under the current one. An
     * out-of-range position shows nothing. Type 1 fills the recharge layout, type 2 the
     * sender-to-receiver gift layout and type 3 the draw layout. Any other type sets only the
     * time.
     */
    fun broadcastWallShow(broadcastWallShowPosition: Int) {
        if (broadcastWallList.size > broadcastWallShowPosition) {
            val broadinfo = broadcastWallList[broadcastWallShowPosition]
            val secondView = LayoutInflater.from(activity).inflate(R.layout.item_home_message_wall_list, null)
            if (broadinfo.type == 1) {
                secondView.findViewById<LinearLayout>(R.id.layout_1).visibility = View.VISIBLE
                secondView.findViewById<LinearLayout>(R.id.layout_2).visibility = View.GONE
                secondView.findViewById<LinearLayout>(R.id.layout_3).visibility = View.GONE

                // context?.let skips the avatar load when the fragment is detached, while the
                // texts are still set.
                context?.let {
                    Glide.with(it).load(ImageUrlHelp.x120(broadinfo.avatar))
                        .error(R.mipmap.avatar_error_default)
                        .fallback(R.mipmap.avatar_error_default)
                        .into(secondView.findViewById<CircleImageView>(R.id.layout_1_avater))
                }
                secondView.findViewById<TextView>(R.id.layout_1_name).text = broadinfo.nickName
                secondView.findViewById<TextView>(R.id.layout_1_num).text = "充值了${broadinfo.rechargeNum}元"
            }
            if (broadinfo.type == 2) {
                secondView.findViewById<LinearLayout>(R.id.layout_1).visibility = View.GONE
                secondView.findViewById<LinearLayout>(R.id.layout_2).visibility = View.VISIBLE
                secondView.findViewById<LinearLayout>(R.id.layout_3).visibility = View.GONE

                Glide.with(requireActivity())
                    .load(ImageUrlHelp.x120(broadinfo.avatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_error_default)
                    .into(secondView.findViewById<CircleImageView>(R.id.layout_2_avatar1))
                Glide.with(requireActivity())
                    .load(ImageUrlHelp.x120(broadinfo.receiveAvatar))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_error_default)
                    .into(secondView.findViewById<CircleImageView>(R.id.layout_2_avatar2))
                Glide.with(requireActivity())
                    .load(ImageUrlHelp.x120(broadinfo.thumbImg))
                    .error(R.mipmap.avatar_error_default)
                    .fallback(R.mipmap.avatar_nan_default)
                    .into(secondView.findViewById<ImageView>(R.id.layout_2_giftImg))
                secondView.findViewById<TextView>(R.id.layout_2_name1).text = broadinfo.nickName
                secondView.findViewById<TextView>(R.id.layout_2_name2).text = broadinfo.receiveNickName
                secondView.findViewById<TextView>(R.id.layout_2_giftname).text = broadinfo.giftName
            }
            if (broadinfo.type == 3) {
                secondView.findViewById<LinearLayout>(R.id.layout_1).visibility = View.GONE
                secondView.findViewById<LinearLayout>(R.id.layout_2).visibility = View.GONE
                secondView.findViewById<LinearLayout>(R.id.layout_3).visibility = View.VISIBLE

                context?.let {
                    Glide.with(it).load(ImageUrlHelp.x120(broadinfo.avatar))
                        .error(R.mipmap.avatar_error_default)
                        .fallback(R.mipmap.avatar_error_default)
                        .into(secondView.findViewById<CircleImageView>(R.id.layout_3_avatar))
                    Glide.with(it).load(ImageUrlHelp.x120(broadinfo.thumbImg))
                        .error(R.mipmap.avatar_error_default)
                        .fallback(R.mipmap.avatar_nan_default)
                        .into(secondView.findViewById<ImageView>(R.id.layout_3_giftImg))
                }
                secondView.findViewById<TextView>(R.id.layout_3_name).text = broadinfo.nickName
                secondView.findViewById<TextView>(R.id.layout_3_giftname).text = "抽中了"
            }
            secondView.findViewById<TextView>(R.id.layout_time).text = broadinfo.showTime
            // Older rows still waiting for their delayed removal are dropped, so at most two rows
            // exist once the new one is added.
            while (ll_broadcast.childCount > 1) {
                ll_broadcast.removeViewAt(0)
            }
            ll_broadcast.addView(secondView)
            // With two rows, the old one slides 50 dp up out of view and the new one slides from
            // 50 dp below into place, both over 500 ms.
            if (ll_broadcast.childCount == 2) {
                val duration = 500L
                val layoutFirst = ll_broadcast.getChildAt(0)!!
                val fAnimation = ObjectAnimator.ofFloat(
                    ll_broadcast.getChildAt(0),
                    "translationY",
                    0f,
                    -DipPxUtil.dip2px_(requireActivity(), 50f)
                )
                    .setDuration(duration)
                fAnimation.start()
                // Removal waits 1000 ms, well after the 500 ms slide.
                layoutFirst.postDelayed({
                    // The view may be gone by the time the delayed removal runs, hence the null
                    // check.
                    if (ll_broadcast != null) {
                        ll_broadcast.removeView(layoutFirst)
                    }
                }, 1000)

                val sAnimation = ObjectAnimator.ofFloat(
                    ll_broadcast.getChildAt(1),
                    "translationY",
                    DipPxUtil.dip2px_(requireActivity(), 50f),
                    0f
                )
                    .setDuration(duration)
                sAnimation.start()
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
