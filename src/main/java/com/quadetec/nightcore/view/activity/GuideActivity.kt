/*
 * Runs a three-page intro pager with one indicator image per page, then sends the user to
 * StartLoginActivity. onCreate calls LocalCacheManager.instance.appRun, hides the system bars and
 * sets the layout. It then calls initData before init, because init selects bottomArray[0], which
 * initData fills. onPageSelected moves the selected state between indicators and shows the login
 * button only on the last page. The skip button stays visible throughout, and either button opens
 * login and finishes this activity.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.activity.login.StartLoginActivity
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : AppCompatActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {
    // The selected indicator; onPageSelected clears its state before it selects the new one.
    private var currentView: View? = null
    // Indicator images in page order; the index must match the pager position, since
    // onPageSelected reads bottomArray[position].
    private var bottomArray: ArrayList<ImageView> = ArrayList()
    // Position of the last of pages 0, 1 and 2; reaching it shows the login button.
    private val ENDINDEX = 2

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, GuideActivity::class.java)
            return intent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocalCacheManager.instance.appRun()
        hideBottomUIMenu()
        setContentView(layoutId())
        // Order matters: init reads bottomArray[0], so initData must fill the list first or init
        // throws IndexOutOfBoundsException.
        initData()
        init()
    }

    private fun init() {
        btn_go_login.visibility = View.GONE
        btn_skip.visibility = View.VISIBLE
        val mViewList = mutableListOf<View>()
        val lf = layoutInflater
        // Inflated without a parent; the adapter adds each view to the pager when its page is
        // created.
        val view1 = lf.inflate(R.layout.layout_indicator_first, null)
        val view2 = lf.inflate(R.layout.layout_indicator_aflter, null)
        val view3 = lf.inflate(R.layout.layout_indicator_last, null)
        //加入集合
        mViewList.add(view1)
        mViewList.add(view2)
        mViewList.add(view3)
        in_viewpager.adapter = ViewPagerAdapter(mViewList)
        in_viewpager.addOnPageChangeListener(this)
        btn_skip.setOnClickListener(this)
        btn_go_login.setOnClickListener(this)
        currentView = bottomArray[0]
        bottomArray[0].isSelected = true
    }

    private fun hideBottomUIMenu() {
        val decorView = window.decorView
        // Combines layout flags that draw content behind the bars with flags that hide the status
        // and navigation bars. IMMERSIVE keeps them hidden while the user interacts, until a swipe
        // from the screen edge brings them back.
        val uiOptions =
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        decorView.systemUiVisibility = uiOptions
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    private fun layoutId(): Int {
        return R.layout.activity_guide
    }

    private fun initData() {
        bottomArray.add(bottom_indicator_first)
        bottomArray.add(bottom_indicator_after)
        bottomArray.add(bottom_indicator_last)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btn_go_login || id == R.id.btn_skip) {
            startActivity(StartLoginActivity.createIntent(this))
            // Finishing takes the guide off the back stack, so Back from the login screen does not
            // return here.
            finish()
        }
    }

    // Keeps every page view for its whole lifetime. instantiateItem adds the stored view and
    // returns that same view as the page key, which is why isViewFromObject compares identity.
    class ViewPagerAdapter(private val mViewList: List<View>) : PagerAdapter() {
        override fun getCount(): Int {
            return mViewList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mViewList[position])
            return mViewList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the view from the container but keeps it in the list, so the same view is
            // added again when the page comes back.
            container.removeView(mViewList[position])
        }

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        val view: ImageView = bottomArray[position]
        // Reselecting the current page leaves the indicator states unchanged.
        if (currentView != view) {
            currentView?.isSelected = false
            view.isSelected = true
        }
        currentView = view
        if (position == ENDINDEX) {
            btn_go_login.visibility = View.VISIBLE
        } else {
            btn_go_login.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
