/*
 * Shows a paged list of BeautyFaceBean items as two stacked cards that the user swipes away one at
 * a time. initData creates the presenter and requests page 1. The presenter's getBeautyPage
 * callback fills listpic, and showCurrent binds listpic[positon] to the front layout and the next
 * item to the layout behind it. onTouch drags the front card and, on release, either snaps it back
 * or fades it out. About 600 ms later it advances positon and swaps which layout is in front, so
 * the two layouts take turns. The fields positon, currentShow, mLoading, mSwitching and
 * mReachedEnd carry the state between these steps, and the next page is requested once
 * listpic.size minus positon falls to pageSize/2.
 */
package com.quadetec.nightcore.view.activity.beauty_face

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.quadetec.nightcore.view.activity.RankActivity
import com.quadetec.nightcore.view.dialog.StarfaceRulePopWindow
import kotlinx.android.synthetic.main.activity_starface_appraise.*
import kotlin.math.abs

class StarfaceAppraiseActivity : BaseActivity(), View.OnClickListener, StarfaceAppraiseView, View.OnTouchListener {
    override fun layoutId(): Int {
        return R.layout.activity_starface_appraise
    }

    companion object {
        /**
         * Builds the explicit intent that callers use to open this screen; it carries no extras.
         */
        fun createIntent(context: Context):Intent{
            var intent = Intent(context,StarfaceAppraiseActivity::class.java)
            return intent
        }
    }
    override fun init() {
        // The title bar's back button just closes the screen.
        titlebar.leftImageButton.setOnClickListener(View.OnClickListener {
            finish()
        })
        tv_wanfaguize.setOnClickListener(this)
        tv_faceChallenge.setOnClickListener(this)
        tv_rank.setOnClickListener(this)
        // Sizes the header image before any data arrives; see adapterBgPic.
        adapterBgPic()
        // Both card layouts share one touch listener. onTouch acts on currentView rather than on
        // the view it is given, so a drag only moves whichever card is in front.
        show_layout_1.setOnTouchListener(this)
        show_layout_2.setOnTouchListener(this)
        show_layout_1.setOnClickListener(this)
        show_layout_2.setOnClickListener(this)
    }


    /**
     * Resets paging to the first item on layout 1, then creates the presenter and an empty listpic
     * before load(). Both must exist first, because load() dereferences mPresenter with !! and the
     * page callback dereferences listpic.
     */
    override fun initData() {
        positon = 0
        currentShow = 1
        mPresenter = StarfaceAppraisePresenter(this)
        listpic = mutableListOf<BeautyFaceBean>()
        load()
    }

    /**
     * Index into listpic of the item on the front card; the card behind shows positon + 1.
     */
    var positon = 0
    /**
     * Requests currentPage from the presenter unless a request is already out. getBeautyPage or
     * onFail clears mLoading again, so after a failure the next call asks for the same page
     * number.
     */
    fun load(){
        if (mLoading) return
        mLoading = true
        mPresenter!!.getBeautyPage(currentPage)
    }


    private var TAG = "StarfaceAppraiseActivity"
    private var mDownX = 0f
    private var mDownY = 0f
    /**
     * Next page to request; starts at 1 and only getBeautyPage advances it.
     */
    private var currentPage = 1
    /**
     * Used only for the prefetch threshold: with 10, load() runs once five or fewer items remain,
     * counting from the front card onward.
     */
    private var pageSize = 10
    /**
     * Id of the item on the front card, set by showCurrent.
     */
    private var currentDataId = 0
    private var mLoading = false
    /**
     * True from the start of a swipe-away until its timer finishes, so a second release in that
     * window does nothing.
     */
    private var mSwitching = false
    /**
     * Set when the last card was swiped away and the empty view is showing; getBeautyPage clears
     * it once more items arrive.
     */
    private var mReachedEnd = false


    /**
     * Only the first page replaces the list and draws the first cards. Later pages are appended
     * behind what is already showing, or shown at once if the empty view replaced the last card. currentPage goes up only after a response arrives, so load()
     * asks for the page after the last one received.
     */
    override fun getBeautyPage(body: BeautyFaceBodyBean) {
        // Cleared first so the next load() call can request the following page.
        mLoading = false
        if(currentPage ==1){
            listpic?.clear()
            listpic?.addAll(body.list)
            showCurrent()
        }else{
            listpic?.addAll(body.list)
            // Example: the last card, at positon 9 of 10, was swiped away; page 2 adds 10 items,
            // 20 > 10, so positon becomes 10 and the other layout comes to the front with that
            // item.
            if (mReachedEnd && listpic!!.size > positon + 1) {
                mReachedEnd = false
                show_layout_nodata?.setVisibility(View.GONE)
                positon = positon + 1
                currentShow = if (currentShow == 1) 2 else 1
                showCurrent()
            }
        }
        currentPage++
    }
    /**
     * Which layout holds the front card: 1 for show_layout_1 and 2 for show_layout_2; every swipe
     * flips it.
     */
    var currentShow = 1
    override fun getMyBeautyPage(body: BeautyFaceBodyBean) {

    }

    override fun addMyBeauty() {

    }

    override fun deleteMyBeauty() {

    }



    /**
     * Clears the in-flight flag without advancing currentPage, then shows the message as a toast.
     */
    override fun onFail(msg: String) {
        mLoading = false
        toastTopShort(msg)
    }
    /**
     * Minimum horizontal travel in pixels for a release near either edge to count as a swipe.
     */
    private var mTouchSlop = 300F
    /**
     * Items received so far, in page order; null until initData, and only this class can replace
     * it.
     */
    var listpic:MutableList<BeautyFaceBean>?=null
        private set
    /**
     * The layout currently in front; onTouch drags and fades it.
     */
    var currentView:View?=null
    /**
     * Binds listpic[positon] to the layout chosen by currentShow and brings that layout to the
     * front. It then fills the other layout with listpic[positon + 1] so it waits underneath, or
     * hides that layout when no next item exists. Does nothing when positon is past the end. Each
     * shown item needs a non-null id and address, since both are read with !!.
     */
    fun showCurrent(){
        if(listpic!!.size>positon){
            currentDataId = listpic!![positon].id!!
            var pic0 = listpic?.get(positon)?.avatar?:""
            if(currentShow==1) {
                show_layout_1.visibility = View.VISIBLE
                currentView = show_layout_1
                currentView!!.bringToFront()
                Glide.with(this).load(ImageUrlHelp.master_webp(pic0)).into(show_layout_1.findViewById(R.id.show_pic))
                currentView!!.findViewById<TextView>(R.id.user_name).text = listpic?.get(positon)?.nickname
                currentView!!.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon)?.age.toString())
                // Any gender value other than Const.SEX_NAN gets the female icon, background and
                // age colour.
                if (listpic?.get(positon)?.gender == Const.SEX_NAN) {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nan_8dp))
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                } else {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nv_8dp))
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                }
                // A null or blank city result hides the address line instead of showing empty
                // text.
                val town = (PostalCodeToAddressUtil.instantce()).toCity(listpic?.get(positon)?.address!!)
                if (town.isNullOrBlank()) {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                } else {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                    currentView!!.findViewById<TextView>(R.id.user_addr).text = town
                }
                // Preloads the next item into the back layout, so it is already drawn when the
                // front card fades.
                if (listpic!!.size > positon + 1) {
                    show_layout_2.visibility = View.VISIBLE
                    Glide.with(this).load(ImageUrlHelp.master_webp(listpic?.get(positon + 1)?.avatar
                            ?: "")).into(show_layout_2.findViewById(R.id.show_pic))
                    show_layout_2.findViewById<TextView>(R.id.user_name).setText(listpic?.get(positon + 1)?.nickname)
                    show_layout_2.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon + 1)?.age.toString())
                    if (listpic?.get(positon + 1)?.gender == Const.SEX_NAN) {
                        show_layout_2.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                        show_layout_2.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nan_8dp))
                        show_layout_2.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                    } else {
                        show_layout_2.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                        show_layout_2.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nv_8dp))
                        show_layout_2.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                    }
                    val town2 = (PostalCodeToAddressUtil.instantce()).toCity(listpic?.get(positon + 1)?.address!!)
                    if (town2.isNullOrBlank()) {
                        show_layout_2.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                    } else {
                        show_layout_2.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                        show_layout_2.findViewById<TextView>(R.id.user_addr).text = town2
                    }
                } else {
                    // With no next item the back layout is hidden, leaving only the last card.
                    show_layout_2.visibility = View.GONE
                }
            }else{
                // Mirror of the branch above, with the two layouts swapped.
                show_layout_2.visibility = View.VISIBLE
                currentView = show_layout_2
                currentView!!.bringToFront()
                Glide.with(this).load(ImageUrlHelp.master_webp(pic0)).into(show_layout_2.findViewById(R.id.show_pic))
                currentView!!.findViewById<TextView>(R.id.user_name).text = listpic?.get(positon)?.nickname
                currentView!!.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon)?.age.toString())
                if (listpic?.get(positon)?.gender == Const.SEX_NAN) {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nan_8dp))
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                } else {
                    currentView!!.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                    currentView!!.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nv_8dp))
                    currentView!!.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                }
                val town = (PostalCodeToAddressUtil.instantce()).toCity(listpic?.get(positon)?.address!!)
                if (town.isNullOrBlank()) {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                } else {
                    currentView!!.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                    currentView!!.findViewById<TextView>(R.id.user_addr).text = town
                }
                if (listpic!!.size > positon + 1) {
                    show_layout_1.visibility = View.VISIBLE
                    Glide.with(this).load(ImageUrlHelp.master_webp(listpic?.get(positon + 1)?.avatar
                            ?: "")).into(show_layout_1.findViewById(R.id.show_pic))
                    show_layout_1.findViewById<TextView>(R.id.user_name).text = listpic?.get(positon + 1)?.nickname
                    show_layout_1.findViewById<TextView>(R.id.user_age).setText(listpic?.get(positon + 1)?.age.toString())
                    if (listpic?.get(positon + 1)?.gender == Const.SEX_NAN) {
                        show_layout_1.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_male)
                        show_layout_1.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nan_8dp))
                        show_layout_1.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_45c7ff))
                    } else {
                        show_layout_1.findViewById<ImageView>(R.id.user_gender).setImageResource(R.mipmap.sex_female)
                        show_layout_1.findViewById<LinearLayout>(R.id.user_gender_layout).setBackground(getDrawable(R.drawable.bg_sex_nv_8dp))
                        show_layout_1.findViewById<TextView>(R.id.user_age).setTextColor(resources.getColor(R.color.col_ff4472))
                    }
                    val town2 = (PostalCodeToAddressUtil.instantce()).toCity(listpic?.get(positon + 1)?.address!!)
                    if (town2.isNullOrBlank()) {
                        show_layout_1.findViewById<TextView>(R.id.user_addr).visibility = View.GONE
                    } else {
                        show_layout_1.findViewById<TextView>(R.id.user_addr).visibility = View.VISIBLE
                        show_layout_1.findViewById<TextView>(R.id.user_addr).text = town2
                    }
                } else {
                    show_layout_1.visibility = View.GONE
                }
            }

        }
    }


    /**
     * Returning true on ACTION_DOWN is what makes the view keep sending the MOVE and UP events of
     * the same gesture; every other action returns false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.actionMasked) {
            //按住事件发生后执行代码的区域
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // scrollTo offsets the card's content by the finger's travel with the sign
                // reversed, so the content follows the finger. On release the offset is either
                // reset to 0,0 or kept until the fade ends.
                currentView?.scrollTo((mDownX - event.x).toInt(), (mDownY - event.y).toInt())
                return false
            }
            //释放按住事件后执行代码的区域
            MotionEvent.ACTION_UP -> {
                // 横向滑动距离足够时淡出当前卡片并切换到下一张
                if ((event.x < 400f && abs(mDownX - event.x) > 500f) || (abs(mDownX - event.x) > mTouchSlop && (event.x <= 150f || event.x >= 900f))) {
                    if (mSwitching) return false
                    mSwitching = true
                    // The fade runs from 1 to 0 and back to 1 over 1200 ms, so the 600 ms timer
                    // below fires about when the card is fully transparent.
                    val yAnim0: ObjectAnimator = ObjectAnimator.ofFloat(currentView, "alpha", 1f, 0f, 1f);
                    yAnim0.duration = 1200
                    yAnim0.start();
                    var countDownTimer = object : CountDownTimer(600, 10) {
                        override fun onTick(ms: Long) {

                        }

                        // Runs after 600 ms: hides the faded card and resets its offset, then
                        // either advances to the next item or shows the empty view. When it
                        // advances, the old front layout becomes the back card, since showCurrent
                        // fills it with positon + 1 or hides it.
                        override fun onFinish() {
                            mSwitching = false
                            currentView?.scrollTo(0, 0)
                            currentView?.setVisibility(View.INVISIBLE)
                            Log.e(TAG, "listpic?.size!!" + "  " + listpic!!.size)
                            Log.e(TAG, "positon" + "  " + positon)
                            if (listpic!!.size > positon + 1) {

                                positon = positon + 1
                                if(currentShow==1){
                                    currentShow = 2
                                }else{
                                    currentShow = 1
                                }
                                showCurrent()
                                // Prefetch example: with 10 items, moving from positon 4 to 5
                                // leaves 10 - 5 = 5 <= 5, so the next page is requested; mLoading
                                // keeps later swipes from asking twice.
                                if (listpic!!.size - positon <= pageSize/2) {
                                    load()
                                }
                            } else {
                                // No next item: positon stays on the last item, and getBeautyPage
                                // uses mReachedEnd to bring a card back when a later page arrives.
                                show_layout_1?.setVisibility(View.GONE)
                                show_layout_2?.setVisibility(View.GONE)
                                show_layout_nodata?.setVisibility(View.VISIBLE)
                                mReachedEnd = true
                            }
                        }
                    }.start()
                } else {
                    // The swipe was too short, so the card snaps back to where it started.
                    currentView?.scrollTo(0, 0)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                return false
            }
            //其他操作
            else -> return false
        }
        return false
    }

    /**
     * Chooses by the clicked view's id: opens the challenge upload screen or the rank screen, or
     * shows the rules popup anchored to framelayout_starface.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_faceChallenge -> {
                startActivity(UploadFaceVideoActivity.createIntent(this))
            }
            R.id.tv_rank -> {
                startActivity(RankActivity.createIntent(this))
            }
            R.id.tv_wanfaguize -> {
                var popWindow = StarfaceRulePopWindow(this)
                popWindow.showPopupWindow(framelayout_starface)
            }
        }
    }

    private var mPresenter: StarfaceAppraisePresenter? = null

    /**
     * Sets the header image to the full screen width at a 360:264 ratio; e.g. a screen 1080 px
     * wide gives 1080 * 264 / 360 = 792 px of height.
     */
    fun adapterBgPic() {
        var outMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(outMetrics)
        // 屏幕宽度（像素）
        val width = outMetrics.widthPixels
        var height = (width * 1.0 * 264) / 360
        iv_bg_img.layoutParams = FrameLayout.LayoutParams(width, height.toInt())
    }
}
