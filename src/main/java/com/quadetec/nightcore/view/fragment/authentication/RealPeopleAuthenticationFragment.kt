/*
 * Runs the live-person step: the user records a video, which is then sent to the Baidu
 * face-liveness check through OkhttpUtil. btn_start works in two steps: with no video it opens the
 * recorder, and once a video exists it submits it together with the token held by
 * AuthenticationActivity. A passing liveness result is reported to the service through the
 * presenter and shows the success dialog. A failing or erroring request shows the failure dialog.
 * The dialog's buttons either clear the video for another try or leave the step, and a confirmed
 * success swaps in AuthenticationCenterFragment.
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationPersonView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.network.bean.BaiduFacelivenessResultBean
import com.quadetec.nightcore.network.http.OkhttpUtil
import com.quadetec.nightcore.view.Util.MyToastUtil.Companion.ToastCenterShort
import com.quadetec.nightcore.view.Util.MyToastUtil.Companion.ToastTopShort
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.dialog.AuthebticationDialog
import com.quadetec.nightcore.view.dialog.Loading
import org.raphets.roundimageview.RoundImageView
import java.io.File

/**
 * Takes liveness results from OkhttpUtil and service results from the presenter, so the two kinds
 * of callback both arrive on this instance.
 */
class RealPeopleAuthenticationFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener,
    OkhttpUtil.OnRequestResult<BaiduFacelivenessResultBean>, AuthenticationPersonView,
    AuthebticationDialog.OnDialogAuthenticationListener, View.OnClickListener {

    companion object {
        fun createFragment() = RealPeopleAuthenticationFragment()
    }


    /**
     * Nullable, so every use goes through ?. and callbacks before initViews are silently skipped.
     */
    var authenticDialog: AuthebticationDialog? = null

    /**
     * The liveness data is only logged; what follows is telling the service through the presenter
     * and showing the success dialog.
     */
    override fun onSuccess(data: BaiduFacelivenessResultBean) {
        LogUtil.info("真人认证", data)
        Loading.dissDialog()
        authenticationPresenter?.baiduAuthenticationSuccess()
        authenticDialog?.showSuccess("真人认证")
    }

    /**
     * Service acknowledgement of the liveness result; the host activity refreshes its state.
     */
    override fun onServiceSuccess() {
        (requireActivity() as AuthenticationActivity).updateAuthentication()
    }

    override fun onServiceFail(msg: String) {
        ToastTopShort(msg)
    }

    /**
     * onFail and onError are handled the same way, by closing the loading dialog and showing the
     * failure dialog.
     */
    override fun onFail(msg: String) {
        Loading.dissDialog()
        authenticDialog?.showFail("真人认证")
    }

    override fun onError(msg: String) {
        Loading.dissDialog()
        authenticDialog?.showFail("真人认证")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_realpeople_authentication
    }

    override fun initViews(view: View) {
        requireView().findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)

        authenticationPresenter = AuthenticationPresenter(this)
        authenticDialog =
            AuthebticationDialog.Build(requireContext()).initDailog()
                .bindLifecycles(lifecycle).setListener(this)

        requireView().findViewById<TextView>(R.id.btn_start).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_start -> {
                // An empty shared token means the Baidu token has not been obtained yet, so
                // neither recording nor submitting is allowed.
                if (AuthenticationActivity.baiduToken.isEmpty()) {
                    ToastTopShort("网络异常请重试")
                } else {
                    // The first press records a video and the next press submits it; the label set
                    // on btn_start shows which mode is active.
                    if (videoUrl.isNullOrEmpty()) {
                        openCamera()
                    } else {
                        Loading.loadingDialog(requireActivity(), "正在认证中")
                        // let passes a non-null snapshot of the mutable videoUrl to the request,
                        // with this as its result callback.
                        videoUrl?.let { OkhttpUtil.getInstence().asynRequestBaiduFaceliveness(AuthenticationActivity.baiduToken, it, this) }
                    }
                }
            }
        }
    }

    fun openCamera() {
        RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.VIDEO, object :
            RXPermissionsUtil.RXPermissionsReslutListener {
            override fun onSuccess() {
                PicetureUtil.takeBaiduAuthenticationVideo(requireActivity(), object :
                    PicetureUtil.OnFileSelectorOneResultListener {
                    override fun onResult(videoUrl: String?) {
                        // The tag logs the file size in KB by integer division; for example,
                        // 2,048,000 bytes logs as 2000.
                        LogUtil.info("视频地址 ${videoUrl?.let { File(it).length() / 1024 }}", videoUrl)
                        if (videoUrl.isNullOrEmpty()) {
                            ToastCenterShort("视频已损坏，请重新录制")
                        } else {

                            // The qualifier is needed because the callback parameter videoUrl
                            // shadows the property of the same name.
                            this@RealPeopleAuthenticationFragment.videoUrl = videoUrl

                            Glide.with(this@RealPeopleAuthenticationFragment)
                                .load(videoUrl).into(requireView().findViewById<RoundImageView>(R.id.iv_authentication_video))
                            requireView().findViewById<TextView>(R.id.btn_start).text = "提交认证"
                        }
                    }

                    override fun onCancel() {

                    }
                })
            }

            override fun onFaid() {
                ToastCenterShort("没有权限不能拍摄视频")
            }
        })
    }

    var videoUrl: String? = null

    var authenticationPresenter: AuthenticationPresenter? = null
    /**
     * Action 2 finishes the whole activity rather than calling fragmentBreak.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            requireActivity().finish()
        }
    }

    /**
     * Pops this fragment first, then adds AuthenticationCenterFragment in the fl_anthentication
     * container as a new back-stack entry.
     */
    override fun onAuthenticationSuccess() {
        requireActivity().supportFragmentManager.popBackStack()
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fl_anthentication, AuthenticationCenterFragment.createFragment())
            .addToBackStack(null).commit()
    }

    /**
     * Clearing the video puts btn_start back into record mode.
     */
    override fun onFailRestart() {
        videoUrl = null
        requireView().findViewById<TextView>(R.id.btn_start).text = "录制认证视频"
    }

    override fun onFailQuit() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
