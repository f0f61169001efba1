/*
 * Hosts a two-page message screen: a ViewPager holding MsgConversationFragment and
 * IntimacyFragment, two tab labels that switch pages, and a drop-down popup menu opened from
 * iv_conversation_menu. initViews wires the click listeners, builds the popup, fills the pager and
 * then sizes the header image. Every click, whether on a tab or in the popup, goes to the single
 * onClick. Page changes flow from onPageSelected into setUI. The popup can post a number on the
 * LiveDataBus key "Menu" or set and remove quiet hours through ChannelClient.
 */
package com.quadetec.nightcore.view.fragment

import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.view.Util.DipPxUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus

import io.rong.imlib.ChannelClient
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum

import com.quadetec.nightcore.view.Util.MyToastUtil

class MsgFragment : BaseFragment(), View.OnClickListener {

    /**
     * Holds the pages in order: index 0 is the conversation page and index 1 the intimacy page.
     * The tab clicks and setUI use these same indexes.
     */
    var fragmentList: MutableList<Fragment> = arrayListOf()
    /**
     * Holds the last page index that setUI applied. It starts at 0, so setUI(0) does nothing until
     * another page has been shown.
     */
    var oldIndex = 0

    var mMsgConversationFragment: MsgConversationFragment? = null
    var mIntimacyFragment: IntimacyFragment? = null
    var popupWindow: PopupWindow? = null

    /**
     * Tracks whether the menu icon last toggled the popup open. The popup's dismiss listener
     * resets it to false whenever the popup closes.
     */
    var isVisibility = false

    override fun onClick(v: View?) {
        // v!! throws on a null view. Each id handled here must have this fragment set as its click
        // listener in initViews or initTopMenu.
        when (v!!.id) {
            R.id.msg_1_txt -> {
                // Changing currentItem to a different page makes the ViewPager call
                // onPageSelected, which updates the tab look through setUI.
                if (requireView().findViewById<ViewPager>(nightId.viewpager).currentItem != 0)
                    requireView().findViewById<ViewPager>(nightId.viewpager).currentItem = 0
            }
            R.id.msg_2_txt -> {
                if (requireView().findViewById<ViewPager>(nightId.viewpager).currentItem != 1)
                    requireView().findViewById<ViewPager>(nightId.viewpager).currentItem = 1
            }
            R.id.iv_conversation_menu ->{
                when {
                    popupWindow?.isShowing == false && !isVisibility->{
                        val width: Int = DipPxUtil.dip2px(requireActivity(),140f)
                        // The x offset of -140dp places the 172dp-wide popup from 140dp left of
                        // the icon's left edge to 32dp right of it.
                        popupWindow?.showAsDropDown(requireView().findViewById<ImageView>(nightId.iv_conversation_menu),-width,0,Gravity.BOTTOM)
                    }else->{
                        popupWindow?.dismiss()
                    }
                }
                isVisibility = !isVisibility
            }
            R.id.ll_all_clear ->{
                // Posts 1 for the clear row and 2 for the read row on the "Menu" key. Observers of
                // that key tell the two actions apart by this number.
                LiveDataBus.getInstance().post("Menu").value = 1
                // Whatever this toggle leaves, dismiss then runs the dismiss listener, which sets
                // isVisibility to false.
                isVisibility = !isVisibility
                popupWindow?.dismiss()
            }
            R.id.ll_all_read ->{
                LiveDataBus.getInstance().post("Menu").value = 2
                isVisibility = !isVisibility
                popupWindow?.dismiss()
            }
            R.id.ll_close_tips ->{
                isVisibility = !isVisibility
                popupWindow?.dismiss()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_msg

    override fun initViews(view: View) {
        requireView().findViewById<TextView>(nightId.msg_1_txt).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.msg_2_txt).setOnClickListener(this)
        requireView().findViewById<ImageView>(nightId.iv_conversation_menu).setOnClickListener(this)

        initTopMenu()   // 初始化模块顶部更多选项
        initViewPager()
        adapterBgPic()  // 调整背景大小
    }

    fun adapterBgPic() {
        //图片宽高
        val outMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(outMetrics)
        val screenWidth = outMetrics.widthPixels
        //按屏幕宽度和 360:264 的宽高比计算图片高度
        val realHeight = screenWidth * 1.0 * 264 / 360
        val layoutParams = FrameLayout.LayoutParams(screenWidth, realHeight.toInt())
        requireView().findViewById<ImageView>(nightId.iv_bg_img).layoutParams = layoutParams
    }

    fun initViewPager() {
        mMsgConversationFragment = MsgConversationFragment.newInstance()
        mIntimacyFragment = IntimacyFragment.newInstance()

        fragmentList.add(mMsgConversationFragment!!)
        fragmentList.add(mIntimacyFragment!!)

        // The adapter uses childFragmentManager, so the pages belong to this fragment. getItem
        // returns the instances already in fragmentList instead of creating new ones.
        val mAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }
        }
        requireView().findViewById<ViewPager>(nightId.viewpager).adapter = mAdapter
        // With two pages, a limit of 2 keeps both pages created while either one is visible.
        requireView().findViewById<ViewPager>(nightId.viewpager).offscreenPageLimit = 2
        requireView().findViewById<ViewPager>(nightId.viewpager).setOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                Log.i("onPageSelected", "" + position);
                setUI(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The pager starts at item 0, so this line fires no onPageSelected. The first tab look is
        // whatever the views show when inflated.
        requireView().findViewById<ViewPager>(nightId.viewpager).currentItem = 0
    }


    fun setUI(index: Int) {
        if (oldIndex == index) {
            return
        }
        oldIndex = index
        when (index) { //要监听 要和getView的值一致
            0 -> {
                requireView().findViewById<ImageView>(nightId.msg_1_pic).visibility = View.VISIBLE
                requireView().findViewById<TextView>(nightId.msg_1_txt).visibility = View.GONE
                requireView().findViewById<ImageView>(nightId.msg_2_pic).visibility = View.GONE
                requireView().findViewById<TextView>(nightId.msg_2_txt).visibility = View.VISIBLE
            }
            1 -> {
                requireView().findViewById<ImageView>(nightId.msg_1_pic).visibility = View.GONE
                requireView().findViewById<TextView>(nightId.msg_1_txt).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(nightId.msg_2_pic).visibility = View.VISIBLE
                requireView().findViewById<TextView>(nightId.msg_2_txt).visibility = View.GONE
            }
        }
    }

    /** 会话模块顶部更多选项功能实现*/
    fun initTopMenu() {
        requireView().findViewById<ImageView>(nightId.iv_conversation_menu).setOnClickListener(this)
        popupWindow = PopupWindow()
        // The content is inflated with a null parent because the PopupWindow hosts it. The width
        // is fixed at 172dp and the height wraps the content.
        val popupContentView = layoutInflater.inflate(R.layout.menu_conversation_top, null)
        popupWindow?.contentView = popupContentView
        popupWindow?.width = DipPxUtil.dip2px(requireActivity(),172f)
        popupWindow?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable lets a tap outside the popup, or Back, close it, which
        // runs the dismiss listener.
        popupWindow?.isOutsideTouchable=true
        popupWindow?.isFocusable=true
        popupWindow?.setOnDismissListener { isVisibility = false }

        popupContentView.findViewById<View>(R.id.ll_all_clear).setOnClickListener(this)
        popupContentView.findViewById<View>(R.id.ll_all_read).setOnClickListener(this)
        popupContentView.findViewById<View>(R.id.ll_close_tips).setOnClickListener(this)
        // The selected state is flipped first and the new state is passed on, so true means turn
        // quiet hours on.
        popupContentView.findViewById<View>(R.id.btn_not_disturb).setOnClickListener {
            it.isSelected = !it.isSelected
            notDisturb(it.isSelected,it)
        }
    }

    fun notDisturb(open: Boolean,view: View?) {
        if (open){
            // Quiet hours start at 00:00:00 and last 23*60+59 = 1439 minutes at the blocked level,
            // covering the day up to 23:59.
            ChannelClient.getInstance().setNotificationQuietHoursLevel("00:00:00",23*60+59,
                IRongCoreEnum.PushNotificationQuietHoursLevel.PUSH_NOTIFICATION_QUIET_HOURS_LEVEL_BLOCKED,object : IRongCoreCallback.OperationCallback(){
                override fun onSuccess() {
                    MyToastUtil.ToastShort("已开启勿打扰")
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    MyToastUtil.ToastShort("网络繁忙")
                    // On failure, the button is flipped back to the state it had before the tap.
                    view?.let { it.isSelected=!it.isSelected }
                }

            })
        }else{
            ChannelClient.getInstance().removeNotificationQuietHours(object : IRongCoreCallback.OperationCallback(){
                override fun onSuccess() {
                    MyToastUtil.ToastShort("已关闭勿打扰")
                }

                override fun onError(coreErrorCode: IRongCoreEnum.CoreErrorCode?) {
                    MyToastUtil.ToastShort("网络繁忙")
                    view?.let { it.isSelected=!it.isSelected }
                }

            })
        }
    }

    override fun onDestroyView() {
        // Closes the popup while its anchor view still exists.
        popupWindow?.dismiss()
        super.onDestroyView()
    }
}
