/*
 * Shows the user's behavior record, a scrolling ticker of banned users and two links that open web
 * pages. init wires the title bar, the two link views and the list, creates the presenter, then
 * requests page 1 of behavior data (10 per page) and page 1 of the ban list (20 per page). Results
 * come back through the UserBehaviorView callbacks: behaviorData fills the count and the adapter,
 * and banUserList builds one masked ticker string in initTopTips. onFail only toasts, and
 * onDestroy drops the presenter.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.UserBehaviorView
import com.quadetec.nightcore.mvp.Presenter.UserBehaviorPresenter
import com.quadetec.nightcore.network.bean.BanUserBean
import com.quadetec.nightcore.network.bean.BanUserBodyBean
import com.quadetec.nightcore.network.bean.BehaviorUserBean
import com.quadetec.nightcore.network.bean.UserBehaviorBean
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.UserBehaviorAdapter
import kotlinx.android.synthetic.main.activity_userbehavior.*

class UserBehaviorActivity : BaseActivity(), UserBehaviorView, CommonTitleBar.OnTitleBarListener, View.OnClickListener
{

	companion object
	{
		fun createIntent(mcontext: Context): Intent
		{
			var intent: Intent = Intent(mcontext, UserBehaviorActivity::class.java);
			return intent;
		}
	}

	// Nullable so onDestroy can clear it, and every call goes through ?. so it is skipped once
	// cleared.
	var userBehaviorPresenter: UserBehaviorPresenter? = null
	// Must be assigned in init before behaviorData runs, or the lateinit access throws.
	lateinit var userBehaviorAdapter: UserBehaviorAdapter;

	val pageSize = 10;
	val banPageSize = 20;


	override fun behaviorData(data: UserBehaviorBean)
	{
		// Copies the result into a mutable list, which is the type this adapter call is given.
		val dataList: MutableList<BehaviorUserBean> = data.list.toMutableList()
		// The displayed count comes from data.count, not from the number of rows in data.list.
		tv_userbehavior_sum.text = data.count.toString();
		userBehaviorAdapter.addAllData(dataList);
	}

	override fun banUserList(data: BanUserBodyBean)
	{
		
		val dataList: List<BanUserBean>? = data.list;
		
		// A null or empty list hides the ticker view entirely.
		initTopTips(dataList)
	}

	/**
	 * 初始化头部广播消息通知
	 */
	fun initTopTips(dataList: List<BanUserBean>?)
	{


		//为空禁用跑马灯
		if (dataList == null || dataList.isEmpty())
		{
			tv_user_behavior_tips.visibility = View.GONE

		} else
		{
			// All banned users are joined into one string so the single TextView can scroll
			// through them.
			var tipsMsg = "";
			for (banUser in dataList)
			{

				var accountId = banUser.accountId;
				if (accountId == null || accountId.isEmpty())
					// A missing id falls back to a fixed nine-character value, which the 9 case
					// below then masks.
					accountId = "111111111";

				// Masks middle characters by length, for example 8 chars "12345678" becomes
				// "12***678" and 9 chars "123456789" becomes "12****789". Any other length is
				// shown unmasked.
				val accountIdArray = accountId.toCharArray();
				//根据长度对中间部分进行遮盖
				when (accountIdArray.size)
				{
					8 ->
					{
						accountIdArray[2] = '*'
						accountIdArray[3] = '*'
						accountIdArray[4] = '*'
					}

					9 ->
					{
						accountIdArray[2] = '*'
						accountIdArray[3] = '*'
						accountIdArray[4] = '*'
						accountIdArray[5] = '*'
					}
				}

				// Status 1 selects the 20-point deduction text, and any other status selects the
				// permanent ban text.
				val endOfMsg = "因违规被" + if (banUser.status == 1) "扣行为20分" else "永久封禁"

				// Six spaces separate consecutive entries in the scrolling text.
				tipsMsg += "用户" + String(accountIdArray) + endOfMsg + "      " // 拼接封禁消息
			}
			// 设置给 TextView
			tv_user_behavior_tips.text = tipsMsg
			// A TextView marquee only scrolls while focused or selected, so focus is requested
			// after the text is set.
			tv_user_behavior_tips.requestFocus()
		}
	}

	override fun onFail(msg: String)
	{
		toastShort(msg);
	}

	override fun layoutId(): Int
	{
		return R.layout.activity_userbehavior;
	}

	override fun init()
	{
		behavior_commbar.listener = this;

		// Loads the font from assets on every init, and createFromAsset throws if the file is
		// absent.
		tv_userbehavior_sum.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/YouSheBiaoTiHei-2.ttf"))

		userBehaviorPresenter = UserBehaviorPresenter(this);

		tv_banUserList.setOnClickListener(this);
		tv_userrule.setOnClickListener(this);

		userBehaviorAdapter = UserBehaviorAdapter(this);
		rlv_banUser.layoutManager =
				LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rlv_banUser.adapter = userBehaviorAdapter;

		// Both requests start at page 1, and their callbacks may arrive in either order.
		userBehaviorPresenter?.getUserBehavior(1, pageSize);
		userBehaviorPresenter?.getBanUserList(1, banPageSize);
	}

	override fun initData()
	{
	}

	override fun onClicked(v: View, action: Int, extra: String)
	{
		// Only action 2 closes the screen, and other title bar actions are ignored.
		if (action == 2)
		{
			finish();
		}
	}

	override fun onClick(v: View?)
	{

		// A null view matches no branch, so nothing happens.
		when (v?.id)
		{
			R.id.tv_banUserList ->
			{
				val title = "封禁用户";
				startActivity(WebActivity.createIntent(this, "https://service.appsite.example/banned.html", title))
			}

			R.id.tv_userrule ->
			{
				val title = "行为规则";
				startActivity(WebActivity.createIntent(this, "https://doc.appsite.example/behave_rules.html", title))
			}
		}

	}

	override fun onDestroy()
	{
		userBehaviorPresenter = null
		super.onDestroy()

	}
}
