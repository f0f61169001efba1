/*
 * Collects a feedback text, an optional phone number and images, uploads the images one by one,
 * then submits everything through the presenter. The title bar's submit action stores the number
 * of pending images in imgCount and clears imgUrlList. Each uploadImage callback then appends one
 * URL, and once the count is reached, pushFeedBack joins the URLs and sends the form. The watcher
 * keeps content in step with the text field, and a Loading dialog shows progress until pushSuccess
 * or onFail dismisses it.
 */
package com.quadetec.nightcore.view.fragment.setting

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.FeedBackView
import com.quadetec.nightcore.mvp.Presenter.FeedBackPresenter
import com.quadetec.nightcore.view.Util.permissions.RXPermissionsUtil
import com.quadetec.nightcore.view.Util.picetureSelector.PicetureUtil
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.ReportActivity
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.adapter.ReportImageAdapter
import com.quadetec.nightcore.view.dialog.Loading

class FeedBackFragment : BaseFragment(),CommonTitleBar.OnTitleBarListener,AdapterView.OnItemClickListener,FeedBackView {

    var feedBackPresenter: FeedBackPresenter? = null
    /**
     * Number of images expected for the current submission; onClicked sets it before any upload
     * starts, and uploadImage compares it with imgUrlList.size.
     */
    var imgCount = 0
    lateinit var selectorImageAdapter: ReportImageAdapter
    var imgUrlList: MutableList<String> = ArrayList()

    /**
     * Called once per uploaded image. A null URL still counts as a result and adds an empty entry,
     * so submission is not held back. Example: with imgCount 3, the third call makes the size 3
     * and the feedback is sent.
     */
    override fun uploadImage(url: String?) {
        imgUrlList.add(url?: "")
        Loading.setMessage("正在上传图片${imgUrlList.size}/$imgCount")
        if (imgCount == imgUrlList.size) {
            Loading.setMessage("正在提交反馈")
            pushFeedBack()
        }
    }

    /**
     * Latest text of the feedback field, written by the watcher; onClicked validates this value
     * and pushFeedBack sends it.
     */
    var content = ""
    override fun pushSuccess(msg: String) {
        Loading.setMessage("提交成功")
        Loading.delayDissDialog()

        // Clearing the content field fires the watcher, which also resets content to an empty
        // string and the counter to 0/500.
        requireView().findViewById<EditText>(R.id.et_phone).setText("")
        selectorImageAdapter.clear()
        requireView().findViewById<EditText>(R.id.et_feedBack_content).setText("")
    }

    override fun onFail(msg: String) {
        Loading.setMessage("网络繁忙，提交失败！")
        Loading.delayDissDialog()
        toastShort(msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initViews(view: View?) {
        feedBackPresenter = FeedBackPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.feedback_commbar)
            .setListener(this)

        selectorImageAdapter = ReportImageAdapter(requireActivity())
        requireView().findViewById<GridView>(R.id.gv_report_image).adapter = selectorImageAdapter
        requireView().findViewById<GridView>(R.id.gv_report_image).onItemClickListener = this
        requireView().findViewById<EditText>(R.id.et_feedBack_content).addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.et_feedBack_content).inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
        requireView().findViewById<EditText>(R.id.et_feedBack_content).isSingleLine = false
    }

    val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Only updates the on-screen counter; the text itself is not cut at 500 here.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val currentSum = s?.length
            content = s.toString()
            requireView().findViewById<TextView>(R.id.tv_feedback_content_maxsum)
                .setText("$currentSum/500")
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2){
            val activity: SettingActivity = requireActivity() as SettingActivity
            activity.fragmentClose()
        }
        // Action 3 submits. The trimmed content must be longer than five characters: "hello" is
        // rejected and "hello!" passes.
        if (action == 3) {
            if (content.trim().length <= 5) return toastShort("内容需大于5个字符")

            val imgePathList = selectorImageAdapter.getImageList()
            imgCount = imgePathList.size
            // start each submission without the URLs of earlier ones
            imgUrlList.clear()
            // With no images there is nothing to wait for, so the form is sent at once; otherwise
            // pushFeedBack runs from the last uploadImage call.
            if (imgCount > 0){
                Loading.loadingDialog(requireActivity(), "正在上传图片0/$imgCount")
            }else{
                Loading.loadingDialog(requireActivity(), "正在提交反馈")
                pushFeedBack()
            }
            // Starts every upload without waiting for the previous one; the loop does nothing when
            // there are no images.
            imgePathList.forEach {
                feedBackPresenter?.uploadImageFile(it)
            }
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val imgUrl = selectorImageAdapter.dataList[position] as String

        // Only the entry equal to ReportActivity.INDEX opens the gallery; taps on images already
        // chosen do nothing here.
        if (imgUrl == ReportActivity.Companion.INDEX){
            RXPermissionsUtil.request(requireActivity(), RXPermissionsUtil.IMAGE,
                object : RXPermissionsUtil.RXPermissionsReslutListener{
                    override fun onSuccess() {
                        // The limit counts the INDEX entry inside dataList: with only that entry,
                        // 3 images may be picked; with it plus two images, just 1.
                        PicetureUtil.loadLocalImage(requireActivity(),
                            4 - selectorImageAdapter.dataList.size,
                            object: PicetureUtil.OnFileSelectorResultListener{
                                override fun onResult(result: List<String>?) {
                                    result?.forEach {
                                        selectorImageAdapter.addData(it)
                                    }
                                }
                                override fun onCancel() {
                                }
                            })
                    }

                    override fun onFaid() {
                        toastShort("权限不足")
                    }

                })

        }
    }

    /**
     * Joins the uploaded URLs with commas and drops the trailing one, so [a, b] gives "a,b" and an
     * empty list gives an empty string.
     */
    fun pushFeedBack() {
        var imgUrl = ""
        imgUrlList.forEach {
            imgUrl += "$it,"
        }
        if (imgUrl.isNotEmpty()) imgUrl = imgUrl.dropLast(1)

        val phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString().trim()
        feedBackPresenter?.pushFeedBack(content, imgUrl, phone)
    }

    override fun onDestroy() {
        // Once the presenter is dropped, later ?. calls on it do nothing after the fragment is
        // destroyed.
        feedBackPresenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
