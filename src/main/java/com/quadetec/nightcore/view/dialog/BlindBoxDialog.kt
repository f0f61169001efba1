/*
 * Shows a blind-box reward popup built on CommonDialog, either as a coin panel or as a gift panel
 * depending on BlindBoxBean.type. initDialog must run first, because it builds the dialog and
 * caches its child views. Until then bindLifecycle, show and dimiss only touch null references
 * through safe calls and so do nothing. show fills the cached views, shows the dialog and starts
 * the coin animation stored in anim_coin_bg. A bound lifecycle reaching ON_DESTROY calls clear,
 * which dismisses the dialog and drops it.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.db.dao.GiftInfo
import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.view.Util.DipPxUtil
import com.quadetec.nightcore.view.Util.glide.GlideUtil
import com.quadetec.nightcore.view.Util.log.LogUtil

/**
 * All view and dialog fields stay null until initDialog runs; builder in the companion only calls
 * this constructor.
 */
class BlindBoxDialog(private val mContext: Context) {

    private var commonDialog: CommonDialog? = null

    private var item_coin: FrameLayout? = null
    private var iv_coin_bg: ImageView? = null
    private var tv_coin_sum: TextView? = null
    private var item_gift: FrameLayout? = null
    private var iv_gift: ImageView? = null
    private var tv_title: TextView? = null

    private var anim_coin_bg: Animation? = null

    private var giftPlayDialog: PlayGiftDialog? = null

    /**
     * Returns this so calls can be chained as initDialog, then bindLifecycle, then show; the
     * PlayGiftDialog used for type 3 is also created once here.
     */
    fun initDialog(): BlindBoxDialog {

        // The height argument is 256 dp converted to pixels by DipPxUtil.dip2px_ for the current
        // screen density.
        commonDialog = CommonDialog.Build(mContext)
                .layout(R.layout.dialog_blindbox)
                .backgroundColor(ColorDrawable(Color.TRANSPARENT))
                .heightWrapScreen(DipPxUtil.dip2px_(mContext, 256f))
                .isCancelable(true)

        item_coin = commonDialog?.getView(R.id.item_coin) as FrameLayout?
        iv_coin_bg = commonDialog?.getView(R.id.iv_coin_bg) as ImageView?
        tv_coin_sum = commonDialog?.getView(R.id.tv_coin_sum) as TextView?

        item_gift = commonDialog?.getView(R.id.item_gift) as FrameLayout?
        iv_gift = commonDialog?.getView(R.id.iv_gift) as ImageView?
        tv_title = commonDialog?.getView(R.id.tv_title) as TextView?
        commonDialog?.getView(R.id.iv_close)?.setOnClickListener {
            commonDialog?.dismiss()
        }

        giftPlayDialog = PlayGiftDialog.Builder(mContext).initDialog()
        return this
    }

    /**
     * Hands the lifecycle to CommonDialog and adds an observer that tears this dialog down once
     * the lifecycle reaches ON_DESTROY.
     */
    fun bindLifecycle(lifecycle: Lifecycle): BlindBoxDialog {
        commonDialog?.bindLifecycles(lifecycle)
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LogUtil.info("盲盒弹窗解绑")
                    // The observer unregisters itself before clear runs, so the lifecycle no
                    // longer holds it after teardown.
                    lifecycle.removeObserver(this)
                    clear()
                }
            }
        })
        return this
    }

    /**
     * type: 1 coins, 2 gift, 3 gift with its play animation
     */
    fun show(data: BlindBoxBean): BlindBoxDialog {
        LogUtil.info(data)
        // Type 1 or lower shows the coin panel and anything above 1 shows the gift panel. For
        // example, type 3 hides item_coin and shows item_gift. A type outside 1 to 3 matches no
        // branch below, so only visibility changes and the texts from an earlier show remain.
        item_coin?.isVisible = data.type <= 1
        item_gift?.isVisible = data.type > 1

        when (data.type) {
            1 -> {
                // A new animation is loaded on each type-1 show and kept in the field so dimiss
                // can later cancel and reset it.
                anim_coin_bg = AnimationUtils.loadAnimation(mContext, R.anim.anim_blionbaox_coin_bg)
                iv_coin_bg?.startAnimation(anim_coin_bg)
                tv_coin_sum?.text = "+" + data.value
                tv_title?.text = "星币 X" + data.value
            }
            2 -> {
                // A null result means the gift is not in the local database; the bundled
                // ic_user_gift icon and a bare title are shown instead.
                val giftInfo: GiftInfo? = GiftInfoDaoManager.getInstance().query(data.giftId)
                giftInfo?.let { gift ->
                    GlideUtil.LoadImage(mContext, gift.thumbImg, iv_gift)
                    tv_title?.text = "礼物 " + gift.giftName
                } ?: run {
                    iv_gift?.run {
                        Glide.with(mContext).load(R.mipmap.ic_user_gift).into(this)
                    }
                    tv_title?.text = "礼物"
                }
            }
            3 -> {
                val giftInfo: GiftInfo? = GiftInfoDaoManager.getInstance().query(data.giftId)
                if (giftInfo != null) {
                    GlideUtil.LoadImage(mContext, giftInfo.thumbImg, iv_gift)
                    tv_title?.text = "礼物 " + giftInfo.giftName
                    // Only a gift found in the database has its localPath passed to
                    // giftPlayDialog; the fallback branch plays nothing.
                    giftPlayDialog?.payGift(giftInfo.localPath)
                } else {
                    iv_gift?.run {
                        Glide.with(mContext).load(R.mipmap.ic_user_gift).into(this)
                    }
                    tv_title?.text = "礼物"
                }
            }
        }

        commonDialog?.show()
        // anim_coin_bg is null until some type-1 show has loaded an animation, and after that it
        // holds the most recently loaded one.
        anim_coin_bg?.start()

        return this
    }

    /**
     * Cancelling and resetting the animation before dismissing lets a later show start it again
     * from its initial state.
     */
    fun dimiss() {
        anim_coin_bg?.cancel()
        anim_coin_bg?.reset()
        commonDialog?.dismiss()
    }

    /**
     * After this, commonDialog is null, so later show calls still update the cached views but no
     * longer display anything.
     */
    fun clear() {
        dimiss()
        commonDialog?.dismiss()
        commonDialog = null
    }

    companion object {
        fun builder(mContext: Context): BlindBoxDialog {
            return BlindBoxDialog(mContext)
        }
    }

}
