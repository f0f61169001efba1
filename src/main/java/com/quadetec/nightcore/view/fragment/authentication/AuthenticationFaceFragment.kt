/*
 * Runs a two-step face check: tapping the round image takes a photo, the presenter uploads it, and
 * the returned URL is kept for a later submit. The submit button stays hidden until an upload
 * succeeds, so the verify call is only reachable with a stored URL. Presenter callbacks close the
 * shared loading dialog and toggle the submit button, while the result dialog reports the outcome
 * and its restart action clears the stored URL. The casts to AuthenticationActivity require that
 * activity to host this fragment, and results and exits are passed back through it.
 */
package com.quadetec.nightcore.view.fragment.authentication

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.authentication.AuthenticationFaceView
import com.quadetec.nightcore.mvp.Presenter.AuthenticationPresenter
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.auth.AuthenticationActivity
import com.quadetec.nightcore.view.dialog.AuthebticationDialog
import com.quadetec.nightcore.view.dialog.Loading

import org.raphets.roundimageview.RoundImageView

/**
 * 高颜认证
 *      1、选择图片  ：点击圆形图片框，拍摄照片并上传
 *      2、提交   ：点击提交进行认证，失败时弹框提示，可重新上传
 */
class AuthenticationFaceFragment:BaseFragment(), View.OnClickListener, AuthenticationFaceView,CommonTitleBar.OnTitleBarListener,AuthebticationDialog.OnDialogAuthenticationListener{
    companion object{
        fun createFragment():AuthenticationFaceFragment{
            return AuthenticationFaceFragment()
        }
    }
    /**
     * Created in initViews. Dialog callbacks and result methods that use it need initViews to have
     * run first, or the lateinit access throws.
     */
    private lateinit var authebticationDialog:AuthebticationDialog
    private var authenticationPresenter:AuthenticationPresenter?=null
    /**
     * Holds the remote URL the upload returns, not the local file path. It is null until
     * onFaceImageUrl runs and is reset by onFailRestart. The submit branch checks it.
     */
    private var faceImageUrl:String?=null
    override fun getLayoutId(): Int {
        return R.layout.fragment_authentication_face
    }

    override fun initViews(view: View) {
        // The presenter gets this fragment as its view, so its upload and verify results arrive in
        // the override methods below.
        authenticationPresenter = AuthenticationPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)
        /**
         * 初始化弹框
         */
        authebticationDialog = AuthebticationDialog.Build(requireContext()).initDailog().bindLifecycles(lifecycle).setListener(this)

        requireView().findViewById<RoundImageView>(R.id.rv_user_image).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        // Hidden at start and shown only by onFaceImageUrl, so submitting needs a successful
        // upload first.
        requireView().findViewById<TextView>(R.id.tv_submit).setVisibility(View.GONE)
        // Observed with viewLifecycleOwner so the observer stops with the view and the requireView
        // calls inside stay valid. The value is shown through toString with no prefix;
        // authenticationFaceSuccess shows a score of 85 as "+85", but here it appears as "85".
        LiveDataBus.getInstance().post("show_Face_score").observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RelativeLayout>(R.id.item_face_sum).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_face_sum).setText(it.toString())
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.rv_user_image->{
                // The camera opens only after the permission is granted. A denial falls into the
                // empty onFaid and does nothing.
                RXPermissionsUtil.request(requireActivity(),RXPermissionsUtil.IMAGE,object : RXPermissionsUtil.RXPermissionsReslutListener{
                    override fun onSuccess() {
                        PicetureUtil.takeImage(requireActivity(),object : PicetureUtil.OnFileSelectorOneResultListener{
                            override fun onResult(filePath: String?) {
                                // A null or empty path shows a toast and returns before any
                                // upload, so the stored URL and the submit button stay as they
                                // were.
                                if (filePath==null||filePath.isEmpty()){
                                    MyToastUtil.ToastCenterShort("文件损坏，请重新拍摄")
                                    return
                                }
                                // The preview is loaded from the local file before the upload
                                // result arrives. It stays on screen even if the upload then
                                // fails.
                                Glide.with(requireActivity()).load(filePath).into(requireView().findViewById<RoundImageView>(R.id.rv_user_image))
                                authenticationPresenter?.uploadFaceImage(filePath)
                                // Either onFaceImageUrl or onUploadFaceImageFail closes this
                                // loading dialog.
                                Loading.loadingDialog(requireActivity(),"正在提交照片")
                            }

                            override fun onCancel() {

                            }

                        })
                    }

                    override fun onFaid() {

                    }

                })
            }
            R.id.tv_submit->{
                // Verification is sent only with an uploaded URL. With a null or empty URL it
                // shows a toast instead.
                if (!faceImageUrl.isNullOrEmpty()){
                    authenticationPresenter?.authenticationFace(faceImageUrl!!)
                }else{
                    MyToastUtil.ToastCenterShort("请上传验证图片！")
                }

            }
        }
    }

    /**
     * 图片提交成功
     */
    override fun onFaceImageUrl(videoUrl: String) {
        // The parameter holds the URL the presenter returns for the uploaded face photo. Storing
        // it makes the submit guard pass.
        faceImageUrl=videoUrl
        MyToastUtil.ToastCenterShort("提交颜值照片成功")
        Loading.dissDialog()
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.VISIBLE
    }

    /**
     * 图片提交失败
     */
    override fun onUploadFaceImageFail(msg: String) {
        MyToastUtil.ToastCenterShort(msg)
        Loading.dissDialog()
    }

    /**
     * 认证成功
     */
    override fun authenticationFaceSuccess(score: String) {
        Loading.dissDialog()
        // The submit button is hidden after success so the same photo is not sent again.
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.GONE
        authebticationDialog.showUploadSuccess("高颜认证")
        requireView().findViewById<RelativeLayout>(R.id.item_face_sum).visibility=View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_face_sum).setText("+"+score.toString())
        (requireActivity() as AuthenticationActivity).updateAuthentication()
    }

    /**
     * 认证失败
     */
    override fun onAuthenticationFail(msg: String) {
        Loading.dissDialog()
        // Hiding submit forces a new upload before retrying. The old URL stays stored until
        // onFailRestart clears it.
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.GONE
        authebticationDialog.showFail("高颜认证")
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 标题栏动作 2：退出当前认证页
        if (action==2){
            (requireActivity() as AuthenticationActivity).fragmentBreak()
        }
    }

    override fun onAuthenticationSuccess() {

    }

    override fun onFailRestart() {
        // Clearing the URL makes the submit guard reject presses until a new upload succeeds.
        faceImageUrl=null
        requireView().findViewById<TextView>(R.id.tv_submit).visibility=View.GONE
    }

    override fun onFailQuit() {
        (requireActivity() as AuthenticationActivity).fragmentBreak()
    }
}
