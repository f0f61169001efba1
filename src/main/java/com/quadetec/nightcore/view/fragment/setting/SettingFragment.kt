/*
 * Settings menu screen. init shows or hides the accost and charge rows based on the cached user's
 * gender, and routes every row's click through onClick. Sub-pages are swapped into the host's
 * fl_setting container by toFragment and pushed on the back stack; policy pages open in
 * WebActivity with a URL and a title. The version check goes through AppUpdatePresenter, whose
 * update result opens AppUpdateDialog with this fragment as its download listener. Logout and
 * contact-us each build a CommonDialog and wire its buttons, and the title-bar back action needs
 * the host activity to be a SettingActivity.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as NightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Presenter.AppUpdatePresenter
import com.quadetec.nightcore.mvp.Presenter.SettingPresenter
import com.quadetec.nightcore.network.bean.AppUpdateInfoBean
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.SaveFileHelp
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.qr_code.QRCodeUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.AboutActivity
import com.quadetec.nightcore.view.activity.MainActivity
import com.quadetec.nightcore.view.activity.WebActivity
import com.quadetec.nightcore.view.activity.setting.SetBdBeautyActivity
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.dialog.AppUpdateDialog
import com.quadetec.nightcore.view.dialog.CommonDialog
import com.quadetec.nightcore.view.fragment.setting.accost.AccostFragment

class SettingFragment: BaseFragment(),View.OnClickListener, CommonTitleBar.OnTitleBarListener, AppUpdateDialog.OnDownLoadListener {
    /**
     * Created anew in init each time the view is built; only logout uses it, through ?. so a click
     * before init would send no request.
     */
    private var settyingPresenter: SettingPresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun initViews(view: View) {
        init()
    }

    /**
     * Runs from initViews, after the view exists, which every requireView call here depends on.
     * The accost and charge rows show only when a cached user exists and its gender is 0; a null
     * userinfo or any other gender hides both. Their click listeners are still set, but GONE rows
     * receive no clicks.
     */
    fun init() {
        settyingPresenter= SettingPresenter()
        val userinfo = LocalCacheManager.getInstance().userinfo
        if (userinfo!=null&&userinfo.gender==0){
            requireView().findViewById<RelativeLayout>(NightId.item_strike_up).visibility=View.VISIBLE
            requireView().findViewById<RelativeLayout>(NightId.item_chargeSetting).visibility=View.VISIBLE
        }else{
            requireView().findViewById<RelativeLayout>(NightId.item_strike_up).visibility=View.GONE
            requireView().findViewById<RelativeLayout>(NightId.item_chargeSetting).visibility=View.GONE
        }

        requireView().findViewById<TextView>(NightId.tv_login_out).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_about_me).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.update_app).setOnClickListener(this)
        requireView().findViewById<CommonTitleBar>(NightId.titlebar).setListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_teenmode).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_userAgreement).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_privacyPolicy).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_beautysetting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_privacysetting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_chargeSetting).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_accountSecurity).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_feedback).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_strike_up).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_contact_us).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(NightId.item_tripartite_share).setOnClickListener(this)

    }

    /**
     * Dispatches on the view id; v!! throws if a null view is passed, and ids not listed fall to
     * the empty else branch.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.tv_login_out->logout()
            R.id.item_about_me-> startActivity(AboutActivity.createIntent(requireActivity()))
            R.id.update_app->    {
                // The check reports back through exactly one of three callbacks: onUpdate opens
                // the update dialog with the returned info, onUptoDate shows a centred toast, and
                // onFail shows the presenter's message at the top.
                AppUpdatePresenter.getInstance().checkAppVersion(requireActivity(),object :AppUpdatePresenter.OnCheckAppVersionListener{
                    override fun onUpdate(result: AppUpdateInfoBean) {
                        appUpdateDialogShow(result)
                    }

                    override fun onUptoDate() {
                        MyToastUtil.ToastCenterShort("APP已是最新版本")
                    }

                    override fun onFail(msg: String) {
                        MyToastUtil.ToastTopShort(msg)
                    }

                })
            }
            R.id.item_userAgreement->startActivity(WebActivity.createIntent(requireActivity(),"https://docs.app.example/user_policy.html","用户协议"))
            R.id.item_teenmode->{
                toFragment(TeenModFragment())
            }
            R.id.item_privacyPolicy-> startActivity(WebActivity.createIntent(requireActivity(),"https://docs.app.example/privacy_policy.html","隐私政策"))
            R.id.item_beautysetting-> {
                // Beauty settings are gated on the BEAUTY permission request; context?.let skips
                // the launch if the fragment is no longer attached when the grant arrives.
                RXPermissionsUtil.request(requireActivity(),RXPermissionsUtil.BEAUTY,object :RXPermissionsUtil.RXPermissionsReslutListener{
                    override fun onSuccess() {
                        context?.let { it.startActivity(SetBdBeautyActivity.createIntent(requireActivity())) }
                    }

                    override fun onFaid() {
                        MyToastUtil.ToastCenterShort("没有相机权限无法设置美颜")
                    }

                })
            }
            R.id.item_privacysetting->{
                toFragment(PrivacySettingFragment())
            }
            R.id.item_chargeSetting->{
                toFragment(ChargeSettingFragment())
            }
            R.id.item_accountSecurity->{
                toFragment(AccountSecurityFragment())
            }
            R.id.item_feedback->{
                toFragment(FeedBackFragment())
            }
            R.id.item_strike_up->{
                toFragment(AccostFragment())
            }
            R.id.item_contact_us->{
                openContactUsDialog()
            }
            R.id.item_tripartite_share->{
                startActivity(WebActivity.createIntent(requireActivity(),"https://docs.app.example/sharing.html","个人信息第三方共享清单"))
            }
            else->{

            }

        }
    }
    /**
     * replace keeps only one sub-page in fl_setting at a time, and addToBackStack(null) lets a
     * back press or popBackStack return to this menu. commit runs asynchronously and throws if
     * called after the activity has saved its state.
     */
    fun toFragment(fragment:Fragment){
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fl_setting,fragment).addToBackStack(null).commit()
    }
    /**
     * The QR bitmap is generated at size 360 from a fixed string with the app logo drawn in, and
     * is shown in a content-wrapping, centred, cancelable dialog with a transparent background.
     */
    fun openContactUsDialog(){
        val bitmaplogo = BitmapFactory.decodeResource(resources, R.drawable.ic_qr_center_logo)
        val qrCodeUtil= QRCodeUtil()
        val bitmap = qrCodeUtil.generateQRcode("http://weixin.qq.com/r/exampleContactCode", bitmaplogo,360)
        val dialog = CommonDialog.Build(requireActivity()).layout(R.layout.dialog_contact_us).wrapScreen()
            .dialogGravity(Gravity.CENTER).backgroundColor(ColorDrawable(Color.TRANSPARENT)).isCancelable(true)
        (dialog.getView(R.id.iv_qr) as ImageView).setImageBitmap(bitmap)
        dialog.getView(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        // Saving decodes a bundled image and hands it to SaveFileHelp with the activity, then
        // closes the dialog.
        dialog.getView(R.id.tv_save).setOnClickListener {
            SaveFileHelp().saveImage(BitmapFactory.decodeResource(resources, R.mipmap.ic_test_contect_us_qr),requireActivity())
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * One listener serves both buttons: the dialog always closes, and only dialog_action goes on.
     * It asks the presenter to log out first. Then, after a delay of 100 through
     * ThreadPoolUtil.timing, it clears the local cache, starts MainActivity with "logout" and
     * finishes this activity. requireActivity inside the delayed block throws if the fragment has
     * been detached by then.
     */
    fun logout(){
        var logoutDialog = CommonDialog.Build(requireActivity()).layout(R.layout.dialog_logout).wrapScreen().show()
        var listener = View.OnClickListener {
            logoutDialog.dismiss()
            if (it?.id == R.id.dialog_action) {
                settyingPresenter?.logout()
                ThreadPoolUtil.timing({
                    LocalCacheManager.getInstance().logOut()
                    startActivity(MainActivity.createIntent(requireActivity(), "logout"))
                    requireActivity().finish()
                }, 100)
            }
        }
        logoutDialog.getView(R.id.dialog_action).setOnClickListener(listener)
        logoutDialog.getView(R.id.dialog_cancel).setOnClickListener(listener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * The dialog gets this fragment's lifecycle and this fragment as its download listener, so
     * onDownLoad and onCancel below receive its events.
     */
    fun appUpdateDialogShow(data: AppUpdateInfoBean){
        AppUpdateDialog.Builder(requireActivity())
            .initDialog(data)
            .setDownLoadListener(this)
            .bindLifecycle(lifecycle)
            .show()
    }

    /**
     * Any other action is ignored; the cast throws ClassCastException if the host is not a
     * SettingActivity.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: left (back) button of the title bar
        if (action== 2){
            (requireActivity()as SettingActivity).fragmentClose()
        }

    }

    /**
     * No action is taken here when the dialog reports a download.
     */
    override fun onDownLoad() {
    }

    /**
     * Only an upgrade value of 2 acts; a null versionInfo or any other value leaves everything
     * running. In that case the activity finishes and MainActivity is started with "quit_app".
     */
    override fun onCancel(data: AppUpdateInfoBean) {
        if (data.versionInfo?.upgrade==2){
            requireActivity().finish()
            startActivity(MainActivity.createIntent(requireActivity(),"quit_app"))
        }
    }
companion object{}

}
