/*
 * Lets the user pick a security question from a Spinner and type an answer, then saves both
 * through TeenModelPresenter. The title bar drives it: action 3 checks the input, shows a loading
 * dialog and calls saveConfidentiality. onSueccess and onFail then update the dialog and close it.
 * A successful save finishes the activity, and btn_jump finishes it without saving anything.
 */
package com.quadetec.nightcore.view.fragment.setting.teenmodel

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeConfidentialityView
import com.quadetec.nightcore.mvp.Presenter.TeenModelPresenter
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.dialog.Loading

class InputConfidentialityFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener,
    TeenModeConfidentialityView {
    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode_confidentiality
    }

    lateinit var teenmodePresenter: TeenModelPresenter
    override fun initViews(view: View?) {
        teenmodePresenter = TeenModelPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.confind_commbar).setListener(this)
        requireView().findViewById<TextView>(R.id.btn_jump).setOnClickListener(View.OnClickListener {
            requireActivity().finish()
        })

        requireView().findViewById<Spinner>(R.id.sp_confidentiality)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The spinner position is stored as is; onClicked treats position 0 as no question
                // chosen.
                secretType = position
                hideInput()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideInput() {
        // A null decor view means there is nothing to hide, so the call is skipped.
        val imm = requireActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = requireActivity()?.getWindow()?.peekDecorView()
        if (v != null) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Holds the spinner position and stays 0 until a selection arrives.
     */
    var secretType = 0
    var secretAnswer = ""
    override fun onClicked(v: View?, action: Int, extra: String?) {
        if (action == 2) {
            (requireActivity() as SettingActivity).fragmentClose()
        }

        // Example: position 0 gives a toast and stops; answer "  " trims to empty and is rejected;
        // otherwise the loading dialog opens and the save is sent.
        if (action == 3) {
            if (secretType == 0) {
                toastShort("请选择密保问题")
                return
            }
            secretAnswer = requireView().findViewById<EditText>(R.id.et_confidentiality).text.toString().trim()
            if (secretAnswer.length < 1) {
                toastShort("密保答案不能为空")
                return
            }
            // The dialog opens before the request, and both callbacks dismiss it.
            Loading.loadingDialog(requireActivity(), "正在保存")
            teenmodePresenter.saveConfidentiality(secretType, secretAnswer)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSueccess(msg: String) {
        // The message is set just before dismissal, then the activity closes.
        Loading.setMessage("保存成功")
        Loading.dissDialog()
        requireActivity().finish()
    }

    override fun onFail(msg: String) {
        // The activity stays open, so the user can retry with the chosen question and the typed
        // answer still in place.
        Loading.setMessage("保存失败！！！")
        Loading.dissDialog()
    }



}
