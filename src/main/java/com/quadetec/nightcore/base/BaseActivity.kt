/*
 * Base class for the app's screens. onCreate runs a fixed order: pre-create hook, layout, status
 * bar, subclass init, AppManager registration and, on API 24+, a connectivity receiver. The static
 * event field points at the newest activity, so only it gets onNetChange, which calls initData for
 * states 0 and 1 and otherwise shows a dialog leading to Wi-Fi settings. One ProgressDialog field
 * serves the BaseUiInterface loading methods and is released in onResume and onDestroy. Font scale
 * is held at 1.0.
 */
package com.quadetec.nightcore.base

import android.app.ActivityManager
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.quadetec.nightcore.BroadcastReceiver.NetBroadcastReceiver
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.network.http.BaseUiInterface
import com.quadetec.nightcore.view.Util.AppManager
import com.quadetec.nightcore.view.Util.DipPxUtil
import com.quadetec.nightcore.view.Util.NetUtil
import com.quadetec.nightcore.view.dialog.TipsDialog
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), BaseUiInterface, NetBroadcastReceiver.NetEvent {
    /**
     * Holds the loading dialog at most once; showLoadingDialog replaces it, and
     * dismissLoadingDialog and onDestroy clear it.
     */
    @JvmField
    var mProgressDialog: ProgressDialog? = null

    /**
     * Passed to setContentView in onCreate.
     */
    @LayoutRes abstract fun layoutId(): Int

    /**
     * Called after setContentView and initBar, so views and bars are already set up.
     */
    abstract fun init()

    /**
     * Called from onNetChange each time the state is 0 or 1, so it must tolerate repeated calls.
     */
    abstract fun initData()

    //创建前
    open fun onCreateBefore(savedInstanceState: Bundle?) {}

    //配置状态栏
    open fun initBar() {
        // 在BaseActivity里初始化
        ImmersionBar.with(this)
            .autoDarkModeEnable(true)
            .init()
    }

    /**
     * Stays null below API 24, so onDestroy unregisters only a receiver that was registered.
     */
    @JvmField
    var netBroadcastReceiver: NetBroadcastReceiver? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        onCreateBefore(savedInstanceState)
        super.onCreate(savedInstanceState)
        ActivityUtils.addActivityLifecycleCallbacks(this, null)
        // Each new activity overwrites the listener, so an earlier activity stops receiving
        // network changes.
        event = this
        setContentView(layoutId())
        initBar()
        init()
        AppManager.getInstance().addActivity(this)
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            netBroadcastReceiver = NetBroadcastReceiver()
            registerReceiver(netBroadcastReceiver, filter)
        }
        // States 0 and 1 count as connected, as in onNetChange; any other value shows the
        // disconnected dialog on launch.
        if (NetUtil.getNetWorkState(this) != 0 && NetUtil.getNetWorkState(
                this
            ) != 1
        ) {
            // onCreate already runs on the UI thread, so runOnUiThread runs this block
            // immediately.
            runOnUiThread {
                TipsDialog.showDialog(
                    this,
                    "网路连接中断",
                    "取消",
                    "去设置",
                    object : TipsDialog.onClickListener {
                        override fun start(v: View) {
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            startActivity(intent)
                        }

                        override fun cancel(v: View) {}
                    })
            }
        }
        displayBriefMemory()
        if (MyApplication.getInstance().lat != "") {
            if (MyApplication.getInstance().lng == "");
        }
    }


    //系统剩余内存查询
    fun displayBriefMemory() {
        // availMem is in bytes; shr 10 converts it to KB, for example 4,194,304 bytes logs as
        // 4096K, while the threshold is logged unconverted.
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        Log.i(
            "displayBriefMemory", "系统剩余内存:" + (info.availMem shr 10)
                    + "K"
        )
        Log.i(
            "displayBriefMemory",
            "系统是否处于低内存运行：" + info.lowMemory
        )
        Log.i(
            "displayBriefMemory", "当系统剩余内存低于" + info.threshold
                    + "时就看成低内存运行"
        )
    }

    public override fun onResume() {
        super.onResume()
        // Closes a loading dialog that is still showing when the user returns to this screen.
        dismissLoadingDialog()
    }

    public override fun onDestroy() {
        // Dismisses the dialog before super.onDestroy so it does not outlive its window.
        mProgressDialog?.dismiss()
        mProgressDialog = null
        super.onDestroy()
        netBroadcastReceiver?.let { unregisterReceiver(it) }
        AppManager.getInstance()
            .finishActivity(this)
        // The check lets subclasses that never registered with EventBus pass through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun showLoadingComplete() {}
    override fun showNetworkException() {}
    override fun showUnknownException() {}
    override fun showDataException(msg: String) {}
    /**
     * Dismisses a dialog that is already showing first, so only one is referenced; the new one is
     * indeterminate and cancelable.
     */
    override fun showLoadingDialog(): Dialog {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }
        mProgressDialog =
            ProgressDialog.show(this, null, "请稍后", true, true)
        return mProgressDialog!!
    }

    override fun dismissLoadingDialog() {
        // Skipped while finishing; the reference is cleared only if the dialog was showing,
        // otherwise the next show overwrites it.
        if (!isFinishing) {
            if (mProgressDialog != null) {
                if (mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
            }
        }
    }

    fun toastShort(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        // Placed at the bottom and raised by 250 dp converted to pixels.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, DipPxUtil.dip2px(this,250f))
        toast.show()
    }

    fun toastCentertShort(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }
    fun toastTopShort(msg: String) {
        val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }

    fun toastLong(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Sets fontScale to 1.0 on the Configuration that the Resources holds, on every call, so text
     * sizes ignore the system font-size setting.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        //设置APP字体不随手机字体调整
        configuration.fontScale = 1.0f
        resources.updateConfiguration(null, null)
        return resources
    }

    /**
     * 0 or 1 reloads data and closes the tips dialog; any other state shows it.
     */
    override fun onNetChange(netMobile: Int) {
        when (netMobile) {
            0, 1 -> {
                initData()
                TipsDialog.disDaialog()
            }
            else -> {
                runOnUiThread {
                    TipsDialog.showDialog(
                        this,
                        "网络连接中断",
                        "取消",
                        "去设置",
                        object : TipsDialog.onClickListener {
                            override fun start(v: View) {
                                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                startActivity(intent)
                            }

                            override fun cancel(v: View) {}
                        })
                }
            }
        }
    }
    //    每次Activity调用onConfigurationChanged的时候重新调用getResources()方法，这样就不会出现字体发生改变的情况了
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a non-default scale triggers the reset through getResources, which runs before
        // super handles the change.
        if (newConfig.fontScale != 1f) { //非默认值
            getResources()
        }
        super.onConfigurationChanged(newConfig)
    }
    companion object {
        /**
         * Only BaseActivity.onCreate assigns this and it is never cleared here;
         * NetBroadcastReceiver reads it.
         */
        var event: NetBroadcastReceiver.NetEvent? = null
            private set
    }


}
