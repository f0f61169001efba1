/*
 * Runs the ID-card step of real-name verification: the user picks a front and a back card image,
 * and the fragment submits them through AuthenticationPresenter. Each image view opens the image
 * picker once the image permission is granted, then shows the chosen file with Glide and keeps its
 * path in positivePath or backPath. The submit button checks both paths, starts the presenter call
 * on a pool thread and shows a loading dialog. The presenter answers through
 * onRealNameAuthenticationSuccess or onFail, which close the loading dialog and open
 * AuthebticationDialog. The dialog's buttons then come back here to retry (onFailRestart) or leave
 * the step (onFailQuit, onAuthenticationSuccess).
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.authentication.RealNameAuthenticationView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.view.Util.MyToastUtil.Companion.ToastCenterShort
import com.quadetec.nightcore.view.Util.log.LogUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.threadPool.ThreadPoolUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.dialog.AuthebticationDialog
import com.quadetec.nightcore.view.dialog.Loading

/**
 * Acts as the presenter's view, the title bar listener and the result dialog's listener all at
 * once, so every callback lands on this one instance.
 */
class RealNameAuthenticationFragment : BaseFragment(), View.OnClickListener, RealNameAuthenticationView,
    CommonTitleBar.OnTitleBarListener, AuthebticationDialog.OnDialogAuthenticationListener {


    /**
     * The cast assumes the host is AuthenticationActivity; any other host throws
     * ClassCastException.
     */
    override fun onRealNameAuthenticationSuccess() {
        Loading.dissDialog()
        authebticationDialog.showSuccess("实名认证")
        (requireActivity() as AuthenticationActivity).updateAuthentication()
    }

    companion object {
        fun createFragment() = RealNameAuthenticationFragment()
    }

    /**
     * Assigned in initViews, so a presenter callback arriving before that would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var authebticationDialog: AuthebticationDialog

    /**
     * The message is not shown; the failure dialog lets the user choose between onFailRestart and
     * onFailQuit.
     */
    override fun onFail(msg: String) {
        Loading.dissDialog()
        authebticationDialog.showFail("实名认证")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_realname_authentication
    }

    override fun initViews(view: View) {
        requireView().findViewById<CommonTitleBar>(R.id.comm_bar).setListener(this)

        // Passing this as the view is how results reach onRealNameAuthenticationSuccess and
        // onFail.
        authenticationPresenter = AuthenticationPresenter(this)

        // bindLifecycles ties the dialog to this fragment's lifecycle, and setListener routes its
        // button choices to the OnDialogAuthenticationListener methods below.
        authebticationDialog =
            AuthebticationDialog.Build(requireActivity()).initDailog()
                .bindLifecycles(lifecycle).setListener(this)


        // Each image view is both the picker button and the preview of the chosen image.
        requireView().findViewById<ImageView>(R.id.real_positive).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.real_back).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener(this)

    }

    var authenticationPresenter: AuthenticationPresenter? = null
    /**
     * Dismissed here as well, because a submit still running would otherwise leave the loading
     * dialog up after the view is gone.
     */
    override fun onDestroyView() {
        Loading.dissDialog()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.real_positive -> {
                RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.IMAGE, object :
                    RXPermissionsUtil.RXPermissionsReslutListener {
                    override fun onSuccess() {
                        PicetureUtil.loadLocalImage(
                            requireActivity(),
                            object : PicetureUtil.OnFileSelectorOneResultListener {
                                override fun onResult(filePath: String?) {

                                    // The front side rejects both null and empty paths.
                                    if (filePath.isNullOrEmpty()) {
                                        ToastCenterShort("文件损坏，请重新选择")
                                    } else {
                                        // The path stored here is the one that submit checks and
                                        // passes to the presenter.
                                        positivePath = filePath
                                        Glide.with(requireActivity()).load(filePath)
                                            .into(requireView().findViewById<ImageView>(R.id.real_positive))
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }

                    override fun onFaid() {
                        ToastCenterShort("没有所需权限，不能选择图片")
                    }
                })
            }
            R.id.real_back -> {
                RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.IMAGE, object :
                    RXPermissionsUtil.RXPermissionsReslutListener {
                    override fun onSuccess() {
                        PicetureUtil.loadLocalImage(
                            requireActivity(),
                            object : PicetureUtil.OnFileSelectorOneResultListener {
                                override fun onResult(filePath: String?) {
                                    // Only null is rejected here; an empty path is stored but
                                    // still blocked at submit by isNullOrEmpty.
                                    if (filePath == null) {
                                        ToastCenterShort("文件损坏")
                                    } else {
                                        backPath = filePath
                                        Glide.with(requireActivity()).load(filePath)
                                            .into(requireView().findViewById<ImageView>(R.id.real_back))
                                    }
                                }

                                override fun onCancel() {
                                }
                            })
                    }

                    override fun onFaid() {
                        ToastCenterShort("没有所需权限，不能选择图片和拍照")
                    }
                })
            }
            R.id.btn_submit -> {
                LogUtil.info(" 身份证",
                    "${positivePath}  ${backPath} ")

                // Both sides must be non-empty before anything is sent.
                if (positivePath.isNullOrEmpty() || backPath.isNullOrEmpty()) {
                    ToastCenterShort("请选择正反面身份证图片")
                } else {
                    // let takes a non-null snapshot of the mutable property for the background
                    // lambda.
                    positivePath?.let {
                        // The presenter call runs off the main thread, and the loading dialog
                        // opens right away without waiting for it; onRealNameAuthenticationSuccess
                        // or onFail closes it.
                        ThreadPoolUtil.execute {
                            authenticationPresenter?.authenticationRealName(it)
                        }
                        Loading.loadingDialog(requireActivity(), "正在实名认证中")
                    }
                }
            }
        }
    }


    /**
     * Both stay null until an image is picked and are set back to null by onFailRestart.
     */
    var positivePath: String? = null
    var backPath: String? = null
    /**
     * Only title bar action 2 is handled; every other action is ignored.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            (requireActivity() as AuthenticationActivity).fragmentBreak()
        }
    }

    /**
     * Called from the success dialog; it leaves the step through the host activity.
     */
    override fun onAuthenticationSuccess() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }


    /**
     * Clears both paths and restores the placeholder images, so submit stays blocked until both
     * sides are picked again.
     */
    @SuppressLint("ResourceType")
    override fun onFailRestart() {
        positivePath = null
        backPath = null
        requireView().findViewById<ImageView>(R.id.real_positive).setImageResource(R.mipmap.real_positive)

        requireView().findViewById<ImageView>(R.id.real_back).setImageResource(R.mipmap.real_back)

    }

    /**
     * Leaves the step through the host activity, the same way as the title bar's action 2.
     */
    override fun onFailQuit() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }
}
