/*
 * Single shared presenter that sends the installed version code to AppInfoManager and turns the
 * reply into one of three listener callbacks.
 */
package com.quadetec.nightcore.mvp.Presenter

import android.content.Context
import com.quadetec.nightcore.mvp.Manager.AppInfoManager
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.AppUtil

class AppUpdatePresenter {
    private var appManager: AppInfoManager

    private constructor() {
        appManager = AppInfoManager.getInstance()
    }

    companion object {
        /**
         * The custom getter creates the instance on first read, so this field is never null when
         * read. Because getInstance is synchronized, concurrent first calls build only one
         * instance, and the !! always holds.
         */
        private var apppUpdatePresenter: AppUpdatePresenter? = null
            get() {
                if (field == null) {
                    field = AppUpdatePresenter()
                }
                return field
            }

        @Synchronized
        fun getInstance(): AppUpdatePresenter {
            return apppUpdatePresenter!!
        }
    }

    interface OnCheckAppVersionListener {
        fun onUptoDate()
        fun onUpdate(result: AppUpdateInfoBean)
        fun onFail(msg: String)
    }

    fun checkAppVersion(mContext: Context, listener: OnCheckAppVersionListener?) {
        appManager.checkAppVersion(AppUtil.getVersionCode(mContext).toInt(), object : RequestObserver<AppUpdateInfoBean>() {
            override fun onSuccess(result: AppUpdateInfoBean?) {
                // An isVersionUpdate of 1 calls onUpdate with the whole bean. Any other value,
                // such as 0, calls onUptoDate. A null bean falls through the elvis to onFail with
                // a retry message.
                result?.let {
                    if (it.isVersionUpdate == 1) {
                        listener?.onUpdate(it)
                    } else {
                        listener?.onUptoDate()
                    }
                } ?: listener?.onFail("网络繁忙，请重试")
            }

            override fun onFail(msg: String) {
                listener?.onFail(msg)
            }

            override fun onError(msg: String) {
                listener?.onFail(msg)
            }
        })
    }
}
