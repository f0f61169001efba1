/*
 * Changes the teen-mode protection password in one step, with no second entry to confirm it. Each
 * keystroke in et_input_password is mirrored into four boxes. The fourth character makes
 * updatePassword hide the keyboard and call TeenModelPresenter.modifyPassword. The presenter
 * replies through TeenModeModifyPasswordView. onSueccess writes the returned string to
 * LocalCacheManager and closes the page, while onFail shows the message and leaves the page open.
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

import com.jalvetix.sistars.R
import com.quadetec.nightcore.R as NightcoreR
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeModifyPasswordView
import com.quadetec.nightcore.mvp.Presenter.TeenModelPresenter
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

class TeenModifyPassWordFragment : BaseFragment(),
    CommonTitleBar.OnTitleBarListener,TeenModeModifyPasswordView {

    /**
     * The four digit boxes in display order, assigned in initViews before any typing reaches the
     * watcher.
     */
    lateinit var textViewArray: Array<TextView>
    /**
     * Created in initViews with this fragment as its view, so results arrive in onSueccess or
     * onFail.
     */
    lateinit var teenModelPresenter:TeenModelPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode_modifypassword
    }

    override fun initViews(view: View) {
        teenModelPresenter= TeenModelPresenter(this)
        requireView().findViewById<CommonTitleBar>(NightcoreR.id.modify_commbar)
            .setListener(this)
        var tv_password_01:TextView = requireView().findViewById(NightcoreR.id.tv_password_01)
        var tv_password_02:TextView = requireView().findViewById(NightcoreR.id.tv_password_02)
        var tv_password_03:TextView = requireView().findViewById(NightcoreR.id.tv_password_03)
        var tv_password_04:TextView = requireView().findViewById(NightcoreR.id.tv_password_04)
        textViewArray= arrayOf(tv_password_01,tv_password_02,tv_password_03,tv_password_04)
        // This page uses et_input_password rather than et_input, and the same id is used for both
        // refocus calls below.
        requireView().findViewById<EditText>(NightcoreR.id.et_input_password).addTextChangedListener(twatcher)
        showInput(requireView().findViewById(NightcoreR.id.et_input_password))
        requireView().findViewById<LinearLayout>(NightcoreR.id.ll_code).setOnClickListener{
            showInput(requireView().findViewById(NightcoreR.id.et_input_password))
        }
    }


    private var twatcher = object : TextWatcher {
        //输入文字前调用的方法
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }
        //输入文字中的方法
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Positions past the typed text stay empty, so "12" shows as "1", "2", "", "".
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
            //输入四位数密码后提交修改
            if (s?.length!! == 4) {
                // The value is submitted as soon as its length reaches 4; "5678" goes straight to
                // the presenter without any comparison.
                val confirmPassword=s.toString()
                updatePassword(confirmPassword)
            }
        }
    }

    /**
     * 修改密码
     */
    fun updatePassword(password:String){
        // The keyboard is closed before the request is made, and no loading dialog is shown while
        // the request runs.
        hideInput()
        teenModelPresenter.modifyPassword(password)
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
        // When the window has no decor view yet, the keyboard is left as it is.
        val v: View? = requireActivity().window.peekDecorView()
        if (null != v) {
            inputMethodManager?.apply {
                this.hideSoftInputFromWindow(v.windowToken, 0)
            }

        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Only title-bar action 2 closes the page.
        if(action==2){
            (requireActivity() as SettingActivity).fragmentClose()
        }
    }

    /**
     * The string that the presenter passes back is stored in LocalCacheManager as the teen-mode
     * password before the page closes.
     */
    override fun onSueccess(data: String) {
        LocalCacheManager.getInstance().teenModeModifyPassword(data)
        (requireActivity() as SettingActivity).fragmentClose()
    }

    /**
     * The typed digits stay on screen after a failure, so deleting one and typing a new fourth
     * character submits again.
     */
    override fun onFail(msg: String) {
        toastShort(msg)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }



}
