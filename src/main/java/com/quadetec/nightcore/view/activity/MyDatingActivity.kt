/*
 * Shows two fragments in a ViewPager with two tab labels above it. init wires the title bar back
 * button and both tab labels, then initViewPager builds the fragment list, adapter and page
 * listener. A tab click moves the pager to its page, and any page change, from a swipe or a click,
 * reaches setUi through onPageSelected. Tab styling therefore follows the pager's current page,
 * not the click itself.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.MyDatingInterface
import com.quadetec.nightcore.network.bean.DatingListBodyBean
import com.quadetec.nightcore.network.bean.ReturnData
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.fragment.mydating.MyApplyFragment
import com.quadetec.nightcore.view.fragment.mydating.MyPublishFragment

/**
 * Page 0 is MyApplyFragment with tab tv_myapply, and page 1 is MyPublishFragment with tab
 * tv_mypublish; onClick and setUi rely on this order.
 */
class MyDatingActivity: BaseActivity(), MyDatingInterface, View.OnClickListener {

    companion object{
        /**
         * The Intent carries no extras.
         */
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, MyDatingActivity::class.java)
            return mIntent
        }
    }

    /**
     * Backs the adapter; the order of insertion in initViewPager defines the page indices.
     */
    val mList: MutableList<BaseFragment> = ArrayList()
    override fun layoutId(): Int {
        return R.layout.activity_my_dating
    }

    /**
     * Click listeners are attached first, then initViewPager sets up the pager and its page
     * listener.
     */
    override fun init() {
        findViewById<CommonTitleBar>(R.id.titlebar).getLeftImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_myapply).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_mypublish).setOnClickListener(this)
        initViewPager()
    }

    fun initViewPager(){
        val myApplyFragment = MyApplyFragment.newInstance()
        val myPublishFragment = MyPublishFragment.newInstance()
        // The !! throws if either newInstance returns null.
        mList.add(myApplyFragment!!)
        mList.add(myPublishFragment!!)
        // getItem returns the instances held in mList, so the pager shows these exact fragments.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mList[position]
            }
            override fun getCount(): Int {
                return mList.size
            }
        }
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // A limit equal to the page count (2) keeps both fragments attached while the user
        // switches pages.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        // Only onPageSelected drives the UI; the scroll callbacks only log or do nothing.
        findViewById<ViewPager>(R.id.viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                Log.i("onPageSelected", "" + position)
            }

            override fun onPageSelected(position: Int) {
                Log.i("onPageSelected", "" + position)
                setUi(position)
            }

        })
        // The pager already starts at page 0, so this does not fire onPageSelected, and the first
        // tab styling comes from the layout rather than setUi.
        findViewById<ViewPager>(R.id.viewpager).currentItem = 0
    }

    override fun initData() {
    }

    override fun getMyPublishDatingList(data: DatingListBodyBean) {
    }

    override fun getMyApplyDatingList(data: DatingListBodyBean) {
    }

    override fun cancelMyDate(data: ReturnData, id: Int) {
        TODO("Not yet implemented")
    }

    override fun deleteMyDate(data: ReturnData, id: Int) {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.tv_myapply -> {
                // The guard skips setCurrentItem when the tab's page is already showing.
                if (findViewById<ViewPager>(R.id.viewpager).getCurrentItem() != 0) {
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0)
                }
            }
            R.id.tv_mypublish -> {
                if (findViewById<ViewPager>(R.id.viewpager).getCurrentItem() != 1) {
                    findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1)
                }
            }
        }
    }

    /**
     * The selected tab gets col_333333, fake bold and a visible tip; the other gets col_666666,
     * normal weight and an INVISIBLE tip, which keeps its space. Any position other than 0 or 1
     * changes nothing.
     */
    fun setUi(position: Int){
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.tv_myapply).setTextColor(resources.getColor(R.color.col_333333))
                findViewById<TextView>(R.id.tv_myapply).paint.setFakeBoldText(true)
                findViewById<View>(R.id.tv_myapply_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mypublish).setTextColor(resources.getColor(R.color.col_666666))
                findViewById<TextView>(R.id.tv_mypublish).paint.setFakeBoldText(false)
                findViewById<View>(R.id.tv_mypublish_tip).visibility = View.INVISIBLE
            }
            1 -> {
                findViewById<TextView>(R.id.tv_myapply).setTextColor(resources.getColor(R.color.col_666666))
                findViewById<TextView>(R.id.tv_myapply).paint.setFakeBoldText(false)
                findViewById<View>(R.id.tv_myapply_tip).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_mypublish).setTextColor(resources.getColor(R.color.col_333333))
                findViewById<TextView>(R.id.tv_mypublish).paint.setFakeBoldText(true)
                findViewById<View>(R.id.tv_mypublish_tip).visibility = View.VISIBLE
            }
        }
    }
}
