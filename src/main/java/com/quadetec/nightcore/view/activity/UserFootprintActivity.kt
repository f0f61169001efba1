/*
 * Two-tab screen that switches between UserFootprintFragment (page 0, tab tv_lookme) and
 * VisitorFragment (page 1, tab tv_lookwho) in a ViewPager. init registers the clicks, then builds
 * the pager. Tab clicks move the pager, and onPageSelected calls setUi to restyle the tabs, so
 * styling stays in sync for both clicks and swipes. fragmentList order defines the page indices
 * that onClick and setUi assume.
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
import com.quadetec.nightcore.view.fragment.userfootprint.UserFootprintFragment
import com.quadetec.nightcore.view.fragment.userfootprint.VisitorFragment
import kotlinx.android.synthetic.main.activity_user_footprint.*

class UserFootprintActivity : BaseActivity(), View.OnClickListener
{


	companion object
	{

		fun createIntent(context: Context): Intent
		{
			val intent = Intent(context, UserFootprintActivity::class.java);
			return intent;
		}
	}


	// Index 0 is UserFootprintFragment and index 1 is VisitorFragment, and reordering would swap
	// which tab opens which page.
	val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()

	override fun layoutId(): Int
	{
		return R.layout.activity_user_footprint;
	}

	override fun init()
	{
		iv_back.setOnClickListener(this)
		tv_lookwho.setOnClickListener(this)
		tv_lookme.setOnClickListener(this)
		initViewPager();
	}

	override fun initData()
	{

	}

	fun initViewPager()
	{
		val userFootprintFragment = UserFootprintFragment.newInstance()
		val visitorFragment = VisitorFragment.newInstance()

		fragmentList.add(userFootprintFragment)
		fragmentList.add(visitorFragment)

		val mAdapter1: FragmentPagerAdapter = object :
				FragmentPagerAdapter(getSupportFragmentManager())
		{
			override fun getItem(position: Int): Fragment
			{
				return fragmentList.get(position)
			}

			override fun getCount(): Int
			{
				return fragmentList.size
			}

		}
		viewpager.adapter = mAdapter1;
		// Keeping every page offscreen means neither fragment is destroyed when the other is
		// shown.
		viewpager.offscreenPageLimit = fragmentList.size;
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
		// The pager already starts at 0, so no page change fires, and the initial tab styling
		// comes from the layout.
		viewpager.setCurrentItem(0);
	}

	override fun onClick(v: View?)
	{
		// v!! throws if a null view is passed.
		when (v!!.id)
		{
			R.id.iv_back ->
			{
				finish();
			}

			R.id.tv_lookme ->
			{
				// The check avoids setting the page the pager already shows.
				if (viewpager.getCurrentItem() != 0)
				{
					viewpager.setCurrentItem(0);
				}
			}

			R.id.tv_lookwho ->
			{
				if (viewpager.getCurrentItem() != 1)
				{
					viewpager.setCurrentItem(1);
				}
			}
		}
	}

	fun setUi(position: Int)
	{
		// Position 0 darkens and bolds tv_lookme and shows its indicator, while dimming
		// tv_lookwho. Position 1 does the reverse, and any other position leaves the tabs
		// unchanged.
		when (position)
		{
			0 ->
			{
				tv_lookme.setTextColor(getResources().getColor(R.color.col_333333));
				tv_lookme.paint.setFakeBoldText(true); // 加粗
				tv_lookme_tip.visibility = View.VISIBLE;
				tv_lookwho.setTextColor(getResources().getColor(R.color.col_666666));
				tv_lookwho.paint.setFakeBoldText(false);
				tv_lookwho_tip.visibility = View.INVISIBLE;
			}

			1 ->
			{
				tv_lookme.setTextColor(getResources().getColor(R.color.col_666666));
				tv_lookme.paint.setFakeBoldText(false);
				tv_lookme_tip.visibility = View.INVISIBLE;
				tv_lookwho.setTextColor(getResources().getColor(R.color.col_333333));
				tv_lookwho.paint.setFakeBoldText(true); // 加粗
				tv_lookwho_tip.visibility = View.VISIBLE;
			}
		}
	}

}
