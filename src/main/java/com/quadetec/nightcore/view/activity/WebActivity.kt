package com.quadetec.nightcore.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.dialog.ShareDialog
import com.gyf.immersionbar.ImmersionBar
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener {

    companion object {
        /**
         * This overload sets no TYPE, so init reads the default -1 and share handling stays off.
         */
        fun createIntent(mcontext: Context, url: String, title: String): Intent {
            val intent = Intent(mcontext, WebActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            return intent
        }

        fun createIntent(mcontext: Context, url: String, title: String, type: Int): Intent {
            val intent = Intent(mcontext, WebActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TITLE", title)
            intent.putExtra("TYPE", type)
            return intent
        }
    }

    // These markers are matched with contains anywhere in the URL, not as a prefix.
    val EVENT_ONCLICK = "jalvetix://android"
    val CLICK_TARGET_USER = "type=shareusers"
    val CLICK_TARGET_LINK = "type=sharelink"
    val CLICK_TARGET_COPY = "type=copy"

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun init() {
        web_titlebar.setListener(this)
        initWebView()
        var title = intent.getStringExtra("TITLE")
        // The literal string "null" counts as missing, just like null or empty, and produces a
        // blank title.
        web_titlebar.centerTextView.text = if (title == "null" || title == null || title.isEmpty()) "" else title
        var url = intent.getStringExtra("URL")
        // A missing URL closes the screen right away, and no WebView clients are set.
        if (url == "null" || url == null || url.isEmpty()) {
            finish()
        } else {
            web_view.loadUrl(url)
            initLoading()
            // initShareView runs after initLoading, so its WebViewClient replaces the one set
            // there, while the progress-tracking WebChromeClient stays.
            if (intent.getIntExtra("TYPE", -1) == 33) {
                initShareView()
            }
        }

    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun initWebView() {
        // Scrollbars are hidden only when the extension object is present; otherwise this step is
        // skipped.
        if (web_view.x5WebViewExtension != null) {
            web_view.x5WebViewExtension.setVerticalScrollBarEnabled(false)
            web_view.x5WebViewExtension.setHorizontalScrollBarEnabled(false)
        }
        var webSetting = web_view.settings
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        // Pages can run JavaScript but cannot read local files.
        webSetting.allowFileAccess = false
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = true
        // Together with useWideViewPort, this makes pages fit the screen width.
        webSetting.loadWithOverviewMode = true
        webSetting.setLoadsImagesAutomatically(true)
        webSetting.setSupportMultipleWindows(true)
        webSetting.setAppCacheEnabled(true)
        webSetting.setDomStorageEnabled(true)
        webSetting.setGeolocationEnabled(true)
        webSetting.setJavaScriptEnabled(true)
        // Every load fetches from the network and ignores cached responses.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    fun initLoading() {
        web_view.setWebChromeClient(object : WebChromeClient() {
            // p1 is the load progress from 0 to 100. For example, 40 shows the bar at 40, and 100
            // hides it.
            override fun onProgressChanged(p0: WebView?, p1: Int) {
                if (p1 == 100) {
                    pb_speed.visibility = View.GONE
                } else {
                    pb_speed.visibility = View.VISIBLE
                    pb_speed.progress = p1
                }
                super.onProgressChanged(p0, p1)
            }
        })
        web_view.setWebViewClient(object : WebViewClient() {
            // Loads every navigation inside this WebView and returns true, so the link is never
            // handed to another app.
            override fun shouldOverrideUrlLoading(v: WebView?, u: String?): Boolean {
                web_view.loadUrl(u);
                return true
            }
        })
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        web_view.destroy()
        if (openShareDialog != null) {
            openShareDialog!!.clear()
        }
    }


    // Stays null unless TYPE 33 started initShareView, which is why onDestroy checks it.
    var openShareDialog: ShareDialog? = null

    fun initShareView() {
        openShareDialog = ShareDialog.Build(this).bindLifecycles(lifecycle).initDialog()
        web_view.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                LogUtil.info("shouldOverrideUrlLoading", url)
                // Only one action runs per URL, tried in the order link, user, copy. Any URL with
                // the marker returns true, so the WebView never tries to open the custom scheme.
                // Any other URL gets the default handling.
                if (url != null && url.contains(EVENT_ONCLICK)) {
                    if (url.contains(CLICK_TARGET_LINK)) {
                        if (openShareDialog != null) {
                            openShareDialog!!.show()
                        }
                    } else if (url.contains(CLICK_TARGET_USER)) {

                    } else if (url.contains(CLICK_TARGET_COPY)) {
                        // the last four characters of the url are the code to copy
                        var code = url.subSequence(url.length - 4, url.length)
                        // The URL contains the 18-character marker, so taking its last four
                        // characters is always within bounds. For example, a URL ending in
                        // "copy1234" puts "1234" on the clipboard.
                        var mClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        var mClipData = ClipData.newPlainText("sheraCode", code);
                        mClipboard.setPrimaryClip(mClipData);
                        MyToastUtil.ToastCenterShort("复制成功")
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }
        })
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action 2 from the title bar closes the page.
        if (action == 2) {
            finish()
        }
    }
}
