/*
 * Confirms the teen-mode protection password, the second of two entry steps, and saves it when
 * both entries match. The first entry arrives on the LiveDataBus key "TEEN_PASSWORD" and is kept
 * in password. The key is then removed, and the page closes if the value is not exactly 4
 * characters. Each keystroke in et_input is mirrored one character per box. At the fourth
 * character the watcher compares the entry and calls savePassword, which starts
 * TeenModelPresenter. The presenter answers through onSueccess, which opens teen mode in
 * LocalCacheManager and moves on to InputConfidentialityFragment, or through onFail.
 */
package com.quadetec.nightcore.view.fragment.setting.teenmodel

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jalvetix.sistars.R
import com.quadetec.nightcore.R as NightcoreR
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModePasswordView
import com.quadetec.nightcore.mvp.Presenter.TeenModelPresenter
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity
import com.quadetec.nightcore.view.dialog.Loading

/**
 *  保护密码确认
 *
 */
class InputConfirmPasswordFragment: BaseFragment(),
    CommonTitleBar.OnTitleBarListener, TeenModePasswordView {

    /**
     * The four digit boxes in display order, so box i shows the i-th typed character; it must be
     * filled in initViews before the watcher first runs.
     */
    lateinit var textViewArray: Array<TextView>
    lateinit var teenModelPresenter: TeenModelPresenter
    /**
     * The password from the previous step, set only when the bus delivers a 4-character value.
     */
    var password :String=""
    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode_inputpasswordconfirm
    }

    override fun initViews(view: View) {
        // The presenter takes this fragment as its TeenModePasswordView, so the save result comes
        // back through onSueccess or onFail.
        teenModelPresenter= TeenModelPresenter(this)

        //接收上一步输入的密码，无效时关闭页面
        LiveDataBus.getInstance().post<String>("TEEN_PASSWORD").observe(viewLifecycleOwner, Observer{
                // Only a non-null value of length 4 is kept; null or any other length closes the
                // page, since there is nothing to confirm against.
                t->
            if(t!=null&&t.length==4){
                password=t
            }else{
                (requireActivity() as SettingActivity).fragmentClose()
            }
            // The key is removed after the first delivery so the same password is not delivered
            // again to a later observer of that key.
            LiveDataBus.getInstance().remove("TEEN_PASSWORD")
        })


        requireView().findViewById<CommonTitleBar>(NightcoreR.id.inputpassword_commbar)
            .setListener(this)
        var tv_password_01:TextView = requireView().findViewById(NightcoreR.id.tv_password_01)
        var tv_password_02:TextView = requireView().findViewById(NightcoreR.id.tv_password_02)
        var tv_password_03:TextView = requireView().findViewById(NightcoreR.id.tv_password_03)
        var tv_password_04:TextView = requireView().findViewById(NightcoreR.id.tv_password_04)
        textViewArray= arrayOf(tv_password_01,tv_password_02,tv_password_03,tv_password_04)
        // The watcher both updates the boxes and starts the comparison once four characters are
        // typed.
        requireView().findViewById<EditText>(NightcoreR.id.et_input).addTextChangedListener(twatcher)
        showInput(requireView().findViewById(NightcoreR.id.et_input))
        // Tapping the row of boxes refocuses the field and reopens the keyboard, for example after
        // it was dismissed.
        requireView().findViewById<LinearLayout>(NightcoreR.id.ll_code).setOnClickListener{
            showInput(requireView().findViewById(NightcoreR.id.et_input))
        }
    }



    private var twatcher = object : TextWatcher {
        //输入文字前调用的方法

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        //输入文字中的方法
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Slots left without a typed character stay empty, so "37" shows as "3", "7", "", ""
            // and deleting a character blanks its box.
            var strArray = arrayOf("", "", "", "", "")
            var arr = s.toString().toCharArray()
            for (i in arr.indices) {
                strArray[i] = arr[i].toString()
            }
            for (i in 0 until textViewArray.size) {
                textViewArray[i].text = strArray[i]
            }
        }

        //输入文字后调用的方法
        override fun afterTextChanged(s: Editable?) {
            //输入四位数密码后与上一步输入的密码比对，一致进入保存流程；不一致提示用户"密码不一致”
            if (s?.length!! == 4) {
                // For example, a first entry of "1234" and a confirmation of "1234" are saved,
                // while "1243" only shows the mismatch toast.
                val confirmPassword=s.toString()
                if(confirmPassword==password){
                    savePassword(confirmPassword)
                }else{
                    // The field is not cleared on a mismatch, so the user deletes and retypes;
                    // each new fourth character triggers another comparison.
                    toastShort("密码不一致")
                }
            }
        }
    }

    /**
     * 保存密码
     */
    fun savePassword(password:String){
        // The keyboard is closed first, then the "正在保存" dialog is shown, and it stays up until
        // onSueccess or onFail dismisses it.
        hideInput()
        Loading.loadingDialog(requireActivity(),"正在保存")
        teenModelPresenter.savePassword(password)
    }




    /**
     * 弹出键盘
     */
    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager //显示软键盘
        // The flag value 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(et, 1)
    }

    /**
     * 关闭键盘事件
     */
    fun hideInput() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView gives null when the window has no decor view yet, and in that case nothing
        // is hidden.
        val v: View? = requireActivity().window.peekDecorView()
        if (null != v) {
            inputMethodManager?.apply {
                this.hideSoftInputFromWindow(v.windowToken, 0)
            }

        }
    }


    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Only title-bar action 2 closes the page; all other actions are ignored.
        if(action==2){
            (requireActivity() as SettingActivity).fragmentClose()
        }
    }


    override fun onSueccess(pwd: String) {
        // The dialog is dismissed, teen mode is opened with the saved value, and then the next
        // page is pushed onto the back stack.
        Loading.setMessage("保存成功")
        Loading.dissDialog()
        LocalCacheManager.getInstance().openTeenMode(pwd)
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.fl_setting, InputConfidentialityFragment())
            .addToBackStack(null)
            .commit()
        // Clearing the field runs the watcher with empty text, which blanks all four boxes and
        // skips the length-4 branch, so going back shows an empty entry.
        requireView().findViewById<EditText>(NightcoreR.id.et_input).setText("")
    }

    override fun onFail(msg: String) {
        // On failure the page stays open with the typed digits still in place.
        Loading.setMessage("保存失败！！！")
        Loading.dissDialog()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
