/*
 * Uploads an image of an education certificate, then submits the returned URL for checking.
 * Tapping the image asks for the image permission, opens a local picker, shows a preview and hands
 * the file to AuthenticationPresenter for upload. The presenter reports back through the
 * AuthenticationEducationView callbacks. A successful upload stores the URL in imageUrl and
 * reveals the submit button, so submitting depends on an earlier upload. The submit result opens
 * AuthebticationDialog, and the dialog's listener callbacks either leave the page, refresh the
 * activity, or clear the image for a retry.
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.view.View
import android.widget.TextView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.R.id as nightId
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationEducationView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.dialog.AuthebticationDialog
import com.quadetec.nightcore.view.dialog.Loading
import com.bumptech.glide.Glide
import org.raphets.roundimageview.RoundImageView

/**
 * Describe:                    学历证明
 */
class AuthenticationEducationFragment : BaseFragment(), View.OnClickListener, AuthenticationEducationView, AuthebticationDialog.OnDialogAuthenticationListener , CommonTitleBar.OnTitleBarListener{

    /**
     * Built in initViews and tied to the fragment lifecycle. The success and fail callbacks need
     * it to exist already.
     */
    lateinit var authebticationDialog: AuthebticationDialog
    var authenticationPresenter: AuthenticationPresenter? = null
    /**
     * Stays null until an upload succeeds and is set back to null by onFailRestart. The submit
     * handler requires it to be non-null.
     */
    var imageUrl: String? = null


    /**
     * Called by the presenter after a successful upload. It closes the loading dialog opened for
     * the upload and shows the submit button that initViews hid.
     */
    override fun onImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
        Loading.dissDialog()
        requireView().findViewById<TextView>(nightId.tv_submit).visibility = View.VISIBLE
        MyToastUtil.ToastCenterShort("学历证明上传成功")
    }

    override fun onUploadImageFail(msg: String) {
        Loading.dissDialog()
        MyToastUtil.ToastCenterShort(msg)
    }

    override fun authenticationEducationSuccess() {
        Loading.dissDialog()
        authebticationDialog.showUploadSuccess("学历认证")
        (requireActivity() as AuthenticationActivity).updateAuthentication()
    }

    /**
     * Hides submit after a failed check, but imageUrl is kept until the user picks restart in the
     * dialog.
     */
    override fun onAuthenticationFail(msg: String) {
        requireView().findViewById<TextView>(nightId.tv_submit).visibility = View.GONE
        Loading.dissDialog()
        authebticationDialog.showFail("学历认证")
    }

    override fun getLayoutId(): Int = R.layout.fragment_authentication_education

    override fun initViews(view: View?) {
        requireView().findViewById<CommonTitleBar>(nightId.comm_bar).setListener(this)
        authenticationPresenter = AuthenticationPresenter(this)
        authebticationDialog =
            AuthebticationDialog.Build(requireContext()).initDailog()
                .bindLifecycles(lifecycle)
                .setListener(this)

        requireView().findViewById<RoundImageView>(nightId.rlv_image).setOnClickListener(this)
        requireView().findViewById<TextView>(nightId.tv_submit).setOnClickListener(this)
        // Hidden at start so submit cannot be tapped before an upload returns a URL.
        requireView().findViewById<TextView>(nightId.tv_submit).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlv_image -> {
                RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.IMAGE, object :
                    RXPermissionsUtil.RXPermissionsReslutListener {
                    override fun onSuccess() {
                        PicetureUtil.loadLocalImage(
                            requireActivity(),
                            object : PicetureUtil.OnFileSelectorOneResultListener {
                                override fun onCancel() {

                                }

                                override fun onResult(filePath: String?) {
                                    // A null or empty path stops here, before any preview or
                                    // upload.
                                    if (filePath == null || filePath.isEmpty()) {
                                        MyToastUtil.ToastCenterShort("文件损坏,请重新选择")
                                        return
                                    }
                                    // The preview is drawn before the upload finishes, so it stays
                                    // visible even if the upload fails.
                                    Glide.with(requireActivity())
                                        .load(filePath)
                                        .into(requireView().findViewById<RoundImageView>(nightId.rlv_image))
                                    authenticationPresenter?.uploadEducatonImage(filePath)
                                    // Closed again by onImageUrl or onUploadImageFail.
                                    Loading.loadingDialog(requireActivity(), "正在上传学历证明")
                                }
                            })
                    }

                    override fun onFaid() {
                        MyToastUtil.ToastCenterShort("没有所需的权限，不能选择图片")
                    }
                })
            }
            R.id.tv_submit -> {
                // imageUrl is a mutable property, so Kotlin cannot smart-cast it after this check,
                // hence the !! on the next line.
                if (imageUrl != null) {
                    authenticationPresenter?.authenticationEducation(imageUrl!!)
                    Loading.loadingDialog(requireActivity(), "正在认证中")
                } else {
                    MyToastUtil.ToastCenterShort("请选择学历图片！")
                }
            }
        }
    }

    /**
     * Only action 2 is handled; it returns through the activity's fragmentBreak instead of
     * finishing the activity.
     */
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                (requireActivity() as AuthenticationActivity).fragmentBreak()
            }
        }
    }

    /**
     * Dialog callback after a successful check: leave this page first, then ask the activity to
     * refresh.
     */
    override fun onAuthenticationSuccess() {
        val activity = requireActivity() as AuthenticationActivity
        activity.fragmentBreak()
        activity.updateAuthentication()
    }

    /**
     * Dialog callback for retrying: the stored URL is dropped, so submit is rejected until a new
     * upload succeeds.
     */
    override fun onFailRestart() {
        imageUrl = null
        // Resource id 0 clears the preview image.
        requireView().findViewById<RoundImageView>(nightId.rlv_image).setImageResource(0)
    }

    override fun onFailQuit() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }

    companion object {
        fun createFragment(): AuthenticationEducationFragment = AuthenticationEducationFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
