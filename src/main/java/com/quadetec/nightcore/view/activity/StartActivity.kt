/*
 * Routes the app's launch screen. Without stored policy consent it first shows the policy dialog;
 * once consent exists or is given, it checks for an app update and then sends the user to the
 * main, guide or login screen. The version-check results, the update dialog's cancel and its
 * download callbacks all lead to isLogin, and a flag lets only the first of these calls navigate.
 * Separately, when no share code is stored, it asks the Umeng link SDK for install parameters and
 * saves the URI's shareCode query value.
 */
package com.quadetec.nightcore.view.activity

import android.net.Uri
import android.util.Log
import android.view.View
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Presenter.AppUpdatePresenter
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.Cache.PrefsHelper
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.UmengInitConfig
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.activity.login.StartLoginActivity
import com.quadetec.nightcore.view.dialog.AppUpdateDialog
import com.quadetec.nightcore.view.dialog.PolicyDialog
import com.umeng.umlink.MobclickLink
import com.umeng.umlink.UMLinkListener

class StartActivity : BaseActivity() , View.OnClickListener, UMLinkListener, AppUpdateDialog.OnDownLoadListener {
    override fun initBar() {

    }



    /**
     * showPolicyDialog uses a safe call, so the dialog has to be built here before it is shown, or
     * nothing appears.
     */
    override fun init() {
        initpolicyDialog()
        //友盟初始
        UmengInitConfig().init(application)
    }



    override fun layoutId(): Int = R.layout.activity_start

    override fun initData() {
        // Without stored consent only the dialog is shown, and the update check waits until the
        // agree button is handled in onClick.
        if (!LocalCacheManager.getInstance().isPolicyAgree()){
            showPolicyDialog()
        }else{
            isAppUpdate()
        }
        //判读是否存在邀请吗
        if (PrefsHelper.getShareCode().isEmpty()){
            // The install-parameter request runs whether or not consent is given, after 1000 ms,
            // and its results arrive in onInstall or onError on this activity.
            ThreadPoolUtil.timing(Runnable { MobclickLink.getInstallParams(this,this) },1000)
        }
    }

    var policyDialog: PolicyDialog? = null

    /**
     * Set by the first isLogin call so that any later call from the update callbacks returns
     * without starting a second navigation.
     */
    private var routeStarted = false


    override fun onClick(v: View?) {

        when (v?.id){
            R.id.dialog_action ->{
                // Saving agreement before the update check keeps the dialog from showing on later
                // launches.
                LocalCacheManager.getInstance().savePolicy(true)
                policyDialog?.dismiss()
                isAppUpdate()

            }
            R.id.dialog_cancel ->{
                policyDialog?.dismiss()
                finish()
            }
        }
    }






    /**
     *  检查是否需要更新
     */
    fun isAppUpdate(){
        AppUpdatePresenter.getInstance()
            .checkAppVersion(this ,object : AppUpdatePresenter.OnCheckAppVersionListener{
                override fun onUpdate(result: AppUpdateInfoBean) {
                    appUpdateDialogShow(result)
                }

                override fun onUptoDate() {
                    isLogin()
                }

                // A failed version check only shows a toast and then routes as if the app were up
                // to date.
                override fun onFail(msg: String) {
                    MyToastUtil.ToastTopShort(msg)
                    isLogin()
                }

            })
    }


    /**
     * 判断是否需要登录
     */
    fun isLogin(){
        if (routeStarted) return
        // The flag is set before the delayed or asynchronous work, so a second call during the
        // 2000 ms wait or before the phone-info callback is also rejected.
        routeStarted = true

        if (LocalCacheManager.isLogin()){
            ThreadPoolUtil.timing(Runnable {
                startActivity(MainActivity.createIntent(this))
                finish()
            },2000)
        }else{
            // Logged-out users wait for the one-key login SDK's phone-info callback; code 1022 is
            // logged as info and any other code as an error, but both continue to navigation.
            OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
                if (code == 1022){
                    LogUtil.info("授权页","code: $code, result: $result")
                }else{
                    LogUtil.error("授权页","code: $code, result: $result")
                }

                //是否第一次运行

                if (LocalCacheManager.getInstance().isFirstRun){
                    startActivity(GuideActivity.createIntent(this))
                }else{
                    startActivity(StartLoginActivity.createIntent(this))
                }
                finish()
            }
        }
    }

    fun initpolicyDialog(){
        policyDialog = PolicyDialog.buid(this)
            .initDialog().bindLifecycles(lifecycle).setOnClickListener(this)

    }

    fun showPolicyDialog(){
        policyDialog?.show()
    }



    /****************APP版本更新 */
    fun appUpdateDialogShow(data: AppUpdateInfoBean){
        AppUpdateDialog.Builder(this)
            .initDialog(data)
            .setDownLoadListener(this)
            .bindLifecycle(lifecycle)
            .show()

    }

    /**
     * 更新取消
     *
     */
    override fun onCancel(data: AppUpdateInfoBean) {
        // An upgrade value of 2 closes the launch screen on cancel; any other value, including a
        // missing versionInfo, goes on to isLogin.
        if (data.versionInfo?.upgrade == 2){
            finish()
        }else{
            isLogin()
        }
    }

    /**
     * 更新下载成功
     */
    override fun onDownLoad() {
        isLogin()
    }

    /********************友盟跳转 处理 */
    override fun onLink(path: String?, params: HashMap<String, String>?) {
        LogUtil.info("ulink","-----onLink-----")
    }

    override fun onInstall(installParams: HashMap<String, String>, uri: Uri) {
        LogUtil.info("ulink","install_params $installParams    $uri")
        // Only an empty map together with an empty URI string counts as no match; otherwise the
        // URI is parsed even if it has no query.
        if(installParams.isEmpty() && uri.toString().isEmpty()){
            LogUtil.error("ulink","没有匹配到安装参数")
            return
        }
        //获得之前设置的深层链接参数的值
        val queryKeyValueMap = getQueryKeyValueMap(uri)
        // Stores null when the URI has no shareCode parameter.
        PrefsHelper.setShareCode(queryKeyValueMap["shareCode"])
    }

    override fun onError(error: String) {
        Log.i("ulink",error)
    }

    /**
     * Maps each query parameter name to its first value, e.g. "?shareCode=ab&x=1" gives
     * {shareCode=ab, x=1}; a URI without a query gives an empty map.
     */
    fun getQueryKeyValueMap(uri: Uri): HashMap<String,String>{

        val keyValueMap: HashMap<String, String> = HashMap()
        val keyNamesList = uri.queryParameterNames
        for (key in keyNamesList) {
            val `val` = uri.getQueryParameter(key)!!
            keyValueMap[key] = `val`
        }
        return keyValueMap
    }

}
