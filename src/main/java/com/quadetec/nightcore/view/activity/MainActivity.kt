/*
 * Hosts the app's five-tab main screen and runs the startup flows that follow login. init
 * registers for EventBus, creates the presenters, restores or creates the tab fragments, starts
 * the heartbeat, binds a stored share code, and shows the teen-mode dialog two seconds later.
 * initData then connects IM and asks the presenters for user info. Presenter results come back
 * through the MainView callbacks, which cache the sign-in rewards and user info in fields that the
 * sign-in, sign-success and new-user gift popups share. Confirming the teen-mode dialog leads to
 * daily sign-in or the new-user gift bag, depending on the cached user's flags, and onDestroy
 * releases IM, the services, the heartbeat and the danmaku view.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.MainView
import com.quadetec.nightcore.mvp.Presenter.ConfigInfoPresenter
import com.quadetec.nightcore.mvp.Presenter.MainPresenter
import com.quadetec.nightcore.mvp.callback.DailySignCallback
import com.quadetec.nightcore.mvp.callback.NewUserGiftBagCallback
import com.quadetec.nightcore.mvp.callback.SignSuccessPopCallback
import com.quadetec.nightcore.network.bean.NewUserGiftBagBean
import com.quadetec.nightcore.network.bean.NewUserGiftBagBodyBean
import com.quadetec.nightcore.network.bean.SginRewardBean
import com.quadetec.nightcore.network.bean.UserInfoBean
import com.quadetec.nightcore.service.CallService
import com.quadetec.nightcore.service.GiftDownloadWorker
import com.quadetec.nightcore.service.UserStatusService
import com.quadetec.nightcore.view.Util.AppManager
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.Cache.PrefsHelper
import com.quadetec.nightcore.view.Util.danmaku.DanmakuHelper
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.activity.login.StartLoginActivity
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.dialog.DailySignInPopWindow
import com.quadetec.nightcore.view.dialog.NewUserGiftBagPopWindow
import com.quadetec.nightcore.view.dialog.SignInPopWindow
import com.quadetec.nightcore.view.dialog.TeenModeDialog
import com.quadetec.nightcore.view.fragment.FindFragment
import com.quadetec.nightcore.view.fragment.FreeVideoFragment
import com.quadetec.nightcore.view.fragment.IndexFragment
import com.quadetec.nightcore.view.fragment.MeFragment
import com.quadetec.nightcore.view.fragment.MsgFragment
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import io.rong.imlib.IRongCoreListener
import io.rong.imlib.RongCoreClient
import io.rong.imlib.RongIMClient

import java.util.concurrent.TimeUnit

import master.flame.danmaku.ui.widget.DanmakuView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for MainPresenter, and listens for IM connection status once a connection
 * succeeds.
 */
class MainActivity : BaseActivity(),
    View.OnClickListener, MainView, IRongCoreListener.ConnectionStatusListener {

    /**
     * Holds one fragment per tab, indexed by the INDEX_ values. initFragment fills it and
     * onSelectorTab shows or hides its entries.
     */
    private val fragmentArray = arrayOfNulls<Fragment>(5)
    /**
     * Holds the tab views at the same indices as fragmentArray; their selected state marks the
     * active tab.
     */
    private val fragmentTab: Array<LinearLayout?> = arrayOfNulls<LinearLayout>(5)
    private var INDEX_HOME: Int = 0

    private val INDEX_FIND = 1
    private val INDEX_VIDEO = 2
    private val INDEX_MSG = 3
    private val INDEX_ME = 4
    /**
     * Starts at the home tab and is changed only by onSelectorTab.
     */
    private var currentIndex: Int = INDEX_HOME

    /**
     * Records the time of the last back press that showed the exit hint, for onKeyDown's
     * two-second double-press check.
     */
    private var mExitTime: Long = 0
    private var mUserInfo: UserInfoBean? = null
    /**
     * Counts connect timeouts across retries. Retries stop once it passes 3, and nothing in this
     * class resets it.
     */
    private var reconnet: Int = 0

    private var mainPagePresenter: MainPresenter? = null
    private var configInfoPresenter: ConfigInfoPresenter? = null
    /**
     * Holds exactly 30 entries, one for each day 1..30, once onSginRewardList has run, and is
     * empty before then.
     */
    private var sginRewardDataList: MutableList<SginRewardBean> = mutableListOf()
    private var newUserGiftBagPopWindow: NewUserGiftBagPopWindow? = null
    private var teenModeDialog: TeenModeDialog? = null


    /**
     * Schedules GiftDownloadWorker to run every 15 minutes. Because the work has a unique name and
     * the KEEP policy, calling this on every activity creation leaves an already enqueued request
     * in place instead of replacing it.
     */
    fun initGiftData() {
        var workRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            GiftDownloadWorker::class.java,
            15,
            TimeUnit.MINUTES
        ).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "gift_download_work",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
    }

    //更新数据
    override fun onUserUpdated() {
        // Reloads the user from the local cache and requests the reward list only while today's
        // sign-in is still open.
        mUserInfo = LocalCacheManager.getInstance().userinfo
        if (mUserInfo?.todayIsSign == 0) {
            mainPagePresenter?.getSginRewardList()
        }
    }

    /**
     * Stores the refreshed IM token in the cached token info and reconnects. This runs after
     * connectIM reports an expired or incorrect token.
     */
    override fun onRyToken(toekn: String) {
        val tokenData = LocalCacheManager.getInstance().tokeninfo
        tokenData?.rytoken = toekn
        LocalCacheManager.getInstance().saveTokeninfo(tokenData)
        connectIM()
    }

    //获取签到礼品列表成功
    override fun onSginRewardList(dataList: MutableList<SginRewardBean>) {
        // Clears the list first, so a repeated call rebuilds it instead of appending duplicates.
        sginRewardDataList.clear()

        // Fills missing days with placeholder beans whose ids and count are -1. For example, if
        // the server returns only days 1 and 3, day 2 becomes SginRewardBean(-1, -1, -1, 2, "",
        // false). If a day appears twice, the first matching item is used.
        for (day in 1..30) {
            var bean: SginRewardBean? = null
            for (item in dataList) {
                if (item.day == day) {
                    bean = item
                    break
                }

            }
            if (bean == null) {
                bean = SginRewardBean(-1, -1, -1, day, "", false)
            }
            sginRewardDataList.add(bean!!)

        }
    }

    //签到成功
    override fun userSign(dailySignInPopWindow: DailySignInPopWindow) {
        // Picks the reward for the day being signed now, which is signDays + 1; with 4 days
        // signed, the popup shows day 5's gift. Nothing happens if there is no cached user or the
        // reward list is empty.
        val userInfo = this.mUserInfo
        if (userInfo != null) {
            if (sginRewardDataList.size > 0) {
                var showBean: SginRewardBean? = null
                for (bean in sginRewardDataList) {
                    if (bean.day == userInfo.signDays + 1) {
                        showBean = bean
                        break
                    }
                }
                dailySignInPopWindow.close()
                popSignInSuccess(
                    showBean!!.day,
                    showBean.giftId,
                    showBean.num
                )

                // Updates the cached user locally, so later checks see today as signed without
                // fetching again.
                val userInfoBean = mUserInfo
                if (userInfoBean != null) {
                    userInfoBean.signDays = userInfoBean.signDays + 1
                    userInfoBean.todayIsSign = 1
                    LocalCacheManager.getInstance().saveUserinfo(userInfoBean)
                }
            }
        }
    }

    //新手礼包
    override fun newUserGiftBag(data: NewUserGiftBagBodyBean) {
        // Does nothing when the gift list is missing or empty, and shows the popup only when
        // isReceive is 0.
        if (data.list.isNullOrEmpty()) {
            return
        }

        if (data.isReceive == 0) {
            popNewUserGiftBagDialog(data.list)
        }
    }

    //领取新手礼包成功
    override fun receiveNewUserGiftBag() {
        newUserGiftBagPopWindow?.close()
        toastCentertShort("领取成功")
    }

    //绑定推荐用户
    override fun bindShareUser() {
        toastCentertShort("绑定成功")
    }

    override fun onFail(msg: String) {
        this.toastTopShort(msg)
    }


    /**
     * Runs on every start, not only on creation, so an open teen mode sends the user to the
     * teen-mode settings screen each time.
     */
    override fun onStart() {
        super.onStart()
        var teenModeInfo = LocalCacheManager.getInstance()?.getTeenModeInfo()

        LogUtil.infoToGson("查询青少年模式", teenModeInfo)
        if (teenModeInfo != null && teenModeInfo.isOpen) {
            startActivity(SettingActivity.createIntent(this, SettingActivity.FRAGMENT_TEENMODEL))
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * Registers for EventBus first so that tab-switch events can be delivered; onDestroy performs
     * the matching unregister.
     */
    override fun init() {

        //注册EventBus
        EventBus.getDefault().register(this)

        mainPagePresenter = MainPresenter(this)
        configInfoPresenter = ConfigInfoPresenter()
        mUserInfo = LocalCacheManager.getInstance().getUserinfo()

        //初始化Fragment
        initFragment()

        //分支选项卡初始化
        findViewById<LinearLayout>(R.id.main_index).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_namic).setOnClickListener(this)
        findViewById<ImageButton>(R.id.main_video).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_msg).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_me).setOnClickListener(this)

        //启动心跳验证
        mainPagePresenter?.startHeartCheck()

        //绑定推荐用户
        val shareCode = PrefsHelper.getShareCode()
        if (!TextUtils.isEmpty(shareCode)) {
            mainPagePresenter?.bindShareUser(shareCode)
        }

        //初始化弹幕
        initDanmaku()

        //动画下载任务
        initGiftData()

        //初始化青少年模式
        initTeenModeDialog()

        //初始化新手礼包
        initNewUserGiftDialog()

        // Shows the teen-mode dialog after a 2000 ms delay. Its action then starts the sign-in and
        // gift-bag flow.
        ThreadPoolUtil.timing(Runnable {
            openTeenMode()
        }, 2000)

    }

    //新手礼包
    fun initNewUserGiftDialog() {
        // The popup is built once and reused. popNewUserGiftBagDialog shows it, and
        // receiveNewUserGiftBag closes it after a successful claim.
        newUserGiftBagPopWindow =
            NewUserGiftBagPopWindow.buid(this).initPopupWindow().bindLifecycle(lifecycle)
                .setListener(object : NewUserGiftBagCallback {
                    override fun clickReceive() {
                        mainPagePresenter?.receiveNewUserGiftBag()
                    }

                    override fun clickClose() {
                        newUserGiftBagPopWindow?.close()
                    }

                })
    }

    fun initTeenModeDialog() {
        teenModeDialog =
            TeenModeDialog.builder(this).initDialog().bindLifecycle(lifecycle)
        // On action: if today is signed and the gift bag is unclaimed, it loads the gift bag; if
        // today is unsigned, it opens daily sign-in; a signed user with a claimed bag gets
        // neither. The reward list is requested in every case, including when no user is cached.
        teenModeDialog?.setDialogLstener(object : TeenModeDialog.DialogListener {
            override fun onAction() {
                mUserInfo?.let {
                    if (it.todayIsSign == 1) {
                        if (it.isReceiveNewUserGiftBag == 0) {
                            //领取新手礼包
                            loadNewUserGiftBag()
                        }
                    } else {
                        openDailySignIn()
                    }
                }

                mainPagePresenter?.getSginRewardList()
            }
        })
    }

    /**
     * Connects IM with whatever token is cached, then refreshes the image host and the user info.
     * The user info arrives later through onUserUpdated.
     */
    override fun initData() {
        connectIM()

        //获取最新图片服务器地址
        configInfoPresenter?.getImageUrlHost()

        //加载用户信息
        mainPagePresenter?.getUserInfo()
    }

    /**
     * Posted through EventBus to switch tabs from elsewhere in the app; position is expected to be
     * one of the INDEX_ values.
     */
    data class MessageEvent(
        val position: Int,
    )

    /**
     * Delivered on the main thread because the handler performs fragment transactions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        LogUtil.info("收到onMessageEvent  " + Gson().toJson(event))

        onSelectorTab(event?.position!!)
    }


    //初始化Fragment
    fun initFragment() {
        // After the activity is recreated, the fragment manager still holds the old tab fragments.
        // They are reused by type instead of being added again, and only empty slots get new
        // instances.
        for (f in supportFragmentManager.fragments) {
            when (f) {
                is IndexFragment -> fragmentArray[INDEX_HOME] = f
                is FindFragment -> fragmentArray[INDEX_FIND] = f
                is FreeVideoFragment -> fragmentArray[INDEX_VIDEO] = f
                is MsgFragment -> fragmentArray[INDEX_MSG] = f
                is MeFragment -> fragmentArray[INDEX_ME] = f
            }
        }
        if (fragmentArray[INDEX_HOME] == null) fragmentArray[INDEX_HOME] = IndexFragment()
        if (fragmentArray[INDEX_FIND] == null) fragmentArray[INDEX_FIND] = FindFragment()
        if (fragmentArray[INDEX_VIDEO] == null) fragmentArray[INDEX_VIDEO] = FreeVideoFragment()
        if (fragmentArray[INDEX_MSG] == null) fragmentArray[INDEX_MSG] = MsgFragment()
        if (fragmentArray[INDEX_ME] == null) fragmentArray[INDEX_ME] = MeFragment()
        fragmentTab[INDEX_HOME] = findViewById(R.id.main_index)
        fragmentTab[INDEX_FIND] = findViewById(R.id.main_namic)
        // The video slot's tab view is main_rank, while the video click listener is set on
        // main_video.
        fragmentTab[INDEX_VIDEO] = findViewById(R.id.main_rank)
        fragmentTab[INDEX_MSG] = findViewById(R.id.main_msg)
        fragmentTab[INDEX_ME] = findViewById(R.id.main_me)
        onSelectorTab(currentIndex)
    }

    //选项卡选择
    fun onSelectorTab(index: Int) {
        // Runs one transaction per tab. The chosen tab's fragment is shown, or added with its
        // index as tag on first use, and every other added fragment is hidden.
        // commitAllowingStateLoss lets a switch commit even after the activity state has been
        // saved. An index outside 0..4 hides all fragments and deselects all tabs.
        for (i in fragmentTab.withIndex()) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            if (i.index == index) {
                val fragment = fragmentArray[i.index]
                if (fragment != null) {
                    if (fragment.isAdded) fragmentTransaction.show(fragment)
                            .commitAllowingStateLoss()
                    else fragmentTransaction.add(R.id.main_layout, fragment, i.index.toString())
                        .show(fragment).commitAllowingStateLoss()
                }
                i.value!!.isSelected = true
            } else {
                val fragment = fragmentArray[i.index]
                if (fragment != null && fragment.isAdded) {
                    fragmentTransaction.hide(fragment).commitAllowingStateLoss()
                }
                i.value!!.isSelected = false
            }
        }
        currentIndex = index
    }


    override fun onPause() {
        super.onPause()
        // Pauses the danmaku view only when it exists and is prepared. onResume mirrors this and
        // resumes the view only if it is paused.
        if (findViewById<DanmakuView>(R.id.dv_msg)?.isPrepared == true) {
            findViewById<DanmakuView>(R.id.dv_msg)?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<DanmakuView>(R.id.dv_msg)?.isPrepared == true
            && findViewById<DanmakuView>(R.id.dv_msg)?.isPaused == true
        ) {
            findViewById<DanmakuView>(R.id.dv_msg)?.resume()
        }
    }

    /**
     * Connects with the cached token and a time limit of 5. The same token and callback are reused
     * for every retry.
     */
    fun connectIM() {
        val timelimit = 5
        val tokenInfo = LocalCacheManager.getInstance().tokeninfo
        val token = tokenInfo?.rytoken

        LogUtil.info("连接融云IM")

        RongIMClient.connect(
            token,
            timelimit,
            object : RongIMClient.ConnectCallback() {
                override fun onDatabaseOpened(p0: RongIMClient.DatabaseOpenStatus?) {
                    when (p0) {
                        RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS -> {
                            LogUtil.info("融云IM 本地数据库打开成功")
                        }

                        else -> {
                            LogUtil.error("融云IM 本地数据库打开失败")
                        }

                    }
                }

                // On a timeout, it retries after 3000 ms with the same callback, up to three times
                // (reconnet values 1 to 3); a fourth timeout is only logged. An expired or
                // incorrect token makes the presenter fetch a new one, which returns through
                // onRyToken. Other error codes are only logged.
                override fun onError(p0: RongIMClient.ConnectionErrorCode?) {
                    LogUtil.error("融云IM 方式错误", p0)
                    when (p0) {
                        RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT -> {
                            reconnet++
                            if (reconnet <= 3) {
                                ThreadPoolUtil.timing(Runnable {
                                    toastTopShort("服务正在重连...")
                                    RongIMClient.connect(token, timelimit, this)
                                }, 3000)

                            }
                        }

                        RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_EXPIRE, RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT -> {
                            //Token过期是去刷新Token
                            mainPagePresenter?.refreshRyToken()
                        }

                        else -> {
                            LogUtil.error("融云IM 方式错误")
                        }
                    }

                }

                // Registers this activity for status changes and starts the call and user-status
                // services, which onDestroy stops.
                override fun onSuccess(p0: String?) {
                    LogUtil.info("融云IM 登录成功")
                    RongCoreClient.addConnectionStatusListener(this@MainActivity)

                    CallService.startService(this@MainActivity)
                    UserStatusService.startService(this@MainActivity)
                }

            }
        )
    }

    /**
     * Status changes are only logged.
     */
    override fun onChanged(p0: IRongCoreListener.ConnectionStatusListener.ConnectionStatus?) {
        LogUtil.error("融云IM状态", p0)

    }

    /**
     * Releases what init and connectIM acquired: the IM connection and listener, the heartbeat,
     * the EventBus registration, both services and the danmaku view.
     */
    override fun onDestroy() {
        super.onDestroy()

        RongIMClient.getInstance().disconnect()
        RongCoreClient.removeConnectionStatusListener(this)

        mainPagePresenter?.stopHeartCheck()

        //注销EventBus
        EventBus.getDefault().unregister(this)

        CallService.stopService(this)
        UserStatusService.stopService(this)

        findViewById<DanmakuView>(R.id.dv_msg)?.release()
    }


    override fun onBackPressed() {
        super.onBackPressed()

        findViewById<DanmakuView>(R.id.dv_msg)?.release()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_index -> onSelectorTab(INDEX_HOME)
            R.id.main_namic -> onSelectorTab(INDEX_FIND)
            R.id.main_video -> onSelectorTab(INDEX_VIDEO)
            R.id.main_msg -> onSelectorTab(INDEX_MSG)
            R.id.main_me -> onSelectorTab(INDEX_ME)
            else -> {}
        }
    }

    /**
     * A back press within 2000 ms of the previous one finishes all activities. Otherwise it
     * records the time and shows the exit hint. Either way the key is consumed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2000) {
                AppManager.getInstance().finishAllActivity()
            } else {
                mExitTime = System.currentTimeMillis()
                toastCentertShort("再按一次退出程序")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Handles a "sign" extra set by createIntent(context, tag). "logout" or "delete_ID" returns to
     * the login screen and closes this one, "quit_app" only closes it, and other values are
     * ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val sign = intent.getStringExtra("sign")
        if (sign != null) {
            when (sign) {
                "logout", "delete_ID" -> {

                    startActivity(StartLoginActivity.createIntent(this@MainActivity))
                    finish()
                }

                "quit_app" -> {
                    finish()
                }
            }
        }
    }

    fun openTeenMode() {
        teenModeDialog?.show()
    }

    //弹出签到页面
    fun openDailySignIn() {
        // Requires a cached user, and passes the current signDays and the 30-day reward list to
        // the popup.
        val day = mUserInfo!!.signDays
        val dailySignInPopWindow = DailySignInPopWindow(this, day, sginRewardDataList)
        dailySignInPopWindow.setDailySignCallback(object : DailySignCallback {
            // Signing goes through the presenter, which calls userSign with this popup so the
            // popup can be closed.
            override fun clickSignIn() {
                mainPagePresenter?.userSign(dailySignInPopWindow)
            }

            // Closing sign-in without signing still loads the gift bag if it is unclaimed.
            override fun clickClose() {
                if (dailySignInPopWindow.isShowing) {
                    dailySignInPopWindow.dismiss()
                }

                //领取新手大礼包
                mUserInfo?.let {
                    if (it.isReceiveNewUserGiftBag == 0) {
                        loadNewUserGiftBag()
                    }
                }
            }

        })
        dailySignInPopWindow.showPopupWindow(findViewById(R.id.main_layout))
    }

    //弹出签到成功页面
    fun popSignInSuccess(day: Int, giftId: Int, num: Int) {
        val signInPopWindow = SignInPopWindow(this, day, giftId, num)
        signInPopWindow.setSignSuccessPopCallback(object : SignSuccessPopCallback {
            // Closing the success popup runs the same gift-bag check, so the flow continues to the
            // gift bag.
            override fun clickClose() {
                if (signInPopWindow.isShowing) {
                    signInPopWindow.dismiss()
                }

                //领取新手大礼包
                mUserInfo?.let {
                    if (it.isReceiveNewUserGiftBag == 0) {
                        loadNewUserGiftBag()
                    }
                }

            }
        })

        signInPopWindow.showPopupWindow(findViewById(R.id.main_layout))
    }

    //领取新手礼包
    fun loadNewUserGiftBag() {
        mainPagePresenter?.newUserGiftBag()
    }

    //弹出新手礼包
    fun popNewUserGiftBagDialog(dataList: List<NewUserGiftBagBean>) {
        // Does nothing until initNewUserGiftDialog has built the popup.
        newUserGiftBagPopWindow?.let {
            it.showPopupWindow(findViewById(R.id.main_layout), dataList)
        }

    }

    /**
     * Binds the danmaku view to the helper with this activity; onDestroy releases the view.
     */
    fun initDanmaku() {
        DanmakuHelper.bindView(findViewById<DanmakuView>(R.id.dv_msg), this)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            val mIntent = Intent(context, MainActivity::class.java)
            return mIntent
        }

        /**
         * Builds an intent with the "sign" tag that onNewIntent reads.
         */
        fun createIntent(context: Context, tag: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("sign", tag)
            return intent
        }
    }

}
