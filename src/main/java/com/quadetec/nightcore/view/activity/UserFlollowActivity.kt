/*
 * Two-tab screen that switches between MyFansFragment (page 0) and MyFollowFragment (page 1) in a
 * ViewPager. init registers the clicks, then builds the pager. Tab clicks only move the pager. Its
 * onPageSelected calls setUi to restyle both tabs, so the styling follows the pager whether the
 * page changed by click or by swipe.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.view.fragment.userflollow.MyFansFragment
import com.quadetec.nightcore.view.fragment.userflollow.MyFollowFragment
import kotlinx.android.synthetic.main.activity_user_flollow.*

class UserFlollowActivity : BaseActivity(), View.OnClickListener
{

	companion object
	{
		fun createIntent(context: Context): Intent
		{
			val mIntent: Intent = Intent(context, UserFlollowActivity::class.java);
			return mIntent;
		}
	}

	// List order is the page index (0 fans, 1 follow), and onClick and setUi both rely on it.
	val mList: MutableList<BaseFragment> = ArrayList<BaseFragment>()

	override fun layoutId(): Int
	{
		return R.layout.activity_user_flollow;
	}

	override fun init()
	{
		iv_back.setOnClickListener(this);
		tv_myfollow.setOnClickListener(this);
		tv_myfans.setOnClickListener(this);
		initViewPager();
	}

	override fun initData()
	{

	}

	override fun onClick(v: View?)
	{
		// v!! throws if a null view is ever passed.
		when (v!!.id)
		{
			R.id.iv_back ->
			{
				finish();
			}

			R.id.tv_myfollow ->
			{
				// Skips the call when already on that page, so no redundant page change is made.
				if (viewpager.getCurrentItem() != 1)
				{
					viewpager.setCurrentItem(1);
				}
			}

			R.id.tv_myfans ->
			{
				if (viewpager.getCurrentItem() != 0)
				{
					viewpager.setCurrentItem(0);
				}
			}
		}
	}

	fun initViewPager()
	{
		val myFansFragment = MyFansFragment.newInstance()
		val myFollowFragment = MyFollowFragment.newInstance()

		// The !! throws if newInstance returns null.
		mList.add(myFansFragment!!)
		mList.add(myFollowFragment!!)

		val mAdapter1: FragmentPagerAdapter = object :
				FragmentPagerAdapter(getSupportFragmentManager())
		{
			override fun getItem(position: Int): Fragment
			{
				return mList.get(position)
			}

			override fun getCount(): Int
			{
				return mList.size
			}

		}
		viewpager.adapter = mAdapter1;
		// A limit equal to the page count keeps both fragments alive instead of recreating them on
		// swipe.
		viewpager.offscreenPageLimit = mList.size;
		viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener
		{
			override fun onPageScrollStateChanged(state: Int)
			{

			}

			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int)
			{
				// Logs on every scroll frame, under the same tag as onPageSelected.
				Log.i("onPageSelected", position.toString() + "");
			}

			override fun onPageSelected(position: Int)
			{
				Log.i("onPageSelected", position.toString() + "");
				setUi(position);
			}

		});
		// The pager is already at 0, so this causes no page change, and the first tab styling
		// comes from the layout rather than setUi.
		viewpager.setCurrentItem(0);
	}

	fun setUi(position: Int)
	{
		// Position 0 greys and unbolds the follow tab and hides its indicator, then darkens and
		// bolds the fans tab and shows its indicator. Position 1 mirrors this, and any other
		// position changes nothing.
		when (position)
		{
			0 ->
			{
				tv_myfollow.setTextColor(getResources().getColor(R.color.col_666666));
				tv_myfollow.paint.setFakeBoldText(false);
				tv_myfollow_tip.visibility = View.INVISIBLE;
				tv_myfans.setTextColor(getResources().getColor(R.color.col_333333));
				tv_myfans.paint.setFakeBoldText(true); // 加粗
				tv_myfans_tip.visibility = View.VISIBLE;
			}

			1 ->
			{
				tv_myfans.setTextColor(getResources().getColor(R.color.col_666666));
				tv_myfans.paint.setFakeBoldText(false);
				tv_myfans_tip.visibility = View.INVISIBLE;
				tv_myfollow.setTextColor(getResources().getColor(R.color.col_333333));
				tv_myfollow.paint.setFakeBoldText(true); // 加粗
				tv_myfollow_tip.visibility = View.VISIBLE;
			}
		}
	}
}
