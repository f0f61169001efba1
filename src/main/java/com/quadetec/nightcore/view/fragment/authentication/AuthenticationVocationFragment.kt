/*
 * Runs a two-step job-proof check: tapping the round image picks an existing picture from local
 * storage, the presenter uploads it, and the returned URL is kept for submitting. Submit stays
 * hidden until an upload succeeds; pressing it sends the URL for verification behind a loading
 * dialog. On success the hosting AuthenticationActivity is told to refresh before the success
 * dialog appears, and that dialog's success action leaves the page. On failure the submit button
 * is hidden, and the dialog's restart action clears both the stored URL and the preview.
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationVocationView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.dialog.AuthebticationDialog
import com.quadetec.nightcore.view.dialog.Loading

import org.raphets.roundimageview.RoundImageView

/**
 * 职业认证
 */
class AuthenticationVocationFragment:BaseFragment(), View.OnClickListener, AuthenticationVocationView,
    AuthebticationDialog.OnDialogAuthenticationListener,CommonTitleBar.OnTitleBarListener {
    companion object{
        fun createFragment():AuthenticationVocationFragment{
            return AuthenticationVocationFragment()
        }
    }
    private lateinit var authebticationDialog:AuthebticationDialog
    private var authenticationPresenter:AuthenticationPresenter?=null
    /**
     * Remote URL from the last successful upload. It is null at start and after onFailRestart, and
     * the submit branch checks it.
     */
    private var imageUrl:String?=null
    override fun getLayoutId(): Int {
       return R.layout.fragment_authentication_vocation
    }

    override fun initViews(view: View) {
        requireView().findViewById<CommonTitleBar>(R.id.comm_bar).setListener(this)
        authenticationPresenter= AuthenticationPresenter(this)
        authebticationDialog = AuthebticationDialog.Build(requireContext()).initDailog().bindLifecycles(lifecycle).setListener(this)
        requireView().findViewById<RoundImageView>(R.id.rlv_image).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // Stays hidden until onImageUrl reveals it, so submitting needs an uploaded image.
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.GONE
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rlv_image->{
                // The gallery picker opens only after the permission is granted. A denial shows a
                // toast in onFaid.
                RXPermissionsUtil.request(requireActivity(),RXPermissionsUtil.IMAGE,object : RXPermissionsUtil.RXPermissionsReslutListener{
                    override fun onSuccess() {
                        PicetureUtil.loadLocalImage(requireActivity(),object : PicetureUtil.OnFileSelectorOneResultListener{
                            override fun onResult(filePath: String?) {
                                // A null or empty path shows a toast and returns without
                                // uploading.
                                if (filePath==null||filePath.isEmpty()){
                                    MyToastUtil.ToastCenterShort("文件损坏，请重新选择")
                                    return
                                }
                                // The preview shows the local file at once, before the upload
                                // result comes back.
                                Glide.with(requireActivity()).load(filePath).into(requireView().findViewById<RoundImageView>(R.id.rlv_image))
                                /**
                                 * 上传
                                 */
                                authenticationPresenter?.uploadVocationImage(filePath)
                                // Either onImageUrl or onUploadImageFail closes this loading
                                // dialog.
                                Loading.loadingDialog(requireActivity(),"正在上传职业证明")
                            }

                            override fun onCancel() {

                            }

                        })
                    }

                    override fun onFaid() {
                        MyToastUtil.ToastCenterShort("没有所需的权限，不能选择图片")
                    }

                })
            }
            R.id.tv_submit->{
                /**
                 * 点击认证
                 */
                val url = imageUrl
                // The nullable field is copied into a local val so it can be smart-cast to
                // non-null. Only null is rejected here.
                if (url != null) {
                    authenticationPresenter?.authenticationVocation(url)
                    // This loading dialog is closed by authenticationVocationSuccess or
                    // onAuthenticationFail.
                    Loading.loadingDialog(requireActivity(),"正在认证中")
                } else {
                    MyToastUtil.ToastCenterShort("请选择职业证明图片！")
                }
            }
        }
    }

    override fun onImageUrl(imageUrl: String) {
        // The "this." qualifier is needed because the parameter shadows the field of the same
        // name.
        this.imageUrl = imageUrl
        Loading.dissDialog()
        // Revealing submit here is the only place the button becomes visible.
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.VISIBLE
        MyToastUtil.ToastCenterShort("职业证明图片上传成功")
    }

    override fun onUploadImageFail(msg: String) {
        Loading.dissDialog()
        MyToastUtil.ToastCenterShort(msg)
    }

    /**
     * 认证成功
     */
    override fun authenticationVocationSuccess() {
        Loading.dissDialog()
        (requireActivity() as AuthenticationActivity).updateAuthentication()
        authebticationDialog.showSuccess("职业认证")

    }

    /**
     * 认证失败
     */
    override fun onAuthenticationFail(msg: String) {
        Loading.dissDialog()
        // Submit is hidden after a failure. The URL stays stored until onFailRestart, and a new
        // upload makes the button visible again.
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.GONE
        authebticationDialog.showFail("职业认证")
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 标题栏动作 2：退出当前认证页
        if (action==2){
            (requireActivity() as AuthenticationActivity).fragmentBreak()
        }
    }

    override fun onAuthenticationSuccess() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }

    override fun onFailRestart() {
        imageUrl=null
        // Resource id 0 clears the preview, so no picture is shown after a restart.
        requireView().findViewById<RoundImageView>(R.id.rlv_image).setImageResource(0)
    }

    override fun onFailQuit() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
