/*
 * Shows the task centre: a two-tab ViewPager2 (new-user and daily tasks), the cached user's
 * avatar, coins and streak, and a seven-column grid with the current week of sign-in rewards. init
 * wires the tabs, pager and title bar, reads the cached user info and creates both presenters.
 * initData's reward request only runs if init has already created taskPresenter. The reward list
 * returns in onSginRewardList, which pads it to 30 days and redraws the grid through signInSum.
 * Tapping a grid cell opens DailySignInPopWindow; its sign-in button goes through MePresenter,
 * whose success closes the popup and asks TaskPresenter for fresh user info.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.MeView
import com.quadetec.nightcore.mvp.Interface.TaskCentreView
import com.quadetec.nightcore.mvp.Presenter.MePresenter
import com.quadetec.nightcore.mvp.Presenter.TaskPresenter
import com.quadetec.nightcore.mvp.callback.DailySignCallback
import com.quadetec.nightcore.network.bean.BannerBodyBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.TaskItemAdapter
import com.quadetec.nightcore.view.dialog.DailySignInPopWindow
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_task.*

class TaskActivity:BaseActivity(),TaskCentreView,View.OnClickListener,CommonTitleBar.OnTitleBarListener {
    // These tab ids double as ViewPager2 page positions: onClick sets currentItem to them, and
    // onPageSelected maps positions back to them.
    private val DAILY_TASK = 1
    private var NEW_USER_TASK = 0
    // Holds the 30 padded day entries built in onSginRewardList; it stays empty until that
    // callback runs, and both signInSum and popDailySignIn read it.
    private var sginRewardDataList:MutableList<SginRewardBean> = ArrayList()
    private var mPresenter: MePresenter? = null
    private var dailySignInPopWindow: DailySignInPopWindow? = null
    private var mUserInfo: UserInfoBean? = null
    // Streak length taken from the cached user info; it picks the week shown by signInSum and
    // marks which cells count as signed.
    private var sginIn_days: Int = 0
    var taskPresenter: TaskPresenter? = null
        private set

    // For each day from 1 to 30, the first server entry with a matching day is used, so a
    // duplicate day keeps its first entry. Days with no entry get a default bean. Entries outside
    // 1..30 are dropped. For example, a server list holding only days 3 and 7 yields those two
    // beans plus 28 defaults.
    override fun onSginRewardList(dataList: List<SginRewardBean>) {
        val showDailySignin=ArrayList<SginRewardBean>()  //完整的签到数据列表
        // 生成 1~30 天的数据列表，没有奖励数据的天数用默认数据补上
        for (i in 1..30) {
            var todaySignData  = SginRewardBean(0,5,0,i,"",false)
            for (bean in dataList){
                if (bean.day==i){
                    todaySignData=bean
                    break
                }
            }
            showDailySignin.add(todaySignData)
        }
        // The list is refilled in place, so the same list object is kept rather than replaced.
        sginRewardDataList.clear()
        sginRewardDataList.addAll(showDailySignin)
        // Redraws the grid using the streak last read from the cache.
        signInSum(sginIn_days)
    }

    override fun onFail(msg: String) {
        toastTopShort(msg)
    }

    override fun layoutId(): Int {
       return R.layout.activity_task
    }

    override fun init() {
        tv_newuser_task.setOnClickListener(this)
        tv_daily_task.setOnClickListener(this)
        task_titlebar.setListener(this)
        initTaskAdapter()
        initUserInfo()
        // initData relies on this presenter being set; until then its ?. call does nothing.
        taskPresenter = TaskPresenter(this)
        // The sign-in popup signs in through the same presenter as the home page; a success closes
        // it and reloads the user info, which shows the new streak and coins.
        mPresenter = MePresenter(object : MeView {
            override fun onFail(msg: String) = this@TaskActivity.onFail(msg)
            override fun onBannerData(body: BannerBodyBean) {}
            override fun onSginRewardList(dataList: MutableList<SginRewardBean>) {}
            override fun userSign() {
                dailySignInPopWindow?.close()
                taskPresenter?.getUserInfo()
            }
            override fun onUserInfo(userInfo: UserInfoBean) {}
            override fun onNewUserGigt(body: NewUserGiftBagBodyBean) {}
            override fun onreceiveNewUserGiftSuccess() {}
        })
        // taskSelector is called directly, so the tab styling does not depend on the pager
        // callback firing for the starting page.
        vp2_task.currentItem = NEW_USER_TASK
        taskSelector(NEW_USER_TASK)
    }

    override fun initData() {
        taskPresenter?.getSginRewardList()
    }

    override fun initUserInfo() {
        // If the cache has no user, the views keep their layout text and sginIn_days stays 0, so
        // the grid shows the first week.
        val it = LocalCacheManager.getInstance().userinfo
        mUserInfo = it
        it?.let {
            GlideUtil.LoadImage(this, it.avatar, user_avater)
            tv_signin_sum.text = "已连续签到${it.signDays}天"
            tv_coins_sum.text = it.userCoin.toString()
            sginIn_days = it.signDays
        }
    }

    override fun onClick(v: View?) {
          Logger.i("点击")
          // Clicks style the tab first and then move the pager; the page callback then applies the
          // same tab again, which changes nothing.
          when(v?.id){
              R.id.tv_newuser_task->{
                  taskSelector(NEW_USER_TASK)
                  vp2_task.currentItem = NEW_USER_TASK
              }
              R.id.tv_daily_task->{
                  taskSelector(DAILY_TASK)
                  vp2_task.currentItem= DAILY_TASK
              }
          }
    }

    //初始化任务页面Adapter
    private fun initTaskAdapter(){
        var mAdapter = TaskItemAdapter(this)
        vp2_task.adapter = mAdapter
        vp2_task.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                Logger.i("切换的Potsion:"+position)
                // Every position above 0 maps to the daily tab, so only pages 0 and 1 are told
                // apart.
                taskSelector(if (position>0) DAILY_TASK else NEW_USER_TASK)
            }
        })
    }

    //有效的签到展示
    private fun signInSum(ss: Int) {
        var showDailySignin: List<SginRewardBean> = ArrayList()  //每页的签到数据列表
        // 按已签到天数取出当前这一周的数据
        showDailySignin = when {
            ss < 7 -> {
                sginRewardDataList.subList(0, 7)
            }
            ss < 14 -> {
                sginRewardDataList.subList(7, 14)
            }
            ss < 21 -> {
                sginRewardDataList.subList(14, 21)
            }
            ss < 28 -> {
                sginRewardDataList.subList(21, 28)
            }
            else -> {
                sginRewardDataList.subList(28, sginRewardDataList.size)
            }
        }
        // A new layout manager and adapter are made on every call, with 7 columns so that one week
        // fills a row.
        pop_dailysignin_recyclerView.layoutManager = GridLayoutManager(this,7)
        val mAdapter = SignAdapter(this,showDailySignin,ss)
        pop_dailysignin_recyclerView.adapter = mAdapter
        this.tv_signin_sum.text = "已连续签到$ss 天"
    }

    private fun taskSelector(tab:Int){
        // Explicit bounds are needed because setCompoundDrawables draws with the drawable's bounds
        // and does not size it from intrinsic dimensions.
        val drawbleBottom: Drawable = resources.getDrawable(R.mipmap.ic_task_text_bottom,null)
        drawbleBottom.apply {
            setBounds(0,0,50,4)  // 设置图片大小
        }
        tv_newuser_task.setCompoundDrawables(null, null, null, if(tab==NEW_USER_TASK)drawbleBottom else null)
        tv_daily_task.setCompoundDrawables(null, null, null, if(tab==DAILY_TASK)drawbleBottom else null)
        tv_newuser_task.textSize = if (tab==NEW_USER_TASK) 16F else 15F
        tv_daily_task.textSize = if (tab==DAILY_TASK) 16F else 15F
        tv_newuser_task.setTypeface(null, if (tab==NEW_USER_TASK) Typeface.BOLD else Typeface.NORMAL)
        tv_daily_task.setTypeface(null, if (tab==DAILY_TASK) Typeface.BOLD else Typeface.NORMAL)
        tv_daily_task.isSelected =  tab == DAILY_TASK
        tv_newuser_task.isSelected= tab == NEW_USER_TASK
    }

    // Only title-bar action 2 closes the screen; every other action is ignored.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if(action==2)finish()
    }


    private fun popDailySignIn() {
        // The signed-day count comes from the user info captured in initUserInfo.
        val itemSign = mUserInfo?.signDays!!; //已签到天数
        val dailySignInPopWindow = DailySignInPopWindow(this,itemSign,sginRewardDataList)
        // The popup is kept in a field so that MeView.userSign can close it after a successful
        // sign-in.
        this.dailySignInPopWindow = dailySignInPopWindow

        val dailySignCallback = object:DailySignCallback{
            override fun clickSignIn() {
               // This only starts the sign-in; the popup is closed later in the userSign callback.
               mPresenter?.userSign()
            }

            override fun clickClose() {
                if (dailySignInPopWindow.isShowing()) {
                    dailySignInPopWindow.dismiss()
                }
            }
        }

        dailySignInPopWindow.setDailySignCallback(dailySignCallback)
        dailySignInPopWindow.showPopupWindow(task_layout as View)
    }


    // 签到列表的Adapter
    inner class SignAdapter(private var context: Context, private var mList: List<SginRewardBean>?, private var day:Int) :
        RecyclerView.Adapter<SignAdapter.ViewHolder?>() {

        override fun getItemCount(): Int = mList?.size ?: 0

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
        ): ViewHolder {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_sign,parent,false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = mList?.get(position)
            // With a streak of 10, the cell for day 9 is signed and the cell for day 11 is not.
            val isSign = data?.day!! <= day
            holder.ll_signin_day01.isSelected = isSign
            holder.tv_signin_day01.text = data?.day.toString()
            holder.tv_signin_day01.isSelected = isSign
            holder.num_signin_day01.text = "+${data?.num}"
            if (isSign){
                holder.iv_signin_day01.visibility = View.VISIBLE
                holder.iv_gift_signin_day01.visibility = View.GONE
                // In this branch day > data.day - 1 holds for every cell, so the signed icon is
                // selected and the reward count is hidden.
                holder.iv_signin_day01.isSelected = day > (data!!.day-1)
                if (day > (data!!.day-1)){
                    holder.num_signin_day01.visibility = View.GONE
                }else{
                    holder.num_signin_day01.visibility = View.VISIBLE
                }
            }else{
                // Unsigned days with a gift id above 0 show the gift icon and count. Other
                // unsigned days take the plain-icon path, where data.day exceeds day, so the icon
                // is unselected and the count shows.
                if(data!!.giftId>0){
                    holder.iv_signin_day01.visibility = View.GONE
                    holder.iv_gift_signin_day01.visibility = View.VISIBLE
                    holder.num_signin_day01.visibility = View.VISIBLE
                }else{
                    holder.iv_signin_day01.visibility = View.VISIBLE
                    holder.iv_gift_signin_day01.visibility = View.GONE
                    holder.iv_signin_day01.isSelected = day > (data!!.day-1)
                    if (day > (data!!.day-1)){
                        holder.num_signin_day01.visibility = View.GONE
                    }else{
                        holder.num_signin_day01.visibility = View.VISIBLE
                    }
                }
            }
            // Every cell opens the sign-in popup, whether or not its day is already signed.
            holder.ll_signin_day01.setOnClickListener {
                popDailySignIn()
            }
        }

        /**
         * Child views are looked up once per inflated cell and then reused on each bind.
         */
        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            val ll_signin_day01 : LinearLayout = item.findViewById(R.id.ll_signin_day01)
            val tv_signin_day01 : TextView = item.findViewById(R.id.tv_signin_day01)
            val iv_signin_day01 : ImageView = item.findViewById(R.id.iv_signin_day01)
            val iv_gift_signin_day01 : ImageView = item.findViewById(R.id.iv_gift_signin_day01)
            val num_signin_day01 : TextView = item.findViewById(R.id.num_signin_day01)
        }
    }


    companion object{
        fun createIntent(mContext:Context):Intent{
            return Intent(mContext, TaskActivity::class.java)
        }
    }



}
