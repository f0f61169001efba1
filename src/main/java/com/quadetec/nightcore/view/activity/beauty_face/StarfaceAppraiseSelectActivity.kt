/*
 * Presents a swipeable stack of profile cards drawn from paged server data, using two card layouts
 * that take turns being the front card while the other preloads the next profile behind it.
 * Initial data loading resets the index and requests page 1 through the presenter, whose callback
 * getBeautyPage fills listpic and draws the cards through showCurrent. Dismissing a card, either
 * by the "no like" tap or by the like confirmation arriving in addMyBeauty, plays an exit
 * animation. When that animation ends, positon advances, currentShow flips and showCurrent
 * redraws. A new page is requested once few unseen profiles remain, and the isLoading flag keeps
 * at most one page request in flight.
 */
package com.quadetec.nightcore.view.activity.beauty_face

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as NightcoreId
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.StarfaceAppraiseView
import com.quadetec.nightcore.mvp.Presenter.StarfaceAppraisePresenter
import com.quadetec.nightcore.network.bean.BeautyFaceBean
import com.quadetec.nightcore.network.bean.BeautyFaceBodyBean
import com.quadetec.nightcore.network.http.Const
import com.quadetec.nightcore.view.Util.PostalCodeToAddressUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.RankActivity
import com.quadetec.nightcore.view.dialog.StarfaceRulePopWindow

/**
 * Acts as the view half of the presenter pair, so the presenter reports results back through the
 * overridden view callbacks, and also handles every click registered in init.
 */
class StarfaceAppraiseSelectActivity : BaseActivity(), View.OnClickListener, StarfaceAppraiseView {

    companion object {
        /**
         * Builds a plain launch intent with no extras, since the screen loads all its data itself.
         */
        fun createIntent(context: Context): Intent {
            var mIntent = Intent(context, StarfaceAppraiseSelectActivity::class.java)
            return mIntent
        }
    }

    /**
     * Created in initData with this activity as its view, so presenter results arrive in
     * getBeautyPage, addMyBeauty and onFail.
     */
    var mPresenter: StarfaceAppraisePresenter? = null
    /**
     * Holds every profile loaded so far across pages, in display order; it is only ever appended
     * to, except that a non-empty first page replaces its contents.
     */
    var listpic: MutableList<BeautyFaceBean>? = null
    /**
     * Index in listpic of the profile on the front card; the back card, when shown, holds positon
     * + 1.
     */
    var positon: Int = 0
    /**
     * Number of the next page to request; getBeautyPage increments it after each delivered page,
     * and onFail leaves it so a later load retries the same page.
     */
    var currentPage: Int = 1
    /**
     * Set by load and cleared by getBeautyPage or onFail, so repeated dismissals near the end of
     * the list issue one request rather than several.
     */
    private var isLoading: Boolean = false
    /**
     * Within this class it only sets the prefetch threshold: with 5, pageSize / 2 is 2 in integer
     * division.
     */
    var pageSize: Int = 5
    /**
     * Selects which layout is in front: 1 means show_layout_1 is in front and show_layout_2
     * preloads the next profile behind it, 2 is the reverse.
     */
    var currentShow: Int = 1 //1是第一个item展示，2是第二个item展示
    /**
     * Points at the front card layout set by showCurrent; the like and dismiss handlers animate
     * this view rather than the clicked child.
     */
    var currentView: View? = null
    /**
     * Id of the front profile, refreshed by showCurrent and sent to the presenter when the like
     * frame is tapped.
     */
    var currentDataId: Int = 0

    /**
     * A first page replaces the list and redraws the cards. Later pages append, and the cards
     * pick them up on the next advance, or at once if the last card was already dismissed.
     */
    override fun getBeautyPage(body: BeautyFaceBodyBean) {
        if (currentPage == 1) {
            if (body.list.isEmpty()) {
                findViewById<View>(NightcoreId.show_layout_1).visibility = View.GONE
                findViewById<View>(NightcoreId.show_layout_2).visibility = View.GONE
                findViewById<LinearLayout>(NightcoreId.show_layout_nodata).visibility = View.VISIBLE
            } else {
                listpic?.clear()
                listpic?.addAll(body.list)
                showCurrent()
            }
        } else {
            listpic?.addAll(body.list)
            // A visible no-data layout means the last card was dismissed without positon moving,
            // so positon + 1 is the first profile of the new page; advancing and flipping
            // currentShow then brings it straight to the front.
            if (findViewById<LinearLayout>(NightcoreId.show_layout_nodata).visibility == View.VISIBLE && listpic!!.size > positon + 1) {
                findViewById<LinearLayout>(NightcoreId.show_layout_nodata).visibility = View.GONE
                positon++
                currentShow = if (currentShow == 1) 2 else 1
                showCurrent()
            }
        }
        // Incremented even when the first page comes back empty, so the next load asks for the
        // following page number.
        currentPage++
        isLoading = false
    }

    override fun getMyBeautyPage(body: BeautyFaceBodyBean) {

    }

    /**
     * Runs once the presenter confirms a like. It marks the front card's icon as collected, fades
     * both choice frames, and slides the card out to the right. At the end of that animation it
     * performs the same advance-or-empty step as the dismiss branch in onClick.
     */
    override fun addMyBeauty() {
        currentView?.findViewById<ImageView>(R.id.show_like_icon)?.setImageResource(R.mipmap.icon_collect)

        // One animation object is started on both choice frames, so they fade together.
        var tran = AnimationUtils.loadAnimation(this, R.anim.starface_tran)
        currentView?.findViewById<FrameLayout>(R.id.show_nolike)?.startAnimation(tran) //透明显示新的
        currentView?.findViewById<FrameLayout>(R.id.show_like)?.startAnimation(tran) //透明显示新的

        // The listener is attached after startAnimation, which still works because the end
        // callback fires only once the animation finishes later on the UI thread.
        var animation = AnimationUtils.loadAnimation(this, R.anim.starface_rightout)
        currentView?.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            // With 5 profiles and positon 2, positon becomes 3 and 5 - 3 = 2 is at most pageSize /
            // 2, so load() runs; at positon 2 the check gives 3 and nothing is requested.
            override fun onAnimationEnd(animation: Animation) {
                if (listpic!!.size > positon + 1) {
                    positon++
                    currentShow = if (currentShow == 1) 2 else 1
                    showCurrent()

                    if (listpic!!.size - positon <= pageSize / 2) {
                        //剩余不多时加载下一页
                        load()
                    }

                } else {
                    //已经滑到最后一个了
                    findViewById<View>(NightcoreId.show_layout_1).visibility = View.GONE
                    // Reached when the dismissed card was the last loaded profile; positon stays
                    // on it so a later page can continue from positon + 1.
                    findViewById<View>(NightcoreId.show_layout_2).visibility = View.GONE
                    findViewById<LinearLayout>(NightcoreId.show_layout_nodata).visibility = View.VISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
    }

    override fun deleteMyBeauty() {

    }

    /**
     * Clearing the flag lets the next qualifying dismissal retry the request, because currentPage
     * was not advanced.
     */
    override fun onFail(msg: String) {
        isLoading = false
    }

    override fun layoutId(): Int {
        return R.layout.activity_starface_appraise_nan
    }

    /**
     * Wires the back button to finish the screen and routes the rule, my-collection and rank
     * links, the two cards, and each card's like and no-like frames to onClick.
     */
    override fun init() {
        findViewById<CommonTitleBar>(NightcoreId.titlebar).leftImageButton.setOnClickListener {
            finish()
        }
        findViewById<TextView>(NightcoreId.tv_wanfaguize).setOnClickListener(this)
        findViewById<TextView>(NightcoreId.tv_myBeauty).setOnClickListener(this)
        findViewById<TextView>(NightcoreId.tv_rank).setOnClickListener(this)

        findViewById<View>(NightcoreId.show_layout_1).setOnClickListener(this)
        findViewById<View>(NightcoreId.show_layout_2).setOnClickListener(this)

        // Both card layouts reuse the same child ids, so their like and no-like frames must be
        // looked up inside each card; onClick then tells them apart only by id and acts on
        // currentView.
        var show_nolike1 = findViewById<View>(NightcoreId.show_layout_1).findViewById<FrameLayout>(R.id.show_nolike)
        var show_like1 = findViewById<View>(NightcoreId.show_layout_1).findViewById<FrameLayout>(R.id.show_like)
        var show_nolike2 = findViewById<View>(NightcoreId.show_layout_2).findViewById<FrameLayout>(R.id.show_nolike)
        var show_like2 = findViewById<View>(NightcoreId.show_layout_2).findViewById<FrameLayout>(R.id.show_like)

        show_nolike1.setOnClickListener(this)
        show_like1.setOnClickListener(this)
        show_nolike2.setOnClickListener(this)
        show_like2.setOnClickListener(this)
    }

    /**
     * listpic must exist before load() because the page callback writes into it; positon and
     * currentShow start at the first profile on show_layout_1.
     */
    override fun initData() {
        positon = 0
        currentShow = 1
        mPresenter = StarfaceAppraisePresenter(this)
        listpic = ArrayList<BeautyFaceBean>()
        currentPage = 1
        load()
    }

    /**
     * Does nothing while a request is outstanding; otherwise it marks loading and asks the
     * presenter for currentPage, with the result arriving in getBeautyPage or onFail.
     */
    fun load() {
        if (isLoading) return
        isLoading = true
        mPresenter?.getBeautyPage(currentPage)
    }

    /**
     * Draws listpic[positon] on the layout chosen by currentShow and brings it to the front. It
     * then fills the other layout with listpic[positon + 1], or hides that layout when no next
     * profile is loaded, and does nothing at all when positon is past the end. The two branches
     * are mirror images that differ only in which layout is front.
     */
    fun showCurrent() {
        if (listpic!!.size > positon) {
            // Saved here so a like tap reports the profile actually on the front card.
            currentDataId = listpic?.get(positon)?.id!!
            var currentUrl = listpic?.get(positon)?.avatar ?: ""
            if (currentShow == 1) {
                //展示第一个item
                currentView = findViewById<View>(NightcoreId.show_layout_1)
                // bringToFront puts this card above the other layout, because the two layouts swap
                // roles on every advance.
                currentView!!.bringToFront()
                currentView!!.visibility = View.VISIBLE
                // The icon is reset because the card may still show the collected state from the
                // previous profile it held.
                currentView!!.findViewById<ImageView>(R.id.show_like_icon).setImageResource(R.mipmap.icon_collect_no)
                var imgurl = currentUrl
                Glide.with(this).load(ImageUrlHelp.master_webp(imgurl)).into(
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<ImageView>(R.id.show_pic))

                currentView!!.findViewById<TextView>(R.id.user_name).setText(listpic?.get(positon)?.nickname)
                currentView!!.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon)?.age.toString())
                // A gender equal to Const.SEX_NAN gets the male icon, the nan background and the
                // col_45c7ff age colour, and any other value gets the female set.
                var isNan = listpic?.get(positon)?.gender == Const.SEX_NAN
                if (isNan) {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout)
                            .background = getDrawable(R.drawable.bg_sex_nan_8dp)
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                } else {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout)
                            .background = getDrawable(R.drawable.bg_sex_nv_8dp)
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                }

                // The stored address is converted to a city name, and a null or blank result hides
                // the address line instead of showing an empty field.
                var toCity = PostalCodeToAddressUtil.instantce().toCity(listpic?.get(positon)?.address!!)
                if (toCity == null || toCity.isBlank()) {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                } else {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                    currentView!!.findViewById<TextView>(R.id.user_addr).setText(toCity)
                }

                // Preloading the next profile behind the front card means that, after the swap,
                // only the new back card has to be filled before it shows.
                if (listpic!!.size > positon + 1) {
                    findViewById<View>(NightcoreId.show_layout_2).visibility = View.VISIBLE
                    var nextUrl = listpic?.get(positon + 1)?.avatar ?: ""

                    findViewById<View>(NightcoreId.show_layout_2).findViewById<ImageView>(R.id.show_like_icon).setImageResource(R.mipmap.icon_collect_no)
                    var imgurl = nextUrl
                    Glide.with(this).load(ImageUrlHelp.master_webp(imgurl)).into(
                            findViewById<View>(NightcoreId.show_layout_2).findViewById<ImageView>(R.id.show_pic))

                    findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_name).setText(listpic?.get(positon + 1)?.nickname)
                    findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon + 1)?.age.toString())
                    var isNan = listpic?.get(positon + 1)?.gender == Const.SEX_NAN
                    if (isNan) {
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<LinearLayout>(R.id.user_gender_layout)
                                .background = getDrawable(R.drawable.bg_sex_nan_8dp)
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                    } else {
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<LinearLayout>(R.id.user_gender_layout)
                                .background = getDrawable(R.drawable.bg_sex_nv_8dp)
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                    }

                    var toCity = PostalCodeToAddressUtil.instantce().toCity(listpic?.get(positon + 1)?.address!!)
                    if (toCity == null || toCity.isBlank()) {
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                    } else {
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<TextView>(R.id.user_addr).setText(toCity)
                    }

                } else {
                    // No next profile is loaded, so the back layout is hidden; dismissing the
                    // front card then ends on the no-data layout.
                    findViewById<View>(NightcoreId.show_layout_2).visibility = View.GONE
                }
            } else {
                // Same steps as the first branch with the layouts swapped: show_layout_2 is the
                // front card and show_layout_1 holds the next profile.
                currentView = findViewById<View>(NightcoreId.show_layout_2)
                currentView!!.bringToFront()
                currentView!!.visibility = View.VISIBLE
                currentView!!.findViewById<ImageView>(R.id.show_like_icon).setImageResource(R.mipmap.icon_collect_no)
                var imgurl = currentUrl
                Glide.with(this).load(ImageUrlHelp.master_webp(imgurl)).into(
                        findViewById<View>(NightcoreId.show_layout_2).findViewById<ImageView>(R.id.show_pic))

                currentView!!.findViewById<TextView>(R.id.user_name).setText(listpic?.get(positon)?.nickname)
                currentView!!.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon)?.age.toString())
                var isNan = listpic?.get(positon)?.gender == Const.SEX_NAN
                if (isNan) {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout)
                            .background = getDrawable(R.drawable.bg_sex_nan_8dp)
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                } else {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout)
                            .background = getDrawable(R.drawable.bg_sex_nv_8dp)
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                }

                var toCity = PostalCodeToAddressUtil.instantce().toCity(listpic?.get(positon)?.address!!)
                if (toCity == null || toCity.isBlank()) {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                } else {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                    currentView!!.findViewById<TextView>(R.id.user_addr).setText(toCity)
                }

                // Same rule as the other branch: the back card shows positon + 1 only when that
                // index exists in listpic.
                if (listpic!!.size > positon + 1) {
                    findViewById<View>(NightcoreId.show_layout_1).visibility = View.VISIBLE
                    var nextUrl = listpic?.get(positon + 1)?.avatar ?: ""

                    findViewById<View>(NightcoreId.show_layout_1).findViewById<ImageView>(R.id.show_like_icon).setImageResource(R.mipmap.icon_collect_no)
                    var imgurl = nextUrl
                    Glide.with(this).load(ImageUrlHelp.master_webp(imgurl)).into(
                            findViewById<View>(NightcoreId.show_layout_1).findViewById<ImageView>(R.id.show_pic))

                    findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_name).setText(listpic?.get(positon + 1)?.nickname)
                    findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon + 1)?.age.toString())
                    var isNan = listpic?.get(positon + 1)?.gender == Const.SEX_NAN
                    if (isNan) {
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<LinearLayout>(R.id.user_gender_layout)
                                .background = getDrawable(R.drawable.bg_sex_nan_8dp)
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                    } else {
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<LinearLayout>(R.id.user_gender_layout)
                                .background = getDrawable(R.drawable.bg_sex_nv_8dp)
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                    }

                    var toCity = PostalCodeToAddressUtil.instantce().toCity(listpic?.get(positon + 1)?.address!!)
                    if (toCity == null || toCity.isBlank()) {
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                    } else {
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                        findViewById<View>(NightcoreId.show_layout_1).findViewById<TextView>(R.id.user_addr).setText(toCity)
                    }

                } else {
                    findViewById<View>(NightcoreId.show_layout_1).visibility = View.GONE
                }
            }

        }
    }

    /**
     * Dispatches clicks by view id; v is assumed non-null. The like and no-like ids are shared by
     * both cards, so each branch acts on currentView whichever card was tapped.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            // Dismisses without liking: the card slides out to the left and advances at once, with
            // no presenter call.
            R.id.show_nolike -> {
                var tran = AnimationUtils.loadAnimation(this, R.anim.starface_tran) //透明显示新的
                currentView?.findViewById<FrameLayout>(R.id.show_nolike)?.startAnimation(tran)
                currentView?.findViewById<FrameLayout>(R.id.show_like)?.startAnimation(tran)

                // The end handler matches the one in addMyBeauty: it advances and prefetches when
                // more profiles remain, or hides both cards and shows the no-data layout.
                var animation = AnimationUtils.loadAnimation(this, R.anim.starface_leftout)
                currentView?.startAnimation(animation)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {

                    }

                    override fun onAnimationEnd(animation: Animation) {
                        if (listpic!!.size > positon + 1) {
                            positon++
                            currentShow = if (currentShow == 1) 2 else 1
                            showCurrent()

                            if (listpic!!.size - positon <= pageSize / 2) {
                                //剩余不多时加载下一页
                                load()
                            }

                        } else {
                            //已经滑到最后一个了
                            findViewById<View>(NightcoreId.show_layout_1).visibility = View.GONE
                            findViewById<View>(NightcoreId.show_layout_2).visibility = View.GONE
                            findViewById<LinearLayout>(NightcoreId.show_layout_nodata).visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                })


            }
            // Only sends the like request. The slide-out and advance wait for the presenter to
            // call addMyBeauty, so the card stays in place if the request does not succeed.
            R.id.show_like -> {
                mPresenter?.addMyBeauty(currentDataId)
            }
            // Shows the rules pop-up anchored to the screen's root container.
            R.id.tv_wanfaguize -> {
                var starfaceRulePopWindow = StarfaceRulePopWindow(this)
                starfaceRulePopWindow.showPopupWindow(findViewById<RelativeLayout>(NightcoreId.framelayout_starface))
            }
            R.id.tv_myBeauty -> {
                startActivity(StarfaceMyBeautyActivity.createIntent(this))
            }
            R.id.tv_rank -> {
                startActivity(RankActivity.createIntent(this))
            }
        }
    }


}
