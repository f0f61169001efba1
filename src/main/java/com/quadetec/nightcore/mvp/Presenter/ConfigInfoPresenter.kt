/*
 * Fetches the app configuration from AppInfoManager and saves it through LocalCacheManager, with
 * no view involved. Failures are shown as a top toast and errors are only logged.
 */
package com.quadetec.nightcore.mvp.Presenter

import com.quadetec.nightcore.mvp.Manager.AppInfoManager
import com.quadetec.nightcore.network.bean.ConfigBean
import com.quadetec.nightcore.network.http.RequestObserver
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.log.LogUtil

class ConfigInfoPresenter {
    var appInfoManager: AppInfoManager = AppInfoManager.getInstance()






    //获取配置信息并缓存
    fun getImageUrlHost() {
        appInfoManager.getConfigInfo(object : RequestObserver<ConfigBean>() {


            override fun onSuccess(result: ConfigBean?) {
                LogUtil.info("app 配置信息", result)
                // A null result is logged but not saved, so whatever config was saved earlier
                // stays in the cache.
                result?.let{
                    LocalCacheManager.getInstance().saveConfig(it)
                }

            }

            override fun onFail(msg: String) {
                MyToastUtil.ToastTopShort(msg)
            }

            override fun onError(msg: String) {
               LogUtil.error(msg)
            }
        })
    }
}
