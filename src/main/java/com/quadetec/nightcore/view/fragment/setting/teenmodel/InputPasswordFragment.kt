/*
 * Asks for a new 4-digit teen-mode protection password and hands it to
 * InputConfirmPasswordFragment. As the user types into et_input, each keystroke is mirrored into
 * four boxes. When the fourth character arrives, the value is posted on LiveDataBus under
 * "TEEN_PASSWORD". The confirmation page then replaces this one in fl_setting, with a back-stack
 * entry. The field is cleared and the keyboard hidden. The confirmation page reads that key,
 * removes it, and closes itself if the value is not 4 characters long.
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
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

/**
 * 保护密码设置
 */

class InputPasswordFragment : BaseFragment(),
    CommonTitleBar.OnTitleBarListener{
    /**
     * The four digit boxes in display order; they are assigned in initViews before the watcher can
     * fire.
     */
    lateinit var textViewArray: Array<TextView>

    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode_inputpassword
    }

    override fun initViews(view: View) {

        requireView().findViewById<CommonTitleBar>(NightcoreR.id.inputpassword_commbar)
            .setListener(this)
        var tv_password_01:TextView = requireView().findViewById(NightcoreR.id.tv_password_01)
        var tv_password_02:TextView = requireView().findViewById(NightcoreR.id.tv_password_02)
        var tv_password_03:TextView = requireView().findViewById(NightcoreR.id.tv_password_03)
        var tv_password_04:TextView = requireView().findViewById(NightcoreR.id.tv_password_04)
        textViewArray= arrayOf(tv_password_01,tv_password_02,tv_password_03,tv_password_04)
        // The watcher updates the boxes on every change and, at four characters, moves on to the
        // confirmation step.
        requireView().findViewById<EditText>(NightcoreR.id.et_input).addTextChangedListener(twatcher)
        showInput(requireView().findViewById(NightcoreR.id.et_input))
        // Tapping the row of boxes refocuses the field and reopens the keyboard.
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
            // Positions without a typed character stay empty, so "9" shows as "9", "", "", "" and
            // deleting a character blanks its box.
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
            //输入四位数密码后进入确认密码界面
            if (s?.length!! == 4) {
                // The value is posted before the transaction so it is waiting on the bus when the
                // confirmation page starts observing "TEEN_PASSWORD".
                LiveDataBus.getInstance().post("TEEN_PASSWORD").postValue(s.toString())
                // addToBackStack lets Back return to this page instead of leaving the setting
                // screen.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_setting, InputConfirmPasswordFragment())
                    .addToBackStack(null)
                    .commit()
                // Clearing the field runs the watcher again with empty text; that blanks the boxes
                // and skips this branch, so coming back shows an empty entry.
                requireView().findViewById<EditText>(NightcoreR.id.et_input).setText("")
                hideInput()
            }
        }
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
        // The keyboard is hidden through the decor view's window token, and only when a decor view
        // already exists.
        val v: View? = requireActivity().window.peekDecorView()
        if (null != v) {
            inputMethodManager?.apply {
                this.hideSoftInputFromWindow(v.windowToken, 0)
            }

        }
    }




    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Only title-bar action 2 closes the page; other actions do nothing.
        if(action==2){
            (requireActivity() as SettingActivity).fragmentClose()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
