/*
 * Shows a bottom gift picker with three pages (gift list, backpack, limited-time gifts) and sends
 * the chosen gift to one user. sendUser must run first: it creates the presenter, requests all
 * three pages and builds the dialog. bindLifecycles and show or showOnCallVideo come after it.
 * When the adapter reports a selection, the button is set to send or to open the wallet for that
 * page. A successful send lowers the coin balance or backpack count, lowers the video call's
 * remaining minutes in call mode, and plays the gift animation.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.jalvetix.sistars.R
import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.mvp.Presenter.GiftPresenter
import com.quadetec.nightcore.network.bean.GiftBean
import com.quadetec.nightcore.network.bean.GiftBody
import com.quadetec.nightcore.view.Util.DateUtils
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.activity.WalletActivity
import com.quadetec.nightcore.view.activity.chat.CallVideoActivity
import com.quadetec.nightcore.view.adapter.gift.GiftAdapter
import com.quadetec.nightcore.view.adapter.gift.GiftTabAdapter
import com.quadetec.nightcore.view.adapter.gift.GiftViewHodler
import java.io.File

@SuppressLint("SetTextI18n")
class GiftDialog(private val mcontext: Context) : GiftAdapter.OnGiftItemListener {
    /**
     * userCoin is shared by every instance. Each successful fetch overwrites it, and coin-paid
     * sends lower it.
     */
    companion object {
        @JvmField
        var userCoin = 0
        fun Build(mContext: Context): GiftDialog {
            return GiftDialog(mContext)
        }
    }

    //    1.未选择礼物：不可见
//    2.礼物列表
//      选择：可发出：赠送礼物
//           不可发出：充值星币
    //    3.背包
//      选择：赠送礼物
    //    4.限时礼物
//      选择：可发出：赠送礼物
//          不可发出：充值星币
    enum class GiftBottonState(var title: String, var stateCode: Int) {
        PAY("充值星币", 0), SEND("赠送礼物", 1);
    }

    /**
     * Set only by showOnCallVideo. It is the start point for counting elapsed call minutes while
     * the dialog is open.
     */
    private var openDialogTime: Long = 0
    /**
     * Only 2 changes behaviour: it enables the call-time balance and the settlement in sendGift.
     */
    private var mode = 0//模式 0：在Activity 内使用礼物弹窗 2：视频通话内
    private var callPrice = 0//视频聊天的每分钟价格
    /**
     * These values are both the ViewPager page positions and the type codes the adapter passes
     * back. sendGift receives them plus one, so the codes become 1 to 3.
     */
    private var GIFT_LIST = 0
    private val USER_GIFT = 1
    private val LIMIT_GIFT = 2

    private lateinit var giftPresnter: GiftPresenter
    private var giftDialog: CommonDialog? = null
    private lateinit var giftAdapter: GiftTabAdapter
    private lateinit var tvExchange: TextView
    /**
     * The page type of the last selected gift. The button click reads it to pick both the button
     * state and the giftType.
     */
    private var type = 0
    private var tv_botton: TextView? = null
    private var giftPayDialog: PlayGiftDialog? = null
    private var giftBean: GiftBean? = null
    private var toUserId = 0
    /**
     * Holds one button state per page, indexed by page type. Each state is kept until that page
     * reports a new selection.
     */
    private var btnStateArray: Array<GiftBottonState> = arrayOf(
        GiftBottonState.PAY, GiftBottonState.SEND, GiftBottonState.PAY
    )

    /**
     * In call mode the spendable balance also counts the minute in progress. For example, with
     * userCoin 100, callPrice 10 and the dialog open 2.5 minutes, elapsed is 2 and spendable is
     * 100 - 3*10 = 70. A 60-coin gift then gets SEND and an 80-coin gift gets PAY.
     */
    override fun onItemSelector(giftBean: GiftBean, type: Int) {
        tv_botton?.visibility = View.VISIBLE
        this.type = type
        this.giftBean = giftBean
        var userCionSum = userCoin
        if (mode == 2) {//通话模式：可用金币 = userCoin - （（当前时间 - 打开弹窗时间）/60000 + 1）* callPrice
            // Long integer division, so partial minutes are dropped before the extra minute is
            // added.
            val toInt = (DateUtils.getTimeInMillis() - openDialogTime) / 60000
            userCionSum = (userCoin-(1+toInt)*callPrice).toInt()
        }
        if (type == GIFT_LIST) {//礼物列表
            val sub = userCionSum - giftBean.price
            if (sub >= 0) {
                btnStateArray[type] = GiftBottonState.SEND
            } else {
                btnStateArray[type] = GiftBottonState.PAY
            }
        } else if (type == USER_GIFT) {
            btnStateArray[type] = GiftBottonState.SEND
        } else if (type == LIMIT_GIFT) {
            val sub = userCionSum - giftBean.price
            if (sub >= 0) {
                btnStateArray[type] = GiftBottonState.SEND
            } else {
                btnStateArray[type] = GiftBottonState.PAY
            }
        }
        tv_botton?.setText(btnStateArray[type].title)
    }

    /**
     * Calls must come in this order, because getGiftData's callbacks and show use the adapter and
     * dialog that this method sets up.
     */
    fun sendUser(toUserId: Int): GiftDialog {
        this.toUserId = toUserId
        giftPresnter = GiftPresenter()
        getGiftData()
        initDialog()
        return this
    }

    /**
     * Should follow sendUser, since both dialog references are null before initDialog and the safe
     * calls would then do nothing. On ON_DESTROY the observer removes itself and then dismisses
     * and drops both dialogs.
     */
    fun bindLifecycles(lifecycle: Lifecycle): GiftDialog {
        giftDialog?.bindLifecycles(lifecycle)
        giftPayDialog?.bindLifecycles(lifecycle)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("礼物弹窗解绑")
                    lifecycle.removeObserver(this)
                    clear()
                }
            }
        })
        return this
    }

    /**
     * Makes three separate requests for types 1, 2 and 3 with page sizes 30, 20 and 10. The
     * results can arrive in any order. Each success overwrites userCoin, but only the backpack
     * result refreshes the balance text. Each list goes into the adapter slot for its own page.
     */
    fun getGiftData() {
        giftPresnter.getGiftData(1, 1, 30, object : GiftPresenter.OnGiftResultListener {
            override fun onSuccess(data: GiftBody) {
                userCoin = data.userCoin
                giftAdapter.addData(data.giftList, GIFT_LIST)
            }

            override fun onFail() {
                LogUtil.error("礼物")
            }
        })
        giftPresnter.getGiftData(2, 1, 20, object : GiftPresenter.OnGiftResultListener {
            override fun onSuccess(data: GiftBody) {
                userCoin = data.userCoin
                val tv_user_earn = giftDialog?.getView(R.id.tv_user_earn) as TextView?
                tv_user_earn?.text = userCoin.toString()
                giftAdapter.addData(data.giftList, USER_GIFT)
            }

            override fun onFail() {
                LogUtil.error("背包")
            }
        })
        giftPresnter.getGiftData(3, 1, 10, object : GiftPresenter.OnGiftResultListener {
            override fun onSuccess(data: GiftBody) {
                userCoin = data.userCoin
                giftAdapter.addData(data.giftList, LIMIT_GIFT)
            }

            override fun onFail() {
                LogUtil.error("限时")
            }
        })
    }

    fun show() {
        // Resetting mode stops a previous call session's timing from lowering the balance here.
        mode = 0
        val tv_user_earn = giftDialog?.getView(R.id.tv_user_earn) as TextView?
        tv_user_earn?.text = userCoin.toString()
        giftDialog?.show()
    }

    fun showOnCallVideo(callPrice: Int) {
        // The call clock for this dialog starts now, so every later balance check and settlement
        // counts from this moment.
        this.callPrice = callPrice
        openDialogTime = DateUtils.getTimeInMillis()
        mode = 2
        val tv_user_earn = giftDialog?.getView(R.id.tv_user_earn) as TextView?
        tv_user_earn?.text = userCoin.toString()
        giftDialog?.show()
    }


    fun initDialog() {
        giftPayDialog = PlayGiftDialog.Builder(mcontext).initDialog()
        val dialog = CommonDialog.Build(mcontext)
            .layout(R.layout.dialog_gift)
            .backgroundColor(ColorDrawable(0)) //此参数默认为透明背景  可设置多种背景和颜色
            .dialogGravity(Gravity.BOTTOM)
            .heightWrapScreen()
        val vp_gift = dialog.getView(R.id.vp_gift) as ViewPager2
        // Swiping is turned off, so the page changes only when a tab is tapped.
        vp_gift.isUserInputEnabled = false
        val tab_gift = dialog.getView(R.id.tab_gift) as LinearLayout
        val tab_knapsack = dialog.getView(R.id.tab_knapsack) as LinearLayout
        val tab_timeLimit = dialog.getView(R.id.tab_timeLimit) as LinearLayout
        tv_botton = dialog.getView(R.id.tv_botton) as TextView?
        tvExchange = dialog.getView(R.id.tvExchange) as TextView
        giftAdapter = GiftTabAdapter()
        vp_gift.adapter = giftAdapter
        // Keeps all three pages built, so switching tabs does not recreate them.
        vp_gift.offscreenPageLimit = 2
        vp_gift.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Changing page drops the current selection and hides the button. It also clears the
            // highlighted item kept in GiftViewHodler.selectView. The button text is restored from
            // the new page's stored state, but stays hidden until something is selected.
            override fun onPageSelected(position: Int) {
                giftBean = null
                tv_botton?.visibility = View.GONE
                GiftViewHodler.selectView?.setSelected(false)
                tab_gift.isSelected = position == GIFT_LIST
                tab_knapsack.isSelected = position == USER_GIFT
                tab_timeLimit.isSelected = position == LIMIT_GIFT
                when (position) {
                    0 -> {
                        tv_botton?.text = btnStateArray[position].title
                    }
                    1 -> {
                        tv_botton?.text = btnStateArray[position].title
                    }
                    2 -> {
                        tv_botton?.text = btnStateArray[position].title
                    }
                }
                super.onPageSelected(position)
            }
        })
        giftDialog = dialog
        // With no selection or a PAY state, the button opens the wallet. Otherwise the dialog
        // closes before the request is sent, and the page type plus one becomes the giftType.
        tv_botton?.setOnClickListener {
            if (giftBean == null || btnStateArray[type] != GiftBottonState.SEND) {
                mcontext.startActivity(WalletActivity.createIntent(mcontext))
            } else {
                dialog.dismiss()
                if (giftBean != null) {
                    sendGift(giftBean!!, type + 1)
                }
            }
        }
        tab_gift.setOnClickListener {
            vp_gift.setCurrentItem(GIFT_LIST)
        }
        tab_knapsack.setOnClickListener { vp_gift.setCurrentItem(USER_GIFT) }
        tab_timeLimit.setOnClickListener { vp_gift.setCurrentItem(LIMIT_GIFT) }
        giftAdapter.setListener(this)
    }

    /**
     * giftType 1 and 3 take the price from userCoin. Type 2 uses up one backpack item and removes
     * the item when its count reaches zero.
     */
    fun sendGift(giftBean: GiftBean, giftType: Int) {
        val giftId = giftBean.giftId
        giftPresnter.sendGift(
            giftId,
            toUserId,
            giftType,
            object : GiftPresenter.onSendGiftListener {
                override fun onSendSuccess() {
                    giftDialog?.dismiss()
                    when (giftType) {
                        1 -> {//礼物列表，金币
                           userCoin -= giftBean.price

                        }
                        2 -> {//背包，
                            giftBean.cnt = giftBean.cnt - 1
                            if(giftBean.cnt==0){//已使用完,移除该item
                              giftAdapter.removeItem(giftBean,USER_GIFT)
                            }
                        }
                        3 -> {//金币，限时
                            userCoin -= giftBean.price
                        }
                        else -> {
                        }
                    }
                    // The gift's price is converted into whole call minutes and added to the
                    // minutes elapsed since the dialog opened. For example, price 25, callPrice 10
                    // and 3.4 minutes elapsed give 2 + 3, so remaining time drops by 5. The check
                    // against zero keeps the division from running with a zero divisor.
                    if (mode == 2) {
                       val price = callPrice
                        val gift = giftBean.toString()
                        LogUtil.info(
                            "结算前：",
                            price.toString() + "  " + gift + "  " + CallVideoActivity.call_time_remaining
                        )
                        if (callPrice != 0) {
                        val  userTime=giftBean.price/ callPrice
                        val toInt = ((DateUtils.getTimeInMillis() - openDialogTime) / 60000).toInt()
                        CallVideoActivity.call_time_remaining -= toInt + userTime
                        LogUtil.info(
                            "结算后：",callPrice.toString()+"  "+giftBean.toString()+"  "+ CallVideoActivity.call_time_remaining)
                        }
                    }
                    // A cached file that still exists is played from disk. If the record exists
                    // but the file is gone, the gift URL is played. With no record, only a loading
                    // toast is shown and nothing is animated.
                    val query = GiftInfoDaoManager.getInstance().query(giftId)
                    if (query != null) {
                        val localPath = query.localPath
                        val file = File(localPath)
                        if (file.exists()) {
                            giftPayDialog?.payGift(localPath)
                            return
                        }
                        giftPayDialog?.payGiftUrl(giftBean.giftUrl)
                    } else {
                        LogUtil.error("礼物 不存在本地")
                        MyToastUtil.ToastCenterShort("加载中...")
                    }
                }

                override fun onSendFail(msg: String?) {
                    // A null message becomes an empty toast text.
                    MyToastUtil.Toast(msg ?: "")
                }
            }
        )
    }

    /**
     * After this, giftDialog and giftPayDialog are null, so later show or bind calls silently skip
     * them.
     */
    fun clear() {
        giftPayDialog?.dismiss()
        giftDialog?.dismiss()
        giftPayDialog = null
        giftDialog = null
    }
}
