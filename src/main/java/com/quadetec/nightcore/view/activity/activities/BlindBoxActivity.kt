/*
 * Runs the blind-box screen: `initData` asks the presenter for recent winners and for the box
 * list, and the callbacks fill a tips line and the adapter. The draw button calls `luckDraw`. A
 * result passes through the opening-animation dialog and then the result dialog. A failure closes
 * the animation dialog and shows a toast. The winners line is built on a pool thread, where each
 * entry's avatar and gift images are downloaded with blocking Glide calls, and the finished text
 * is posted back to the UI thread.
 */
package com.quadetec.nightcore.view.activity.activities

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.db.GiftInfoDaoManager
import com.quadetec.nightcore.mvp.Interface.BlindBoxView
import com.quadetec.nightcore.mvp.Presenter.BlindBoxPresenter
import com.quadetec.nightcore.network.bean.BlindBoxBean
import com.quadetec.nightcore.network.bean.BlindBoxBodyBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBean
import com.quadetec.nightcore.network.bean.BlindBoxNowBodyBean
import com.quadetec.nightcore.view.Util.DipPxUtil
import com.quadetec.nightcore.view.Util.VerticalCenterTextSpan
import com.quadetec.nightcore.view.Util.VibrateUtil
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.adapter.BlindBoxAdapter
import com.quadetec.nightcore.view.dialog.BlindBoxDialog
import com.quadetec.nightcore.view.dialog.DialogLinboxRule
import com.quadetec.nightcore.view.dialog.StatrAnimBlindBoxDialog
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_blindbox.*

/**
 * 用途：盲盒
 */
class BlindBoxActivity : BaseActivity(), BlindBoxView, CommonTitleBar.OnTitleBarListener, View.OnClickListener {

    companion object {
        fun createIntent(mContext: Context): Intent {
            return Intent(mContext, BlindBoxActivity::class.java)
        }
    }

    // Created in `init`; until then the `?.` calls in `initData` and `onClick` do nothing.
    var blindBoxPresenter: BlindBoxPresenter? = null
    // Set in `init`, so an `onBlindBoxList` callback arriving before `init` would throw
    // `UninitializedPropertyAccessException`.
    lateinit var blindBoxAdapter: BlindBoxAdapter
    // This and the two dialogs below are built in `init` and bound to the activity lifecycle
    // there.
    var animBlindBoxDialog: StatrAnimBlindBoxDialog? = null
    var blindBoxDialog:BlindBoxDialog?=null
    var dialogLinboxRule:DialogLinboxRule?=null

    override fun onBlindBoxNowList(data: BlindBoxNowBodyBean) {
        initNowTips(data.list)
    }

    override fun onBlindBoxList(data: BlindBoxBodyBean) {
        blindBoxAdapter.addAllData(data.list)
    }

    override fun luckdDrawResult(data: BlindBoxBean) {
        // The result dialog opens when the opening animation ends, or at once when it can't load.
        // The phone then vibrates for 300 ms.
        animBlindBoxDialog?.show(data, object : StatrAnimBlindBoxDialog.OnGiftAnimListener {
            override fun onFail() = onEnd(data)
            override fun onEnd(dataBox: BlindBoxBean) {
                animBlindBoxDialog?.dimiss()
                blindBoxDialog?.show(dataBox)
                VibrateUtil.vibrate(this@BlindBoxActivity, 300)
            }
        })
    }

    // The animation dialog may already be open from a draw, so it is closed before the message is
    // shown.
    override fun onFail(msg: String) {
        animBlindBoxDialog?.dimiss()
        toastCentertShort(msg)
    }

    override fun layoutId(): Int {
       return R.layout.activity_blindbox
    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    // The adapter is attached before the presenter exists, so list results delivered through
    // `onBlindBoxList` always find a ready adapter.
    override fun init() {
        blindBoxAdapter = BlindBoxAdapter()
        blind_commbar.setListener(this)
        val variety = Typeface.createFromAsset(assets, "fonts/variety.ttf")
        tv_blindbox_title.typeface = variety
        rv_blindbox.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_blindbox.adapter = blindBoxAdapter
        blindBoxPresenter = BlindBoxPresenter(this)
        // Placeholder text that stays until `initNowTips` posts the built winners text.
        tv_blindbox_tips.text = "正在加载中..."
        btn_luckdraw.setOnClickListener(this)
        animBlindBoxDialog = StatrAnimBlindBoxDialog.builder(this).initDialog().bindLifecycle(lifecycle)
        blindBoxDialog = BlindBoxDialog.builder(this).initDialog().bindLifecycle(lifecycle)
        dialogLinboxRule = DialogLinboxRule.build(this).initDialog().bindLifecycles(lifecycle)
    }

    override fun initData() {
        blindBoxPresenter?.getBlindBoxNowListData()
        blindBoxPresenter?.getBlindBoxListData()
    }

    /**
     * 拼接tips
     */
    fun initNowTips(dataList: List<BlindBoxNowBean>) {
        // Filled on the pool thread and read only in the `runOnUiThread` block, after the loop has
        // finished.
        val tipsMsg = SpannableStringBuilder()
        // `submit().get()` blocks until the image arrives, so the loop has to run off the main
        // thread.
        ThreadPoolUtil.execute {
            for (item in dataList) {
                val name = item.nickName
                val avatarUrl = ImageUrlHelp.x120(item.avatar)
                // The words `avatar` and `giftImage` are placeholders whose characters are later
                // covered by image spans. Type 1 shows `value` as a coin amount, and any other
                // type shows the gift picture.
                val tips =
                    if (item.type == 1) "    恭喜  avatar $name  抽中 ${item.value}星币        "
                    else "    恭喜  avatar $name  抽中礼物 giftImage      "
                val tipsSpannable = SpannableString(tips)
                // Centres the whole entry vertically, using 18dp.
                tipsSpannable.setSpan(
                    VerticalCenterTextSpan(ConvertUtils.dp2px(18F)),
                    0,
                    tipsSpannable.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //头像
                val bitmapAvatar = runCatching {
                    Glide.with(this).asBitmap().load(avatarUrl).submit().get()
                }.getOrNull() ?: continue
                val p = RoundedBitmapDrawableFactory.create(resources, bitmapAvatar)

                // The avatar is 30dp square, and a 15dp radius (half its side) makes it a circle.
                p.setBounds(0, 0, DipPxUtil.dip2px(this, 30f), DipPxUtil.dip2px(this, 30f))
                p.paint.isAntiAlias = true
                p.cornerRadius = DipPxUtil.dip2px_(this, 15f)

                val imgSpan = ImageSpan(p, DynamicDrawableSpan.ALIGN_BASELINE)
                // Both searches are case-sensitive. The name is searched after the 6-character
                // placeholder. For example, with four leading spaces, `恭喜` and two spaces,
                // `avatar` sits at 8–13 and the name starts at 15.
                val indexAvtar = tips.indexOf("avatar", 0, false)
                val indexName = tips.indexOf(name, indexAvtar + 6, false)
                tipsSpannable.setSpan(
                    imgSpan,
                    indexAvtar,
                    indexAvtar + 6,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //礼物
                if (item.type == 2) {
                    // The gift is looked up by `value` in the local gift table. A missing row or a
                    // failed download falls back to the bundled `ic_user_gift` bitmap.
                    val giftinfo = GiftInfoDaoManager.getInstance().query(item.value)
                    val bitmapGift =
                        if (giftinfo != null) {
                            runCatching {
                                Glide.with(this).asBitmap()
                                    .load(ImageUrlHelp.x120(giftinfo.thumbImg)).submit().get()
                            }.getOrNull() ?: BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.ic_user_gift
                            )
                        } else BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.ic_user_gift
                        )


                    val p = RoundedBitmapDrawableFactory.create(resources, bitmapGift) // 圆角效果
                    // The gift image is 36dp square with an 18dp radius, which makes it round like
                    // the avatar.
                    p.setBounds(0, 0, DipPxUtil.dip2px(this, 36f), DipPxUtil.dip2px(this, 36f))
                    p.paint.isAntiAlias = true                                          // 消除锯齿
                    p.cornerRadius = DipPxUtil.dip2px_(this, 18f)                      // 圆角半径

                    val imgSpan = ImageSpan(p, DynamicDrawableSpan.ALIGN_BASELINE)
                    // The span covers 9 characters, the length of `giftImage`.
                    val index = tips.indexOf("giftImage", 0, false)
                    tipsSpannable.setSpan(
                        imgSpan,
                        index,
                        index + 9,
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                tipsSpannable.setSpan(
                    VerticalCenterTextSpan(ConvertUtils.dp2px(12F)),
                    indexName,
                    indexName + name.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tipsSpannable.setSpan(
                    VerticalCenterTextSpan(ConvertUtils.dp2px(16F)),
                    indexName,
                    indexName + name.length,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Entries are appended in list order with nothing between them; their own padding
                // spaces separate them.
                tipsMsg.append(tipsSpannable)
            }
            //结果回调至主线程
            runOnUiThread {
                tv_blindbox_tips.text = tipsMsg
                tv_blindbox_tips.requestFocus()
            }
        }
    }

    // Action 2 closes the screen and action 4 opens the rules dialog. Other actions are ignored.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (2 == action) finish()
        if(4 == action) dialogLinboxRule?.show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the draw button is handled. Its outcome comes back through `luckdDrawResult` or
            // `onFail`.
            R.id.btn_luckdraw -> blindBoxPresenter?.luckDraw()
        }
    }
}
