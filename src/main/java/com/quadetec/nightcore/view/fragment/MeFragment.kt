/*
 * Renders the user's profile page: avatar, counters, the membership panel, a 7-day slice of a
 * 30-day sign-in reward grid and an optional banner, and sends taps to other screens. initViews
 * wires the click listeners, draws the cached user at once and asks MePresenter for the reward
 * list and the banner. The MeView overrides take the presenter's replies and store or show them.
 * userInfo and sginReward are the shared state: initUserInfo and signInSum read both, so either
 * may arrive first, and the page is redrawn when the other lands. onResume and pull-to-refresh
 * request the user again.
 */
package com.quadetec.nightcore.view.fragment

import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R as NightcoreR
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.MeView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.mvp.Presenter.MePresenter
import com.quadetec.nightcore.mvp.callback.DailySignCallback
import com.quadetec.nightcore.mvp.callback.NewUserGiftBagCallback
import com.quadetec.nightcore.mvp.callback.SignSuccessPopCallback
import com.quadetec.nightcore.network.bean.BannerBen
import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.banner.BannerIndexMeLoader
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.CustomerServiceActivity
import com.quadetec.nightcore.view.activity.LikeMeActivity
import com.quadetec.nightcore.view.activity.TaskActivity
import com.quadetec.nightcore.view.activity.UserBehaviorActivity
import com.quadetec.nightcore.view.activity.UserFlollowActivity
import com.quadetec.nightcore.view.activity.UserFootprintActivity
import com.quadetec.nightcore.view.activity.WalletActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.activities.BlindBoxActivity
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.activity.user.UserInfoActivity
import com.quadetec.nightcore.view.activity.vip.MemberCentreActivity
import com.quadetec.nightcore.view.activity.vip.NoblemanActivity
import com.quadetec.nightcore.view.adapter.sign_in.SignInAdapter
import com.quadetec.nightcore.view.dialog.DailySignInPopWindow
import com.quadetec.nightcore.view.dialog.NewUserGiftBagPopWindow
import com.quadetec.nightcore.view.dialog.SignInPopWindow
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.Transformer

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Serves as MePresenter's view, as its own click listener, as the SignInAdapter listener and as
 * the new-user gift popup's callback, so most overrides below are entry points called from those
 * objects.
 */
class MeFragment : BaseFragment(), MeView, View.OnClickListener, SignInAdapter.OnSignInListener,
    NewUserGiftBagCallback {
    /**
     * Assigned in initViews before the first initUserInfo call, because signInSum reads it on that
     * path.
     */
    lateinit var signInAdapter: SignInAdapter

    /**
     * Null until the cache or onUserInfo supplies it; initUserInfo then draws a zero-streak grid.
     * userSign also changes this object in place.
     */
    var userInfo: UserInfoBean? = null

    var mePresenter: MePresenter? = null

    var newUserGiftBagPopWindow: NewUserGiftBagPopWindow? = null

    /**
     * After onSginRewardList this holds exactly 30 entries for days 1..30 in order, so index i is
     * day i+1. While it is empty, signInSum and userSign request it again.
     */
    var sginReward: MutableList<SginRewardBean> = ArrayList()

    override fun onUserInfo(data: UserInfoBean) {
        userInfo = data
        initUserInfo()
    }

    /**
     * Builds a dense 30-day list: for each day i from 1 to 30 it takes the first server entry
     * whose day equals i, else a default entry built with i. For example, if the server sends only
     * days 1 and 3, then day 2 and days 4 to 30 get defaults. Entries with days outside 1..30 are
     * dropped.
     */
    override fun onSginRewardList(dataList: MutableList<SginRewardBean>) {
        val showDailySignin = ArrayList<SginRewardBean>()
        for (i in 1..30) {
            var todaySignData = SginRewardBean(0, 5, 0, i, "", false)
            for (bean in dataList) {
                if (bean.day == i) {
                    todaySignData = bean
                    break
                }
            }
            showDailySignin.add(todaySignData)
        }
        // Clearing and refilling keeps the same list instance instead of assigning a new one.
        sginReward.clear()
        sginReward.addAll(showDailySignin)
        // Redraws so the sign-in grid appears now that the list exists.
        initUserInfo()
    }

    /**
     * With no reward list yet, this requests one and shows no reward popup. signDays, todayIsSign
     * and the cache are still updated.
     */
    override fun userSign() {
        if (sginReward.isEmpty()) {
            mePresenter?.getSginRewardList()
        } else {
            var showBean: SginRewardBean? = null
            // The reward is for the day after the days already signed, as in MainActivity. For
            // example, signDays 3 selects the day-4 entry.
            for (bean in sginReward) {
                // A null userInfo makes the right side null, so no entry matches and no popup is
                // shown.
                if (bean.day == userInfo?.signDays?.plus(1)) {
                    showBean = bean
                    break
                }
            }

            LogUtil.infoToGson("告诉用户今天签到得到什么奖励 ", showBean)
            // showBean stays null when signDays+1 is past 30; the null-safe calls below then do
            // nothing.
            val signInPopWindow = showBean?.let {
                SignInPopWindow(
                    this.requireActivity(), it.day, it.giftId, it.num
                )
            }
            val signSuccessPopCallback = object : SignSuccessPopCallback {
                override fun clickClose() {
                    // Dismisses only if the popup is still on screen.
                    if (signInPopWindow?.isShowing == true) {
                        signInPopWindow.dismiss()
                    }
                }
            }
            signInPopWindow?.setSignSuccessPopCallback(signSuccessPopCallback)

            signInPopWindow?.showPopupWindow(this.requireView().findViewById<NestedScrollView>(NightcoreR.id.fragment_me_layout))
        }


        // Runs after the reward lookup, so the lookup used the count from before this sign-in. The
        // local copy then gains one day and is marked signed today. It is saved to the cache, so a
        // later initViews reads it, and the page is redrawn.
        userInfo?.let {
            it.signDays = it.signDays + 1
            it.todayIsSign = 1
            LocalCacheManager.getInstance().saveUserinfo(it)
            initUserInfo()
        }
    }

    override fun onBannerData(body: BannerBodyBean) {
        showCenterBanner(body.list)
    }

    override fun onNewUserGigt(body: NewUserGiftBagBodyBean) {
        // isReceive 0 shows the gift popup with body.list. Any other value shows a toast instead.
        // The popup reference is null-safe and is only built in initViews.
        if (body.isReceive == 0) {
            newUserGiftBagPopWindow?.showPopupWindow(
                this.requireView().findViewById<FrameLayout>(NightcoreR.id.content_layout), body.list
            )
        } else {
            MyToastUtil.ToastCenterShort("您已领取新用户礼包")
        }
    }

    override fun onreceiveNewUserGiftSuccess() {
        // Closes the gift popup after the receive request succeeds.
        newUserGiftBagPopWindow?.close()
        MyToastUtil.ToastCenterShort("已领取新用户礼包")
    }

    override fun onFail(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun getLayoutId(): Int {
        // The layout comes from the other R class, while view ids are looked up through
        // NightcoreR.
        return R.layout.fragment_me
    }

    /**
     * Order matters: mePresenter and signInAdapter are created before initUserInfo runs, because
     * initUserInfo calls signInSum, which uses both.
     */
    override fun initViews(view: View) {

        // Loads a font from the app assets for the two membership text views.
        val typeface =
            Typeface.createFromAsset(this.requireActivity().assets, "fonts/YouSheBiaoTiHei-2.ttf")
        this.requireView().findViewById<TextView>(NightcoreR.id.tv_vip_top).setTypeface(typeface)
        this.requireView().findViewById<TextView>(NightcoreR.id.user_vip).setTypeface(typeface)

        mePresenter = MePresenter(this)

        signInAdapter = SignInAdapter()

        signInAdapter.setListener(this)

        // Built without a view reference and used only for the single status request below.
        val authenticationPresenter = AuthenticationPresenter()

        this.requireView().findViewById<RelativeLayout>(NightcoreR.id.ll_wallet).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.ll_realname).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.ll_user_info).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.ll_user_favourite)
            .setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.ll_user_follow).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.ll_user_footprint)
            .setOnClickListener(this)
        this.requireView().findViewById<TextView>(NightcoreR.id.tv_me_sign_in).setOnClickListener(this)
        this.requireView().findViewById<TextView>(NightcoreR.id.btn_openvip).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_behavior).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_suggest).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_cservice).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_setting).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_earn).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_vipcentre).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_noble).setOnClickListener(this)
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_taskcentre).setOnClickListener(this)

        // Draws the cached user at once, before any network reply.
        userInfo = LocalCacheManager.getInstance().userinfo

        initUserInfo()

        // The reply arrives through onSginRewardList, which redraws the grid.
        mePresenter?.getSginRewardList()

        // Stays hidden unless showCenterBanner receives a non-empty list.
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_banner).visibility = View.GONE


        mePresenter?.getMeCenterBannerData()
        authenticationPresenter.getAuthenticationStatusInfo()

        adapterBgPic()

        ininNewUserDalog()

        // finishRefresh is called at once, not when the reply comes. New data arrives later
        // through onUserInfo.
        this.requireView().findViewById<SmartRefreshLayout>(NightcoreR.id.smart_refresh).setOnRefreshListener {
            mePresenter?.getUserInfo()
            it.finishRefresh()
        }
    }

    fun ininNewUserDalog() {
        // Bound to this fragment's lifecycle, with this fragment as listener for clickReceive and
        // clickClose.
        newUserGiftBagPopWindow =
            NewUserGiftBagPopWindow.buid(this.requireActivity()).initPopupWindow()
                .bindLifecycle(this.lifecycle)
                .setListener(this)
    }

    /**
     * Sizes the header image to the screen width at a 360:264 ratio. For a 1080 px wide screen the
     * height is 1080 * 264 / 360 = 792 px. With no activity the metrics stay zero and the image
     * gets 0 by 0.
     */
    fun adapterBgPic() {
        val displayMetrics = DisplayMetrics()
        activity?.let {
            it.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        }
        val width = displayMetrics.widthPixels
        // Multiplying by 1.0 first keeps the division fractional; toInt below truncates it.
        val adjust_aspect = width * 1.0 * 264 / 360
        this.requireView().findViewById<ImageView>(NightcoreR.id.iv_bg_img).layoutParams = FrameLayout.LayoutParams(
            width, adjust_aspect.toInt()
        )

    }


    override fun onResume() {
        // Each resume requests fresh user data, which arrives through onUserInfo.
        mePresenter?.getUserInfo()

        super.onResume()
    }

    fun showCenterBanner(datalist: List<BannerBen>) {
        // An empty list leaves the banner section hidden as set in initViews.
        if (datalist.isEmpty()) return
        this.requireView().findViewById<LinearLayout>(NightcoreR.id.item_banner).visibility = View.VISIBLE
        // Slides change every 3000 ms and autoplay runs. The tapped position indexes the same
        // datalist that was handed to the banner.
        this.requireView().findViewById<Banner>(NightcoreR.id.me_banner).setBannerStyle(1)
            .setImageLoader(BannerIndexMeLoader()).setImages(datalist)
            .setBannerAnimation(Transformer.Default).setDelayTime(3000).isAutoPlay(true)
            .setIndicatorGravity(6).setOnBannerListener { position ->
                val item = datalist[position]
                // Type 1 maps skipUrl keys to in-app targets. Type 2 opens skipUrl as a web page
                // titled with item.title. Other types and unknown keys do nothing.
                when (item.type) {
                    1 -> {
                        when (item.skipUrl) {
                            "SkipBlindBox" -> this.startActivity(BlindBoxActivity.createIntent(this.requireActivity()))
                            "NewUserGiftBag" -> {
                                mePresenter?.getNewUserGift()
                            }

                            else -> {

                            }
                        }
                    }

                    2 -> {
                        this.startActivity(
                            WebActivity.createIntent(
                                this.requireActivity(),
                                item.skipUrl,
                                item.title
                            )
                        )
                    }

                }
            }.start()
    }

    fun initUserInfo() {
        // Replies can come after the fragment is detached, and requireView below needs an attached
        // fragment.
        if (!isAdded) return
        if (userInfo != null) {
            val sex = userInfo?.gender
            // Gender 0 and 1 pick a background image; any other value leaves the current one.
            if (sex == 0) {
                this.requireView().findViewById<CircleImageView>(NightcoreR.id.user_avater)
                    .setBackgroundResource(R.mipmap.sex_female)
            } else if (sex == 1) {
                this.requireView().findViewById<CircleImageView>(NightcoreR.id.user_avater)
                    .setBackgroundResource(R.mipmap.sex_male)
            }

            this.requireView().findViewById<TextView>(NightcoreR.id.user_reality)
                .setVisibility(if (this.userInfo!!.isPerson > 0) View.VISIBLE else View.GONE)
            this.requireView().findViewById<TextView>(NightcoreR.id.user_vip)
                .setVisibility(if (this.userInfo!!.isVip > 0) View.VISIBLE else View.GONE)

            // A null avatar loads an empty string, so only the error drawable is configured.
            val imageUrl = if (userInfo?.avatar != null) {
                ImageUrlHelp.x600(userInfo!!.avatar!!)
            } else {
                ""
            }

            Glide.with(this.requireActivity()).load(imageUrl).error(R.mipmap.avatar_error_default)
                .into(this.requireView().findViewById<CircleImageView>(NightcoreR.id.user_avater))

            // A null nickname shows a fixed placeholder.
            this.requireView().findViewById<TextView>(NightcoreR.id.user_name).text =
                userInfo?.nickname ?: "*****"
            this.requireView().findViewById<TextView>(NightcoreR.id.user_id).text =
                "星号: " + this.userInfo!!.accountId
            this.requireView().findViewById<TextView>(NightcoreR.id.user_favourite).text =
                this.userInfo!!.fansCount.toString()
            this.requireView().findViewById<TextView>(NightcoreR.id.user_follow).text =
                this.userInfo!!.followerCount.toString()
            this.requireView().findViewById<TextView>(NightcoreR.id.user_footMarksnum).text =
                this.userInfo!!.bevisitorCount.toString()

            // Redraws the reward week for the stored streak.
            signInSum(this.userInfo!!.signDays)
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_signdays).text =
                "已连续签到" + this.userInfo!!.signDays + "天"

            // One of two labels is shown, chosen by todayIsSign == 1.
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_me_sign_in).text =
                if (this.userInfo!!.todayIsSign == 1) "已签到" else "签到"

        } else {
            // With no user the grid starts at streak 0, and the sign-in button is kept visible.
            signInSum(0)
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_me_sign_in).visibility = View.VISIBLE
        }

        // A null user, or any isVip other than 1, shows the non-member texts and button label.
        if (userInfo?.isVip == 1) {
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_vip_top).text = "至尊会员 V"
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_vip_bottom).text =
                "到期时间 ${userInfo?.vipExpireTime}"
            this.requireView().findViewById<TextView>(NightcoreR.id.btn_openvip).text = "查看权益"
        } else {
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_vip_top).text = "开通会员 V"
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_vip_bottom).text = "开通即享所有会员特权"
            this.requireView().findViewById<TextView>(NightcoreR.id.btn_openvip).text = "立即开通"
        }

    }

    /**
     * ss is the current streak. Each branch takes 7 consecutive entries. For example, ss 9 gives
     * indices 7..13, which are days 8 to 14. From 28 upward it takes the rest, days 29 and 30 of
     * the 30-entry list. subList returns a view over sginReward, not a copy.
     */
    fun signInSum(ss: Int) {
        // With no reward list yet, this requests one. onSginRewardList redraws the grid once the
        // list arrives.
        if (sginReward.size > 0) {
            this.requireView().findViewById<TextView>(NightcoreR.id.tv_signin_sum).text =
                "已连续签到" + ss + " 天"
            var showSigninBean: MutableList<SginRewardBean> = ArrayList<SginRewardBean>()
            // Show the 7-day week the current streak falls into
            if (ss < 7) {
                showSigninBean = sginReward.subList(0, 7)
            } else if (ss < 14) {
                showSigninBean = sginReward.subList(7, 14)
            } else if (ss < 21) {
                showSigninBean = sginReward.subList(14, 21)
            } else if (ss < 28) {
                showSigninBean = sginReward.subList(21, 28)
            } else {
                showSigninBean = sginReward.subList(28, sginReward.size)
            }
            // The layout manager and adapter are set again on every call; 7 columns put one week
            // in a row.
            this.requireView().findViewById<RecyclerView>(NightcoreR.id.pop_dailysignin_recyclerView)
                .layoutManager = GridLayoutManager(this.context, 7)
            this.requireView().findViewById<RecyclerView>(NightcoreR.id.pop_dailysignin_recyclerView).adapter = signInAdapter

            // The adapter receives the streak along with the week's entries.
            signInAdapter.addAllData(showSigninBean, ss)
        } else {
            mePresenter?.getSginRewardList()
        }
    }


    override fun onClick(v: View?) {
        // Two when blocks test the same id; each id appears in only one of them.
        when (v?.id) {
            R.id.ll_wallet -> this.startActivity(WalletActivity.createIntent(this.requireActivity()))
            R.id.btn_openvip -> this.startActivity(MemberCentreActivity.createIntent(this.requireActivity()))
            R.id.ll_user_info -> this.startActivity(UserInfoActivity.createIntent(this.requireActivity()))
            R.id.ll_realname -> this.startActivity(AuthenticationActivity.createIntent(this.requireActivity()))
            R.id.ll_user_favourite -> this.startActivity(LikeMeActivity.createIntent(this.requireActivity()))
            R.id.ll_user_follow -> this.startActivity(UserFlollowActivity.createIntent(this.requireActivity()))
            R.id.ll_user_footprint -> this.startActivity(UserFootprintActivity.createIntent(this.requireActivity()))
            R.id.tv_me_sign_in ->{
                // Only an explicit 0 triggers the request. A null user or an already-signed day
                // does nothing.
                if(userInfo?.todayIsSign==0){
                    mePresenter?.userSign()
                }
            }
        }

        when (v?.id) {
            R.id.item_behavior -> this.startActivity(UserBehaviorActivity.createIntent(this.requireActivity()))
            R.id.item_cservice -> this.startActivity(CustomerServiceActivity.createIntent(this.requireActivity()))
            R.id.item_setting -> this.startActivity(SettingActivity.createIntent(this.requireActivity()))
            R.id.item_suggest -> this.startActivity(SettingActivity.createIntent(this.requireActivity(), SettingActivity.FRAGMENT_FEEDBACK))
            R.id.item_earn -> {
                // The current login token, possibly null, is appended to a fixed share page
                // address.
                val infos = "https://www.share-host.example/share/testshare/share.html?token=" + LocalCacheManager.getInstance().tokeninfo?.token
                val title = "邀请赚钱"
                // The third argument 33 is passed through unchanged.
                this.startActivity(WebActivity.createIntent(this.requireActivity(), infos, title, 33))
            }

            R.id.item_vipcentre -> this.startActivity(MemberCentreActivity.createIntent(this.requireActivity()))
            R.id.item_noble -> this.startActivity(NoblemanActivity.createIntent(this.requireActivity()))
            R.id.item_taskcentre -> this.startActivity(TaskActivity.createIntent(this.requireActivity()))
        }
    }

    companion object {

    }

    /**
     * Called by SignInAdapter when a grid day is tapped.
     */
    override fun onSignIn() {
        popDailySignIn()
    }

    /**
     * Passes the whole 30-day list and the streak to the popup. clickSignIn sends the sign-in
     * request; userSign is the MeView callback that then updates the streak.
     */
    fun popDailySignIn() {
        // With no user the streak is taken as 0, as in initUserInfo.
        val dailySignInPopWindow =
            DailySignInPopWindow(this.requireActivity(), userInfo?.signDays ?: 0, sginReward)
        val dailySignCallback = object : DailySignCallback {
            override fun clickSignIn() {
                // 签到
                mePresenter?.userSign()
            }

            override fun clickClose() {
                // Dismisses only if the popup is still showing.
                if (dailySignInPopWindow.isShowing) {
                    dailySignInPopWindow.dismiss()
                }
            }
        }
        dailySignInPopWindow.setDailySignCallback(dailySignCallback)
        dailySignInPopWindow.showPopupWindow(this.requireView().findViewById<NestedScrollView>(NightcoreR.id.fragment_me_layout))
    }

    /**
     * Shows the same success popup as userSign, but with values given by the caller instead of a
     * lookup in sginReward.
     */
    fun popSignInSuccess(day: Int, giftId: Int, num: Int) {
        val signInPopWindow = SignInPopWindow(this.requireActivity(), day, giftId, num)
        val signSuccessPopCallback = object : SignSuccessPopCallback {
            override fun clickClose() {
                if (signInPopWindow.isShowing) {
                    signInPopWindow.dismiss()
                }
            }
        }
        signInPopWindow.setSignSuccessPopCallback(signSuccessPopCallback)
        signInPopWindow.showPopupWindow(this.requireView().findViewById<NestedScrollView>(NightcoreR.id.fragment_me_layout))
    }

    /**
     * Called by the gift popup; the result comes back through onreceiveNewUserGiftSuccess or
     * onFail.
     */
    override fun clickReceive() {
        mePresenter?.receiveNewUserGift()
    }

    override fun clickClose() {
        // This is the gift popup's close callback. The clickClose methods in the anonymous objects
        // above belong to the other popups.
        newUserGiftBagPopWindow?.close()
    }

    override fun onDestroyView() {
        // Stops autoplay and releases the banner before super.onDestroyView, while requireView
        // still returns the view.
        this.requireView().findViewById<Banner>(NightcoreR.id.me_banner).stopAutoPlay()
        this.requireView().findViewById<Banner>(NightcoreR.id.me_banner).releaseBanner()
        super.onDestroyView()
    }
}
