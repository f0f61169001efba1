/*
 * Hosts the authentication fragments in the fl_anthentication container and picks the first one
 * from cached authentication info. It shows the center fragment only when a cached entry has type
 * 1 and status 1; otherwise it shows the real-person fragment. initData asks the presenter for a
 * token, which is kept on the companion object, and for the status list, which is posted under the
 * LiveDataBus key "update_authentication". Back presses pop fragments until one is left, then
 * close the activity.
 */
package com.quadetec.nightcore.view.activity.auth

import android.content.Context
import android.content.Intent
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.network.bean.CertStatusBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.fragment.authentication.AuthenticationCenterFragment
import com.quadetec.nightcore.view.fragment.authentication.RealPeopleAuthenticationFragment

class AuthenticationActivity : BaseActivity(), AuthenticationView {
    companion object {
        fun createIntent(mContext: Context): Intent {
            return Intent(mContext, AuthenticationActivity::class.java)
        }

        /**
         * This lives on the companion object, so every instance shares it and it outlasts the
         * activity; it stays empty until onBaibuToken runs.
         */
        var baiduToken = ""
    }

    @JvmField
    var authenticationPresenter: AuthenticationPresenter? = null

    override fun onBaibuToken(token: String) {
        baiduToken = token
    }

    override fun onAllAuthenticationInfo(dataList: List<CertStatusBean>) {
        LiveDataBus.getInstance().post("update_authentication").postValue(dataList)
    }

    /**
     * The message argument is ignored: any failure shows a fixed toast and closes the page.
     */
    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort("获取认证信息失败")
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_authentication
    }

    override fun init() {
        try {
            authenticationPresenter = AuthenticationPresenter(this)
            val authenticationInfo = LocalCacheManager.getInstance().authenticationInfo

            // A null or empty cache skips the loop and goes straight to real-person
            // authentication.
            if (authenticationInfo.isNullOrEmpty()) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_anthentication, RealPeopleAuthenticationFragment.createFragment())
                        .addToBackStack(null)
                        .commit()
            } else {
                // 是否实人认证
                for (item in authenticationInfo) {
                    // Only type 1 with status 1 matches. For example, [type 2/status 1, type
                    // 1/status 0] falls through to the real-person fragment.
                    if (item.type == 1) {
                        if (item.status == 1) { // 认证成功，打开认证中心
                            supportFragmentManager.beginTransaction()
                                    .replace(R.id.fl_anthentication, AuthenticationCenterFragment.createFragment())
                                    .addToBackStack(null)
                                    .commit()
                            // Returning here keeps the fallback transaction below from replacing
                            // the center fragment.
                            return
                        }
                    }
                }
                // 打开实人认证
                supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_anthentication, RealPeopleAuthenticationFragment.createFragment())
                        .addToBackStack(null)
                        .commit()
            }
        } catch (e: Exception) {
            // Errors are only logged, so the container may stay empty.
            LogUtil.error(e.toString())
        }
    }

    override fun initData() {
        authenticationPresenter?.getBaiduToken()
        authenticationPresenter?.getAuthenticationStatusInfo()
    }

    /**
     * Its result comes back through onAllAuthenticationInfo and reaches observers on the bus.
     */
    fun updateAuthentication() {
        authenticationPresenter?.getAuthenticationStatusInfo()
    }

    override fun onBackPressed() {
        fragmentBreak()
    }

    /**
     * 返回上一级碎片布局，回退栈只剩一个时关闭页面
     */
    fun fragmentBreak() {
        // Every transaction is added to the back stack, so a count of 1 means only the first
        // fragment is showing. Popping it would leave a blank container, so the page closes
        // instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }
}
