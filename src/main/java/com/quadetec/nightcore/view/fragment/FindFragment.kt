/*
 * Shows a three-page swipe screen (follow, square and dating fragments) under tab labels and a
 * publish button. initViews wires the clicks, builds the pager, which opens on page 1, and sizes
 * the header image. Page changes from swipes, tab taps, an EventBus MessageEvent or a position
 * stored in PrefsHelper go through the pager's selection listener, which updates the tabs and the
 * publish icon. The event handler and onResume both reset the stored position to -1 after jumping,
 * so a pending jump is used once.
 */
package com.quadetec.nightcore.view.fragment

import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.view.Util.Cache.PrefsHelper
import com.quadetec.nightcore.view.activity.PublishActivity
import com.quadetec.nightcore.view.activity.PublishDatingActivity

import kotlinx.android.synthetic.main.fragment_find.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FindFragment : BaseFragment(), View.OnClickListener {
    var TAG = "FindFragment"
    /**
     * Pages in pager order; an index here is the page position used by onClick, setUi and the
     * stored jump position.
     */
    val mList = mutableListOf<BaseFragment>()
    var mIndexFollFragment: IndexFollFragment? = null
    var mIndexSquareFragment: IndexSquareFragment? = null

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Switches this screen to the given page; it is only delivered between onStart and onStop,
     * while the fragment is registered.
     */
    data class MessageEvent(val position: Int)

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        val position = event?.position!!
        viewpager.currentItem = position
        /**
         * Clears any stored jump so onResume won't override the page the event just chose.
         */
        PrefsHelper.saveFindFragmentDumpPosition(-1)
    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        when(v!!.id){

            R.id.index_focus_txt->{
                viewpager.currentItem = 0
            }
            R.id.index_findrecommend_txt->{
                viewpager.currentItem = 1
            }
            R.id.index_dating_txt->{
                viewpager.currentItem = 2
            }
            // The dating page (2) opens the dating publisher; pages 0 and 1 open the general one.
            R.id.publish_img->{
                if (viewpager.currentItem == 2) {
                    startActivity(PublishDatingActivity.createIntent(requireActivity()))
                } else {
                    startActivity(PublishActivity.createIntent(requireActivity()))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find
    }

    override fun initViews(view: View?) {
        publish_img.setOnClickListener(this)
        index_focus_txt.setOnClickListener(this)
        index_findrecommend_txt.setOnClickListener(this)
        index_dating_txt.setOnClickListener(this)

        initViewPager()
        adapterBgPic()
    }

    /**
     * Sizes the header image to the full screen width at a 360:264 width-to-height ratio; e.g. a
     * width of 1080 px gives a height of 1080*264/360 = 792 px.
     */
    fun adapterBgPic(){
        val outMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(outMetrics)
        //获取屏幕的宽
        val widthPixels = outMetrics.widthPixels
        val height = 1.0 * widthPixels * 264/360
        iv_bg_img.layoutParams = FrameLayout.LayoutParams(widthPixels, height.toInt())
    }

    fun initViewPager(){
        // Cleared so that a repeated call does not append a second set of pages.
        mList.clear()
        mIndexFollFragment = IndexFollFragment.newInstance()
        mIndexSquareFragment = IndexSquareFragment.newInstance()
        mList.add(mIndexFollFragment!!)
        mList.add(mIndexSquareFragment!!)
        mList.add(IndexDatingFragment())

        val adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mList[position] as Fragment
            }

            override fun getCount(): Int {
                return mList.size
            }
        }
        viewpager.adapter = adapter
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewpager.offscreenPageLimit = 2
        viewpager.setOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                Log.i("onPageSelected","$position")
                setUi(position)
                // Page 2 is the dating page, which has its own publish icon, matching the choice
                // made in onClick.
                if (position == 2){
                    publish_img.setImageResource(R.mipmap.ic_find_add_2)
                }else{
                    publish_img.setImageResource(R.mipmap.ic_find_add_1)
                }
            }
        })
        // Set after the listener is attached, so the move from the default page 0 to page 1
        // reaches setUi and the icon update.
        viewpager.currentItem = 1
    }

    /**
     * The selected tab shows its picture and hides its text, while the other two show text and
     * hide their pictures. Positions outside 0..2 change nothing.
     */
    fun setUi(position: Int) {
        when(position){
            0->{
                index_focus_pic.visibility = View.VISIBLE
                index_focus_txt.visibility = View.GONE
                index_findrecommend_pic.visibility = View.GONE
                index_findrecommend_txt.visibility = View.VISIBLE
                index_dating_pic.visibility = View.GONE
                index_dating_txt.visibility = View.VISIBLE
            }
            1->{
                index_focus_pic.visibility = View.GONE
                index_focus_txt.visibility = View.VISIBLE
                index_findrecommend_pic.visibility = View.VISIBLE
                index_findrecommend_txt.visibility = View.GONE
                index_dating_pic.visibility = View.GONE
                index_dating_txt.visibility = View.VISIBLE
            }
            2->{
                index_focus_pic.visibility = View.GONE
                index_focus_txt.visibility = View.VISIBLE
                index_findrecommend_pic.visibility = View.GONE
                index_findrecommend_txt.visibility = View.VISIBLE
                index_dating_pic.visibility = View.VISIBLE
                index_dating_txt.visibility = View.GONE
            }

        }
    }


    override fun onResume() {
        super.onResume()
        val dumpPosition = PrefsHelper.getFindFragmentDumpPosition()
        // Only a position that names an existing page is applied, so the cleared value -1 is
        // skipped. E.g. a stored 2 with three pages moves to the dating page, then resets to -1.
        if (dumpPosition >= 0 && dumpPosition < mList.size) {
            viewpager.currentItem = dumpPosition
            PrefsHelper.saveFindFragmentDumpPosition(-1)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
