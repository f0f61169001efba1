/*
 * Loads the sheet's data in a chain. show calls presenter.getShareUrl while no link is held, and
 * userShareUrlData stores the link and asks for poster backgrounds. posterBackgroundData then
 * loads each background with Glide, draws the QR code on it and refreshes the paging list. Copy
 * and save work only with what has arrived so far and otherwise toast or return. initDialog must
 * come before show; bindLifecycles can come at any point and clears the dialog on destroy.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.Gravity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.Interface.ShareDialogView
import com.quadetec.nightcore.mvp.Presenter.SharePresenter
import com.quadetec.nightcore.network.bean.PosterBean
import com.quadetec.nightcore.network.bean.ShareUrlBean
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.SaveFileHelp
import com.quadetec.nightcore.view.Util.qr_code.QRCodeUtil
import com.quadetec.nightcore.view.adapter.DialogPosterAdapter

/**
 * The invite sheet: the user's share link, to copy, and posters that carry it as a QR code, to
 * page through and save. Each poster is its background with the code drawn into its marks.
 */
class ShareDialog(private val mActivity: Activity) : ShareDialogView {

    private var dialog: CommonDialog? = null
    private val presenter = SharePresenter(this)
    private val posterAdapter = DialogPosterAdapter()
    /**
     * Kept as a field because savePoster asks it which poster is on screen.
     */
    private val layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
    /**
     * Null until the presenter answers; it both decides whether show fetches again and feeds the
     * QR codes.
     */
    private var shareUrl: String? = null

    companion object {
        fun Build(mActivity: Activity): ShareDialog {
            return ShareDialog(mActivity)
        }
    }

    fun initDialog(): ShareDialog {
        dialog = CommonDialog.Build(mActivity)
            .layout(R.layout.dialog_share)
            .heightWrapScreen()
            .dialogGravity(Gravity.BOTTOM)
            .isCancelable(true)
        val rlvPoster = dialog?.getView(R.id.rlv_poster) as RecyclerView
        rlvPoster.layoutManager = layoutManager
        rlvPoster.adapter = posterAdapter
        // Snapping moves the list one poster per page, so the first visible item is the poster
        // being viewed.
        PagerSnapHelper().attachToRecyclerView(rlvPoster)
        dialog?.getView(R.id.tv_copy_link)?.setOnClickListener { copyLink() }
        dialog?.getView(R.id.tv_save_poster)?.setOnClickListener { savePoster() }
        dialog?.getView(R.id.tv_cancel)?.setOnClickListener { dialog?.dismiss() }
        return this
    }

    /** May come before initDialog: the dialog is looked up when the lifecycle ends. */
    fun bindLifecycles(lifecycle: Lifecycle): ShareDialog {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    clear()
                }
            }
        })
        return this
    }

    /** The link and the posters are fetched on the first show. */
    fun show() {
        dialog?.show()
        // Once a link has arrived, later shows reuse the posters. A failed link request leaves the
        // link null, so the next show tries again.
        if (shareUrl == null) presenter.getShareUrl()
    }

    fun clear() {
        dialog?.dismiss()
        // With the dialog gone, later show calls do nothing.
        dialog = null
        presenter.sdView = null
    }

    override fun userShareUrlData(data: ShareUrlBean) {
        shareUrl = data.shareUrl
        // Posters are requested only after the link is known, since each poster's QR code encodes
        // it.
        presenter.posterBackground(1, 10)
    }

    override fun posterBackgroundData(dataList: List<PosterBean>) {
        // Slots follow the server's order, so posters keep that order whatever order Glide
        // finishes in.
        val posters = arrayOfNulls<Bitmap>(dataList.size)
        dataList.forEachIndexed { index, poster ->
            Glide.with(mActivity).asBitmap().load(poster.url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    posters[index] = drawPoster(resource, poster)
                    // Each finished poster resubmits every finished one. With three posters, if
                    // the second loads first the list holds [second], then [first, second] once
                    // the first arrives. A poster whose drawing returned null is left out.
                    posterAdapter.addAllData(posters.filterNotNull().toMutableList())
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun drawPoster(background: Bitmap, poster: PosterBean): Bitmap? {
        val qrCodeUtil = QRCodeUtil()
        val logo = BitmapFactory.decodeResource(mActivity.resources, R.drawable.ic_qr_center_logo)
        // Without a link or a generated code, no poster is made. The code is sized to the marks'
        // width.
        val qrCode = qrCodeUtil.generateQRcode(shareUrl ?: return null, logo, poster.marks.width) ?: return null
        // Draws the code into the background at the marks' x and y.
        return qrCodeUtil.generatePoster(background, qrCode, poster.marks.x.toFloat(), poster.marks.y.toFloat())
    }

    private fun copyLink() {
        // Before the link arrives, a tap does nothing, not even a toast.
        val url = shareUrl ?: return
        val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("shareUrl", url))
        MyToastUtil.ToastCenterShort("复制成功")
    }

    private fun savePoster() {
        // findFirstVisibleItemPosition returns -1 when nothing is laid out, so the index is
        // clamped to 0.
        val poster = posterAdapter.getCurrentIndexBitmap(maxOf(layoutManager.findFirstVisibleItemPosition(), 0))
        // If no poster is at that index yet, for example while backgrounds are still loading, the
        // user gets the loading toast instead.
        if (poster == null) {
            MyToastUtil.ToastCenterShort("海报加载中")
            return
        }
        SaveFileHelp().saveImage(poster, mActivity)
    }

    /**
     * Any failed request only toasts. If the link request failed, the next show asks again.
     */
    override fun onFail(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
    }
}
