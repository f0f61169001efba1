/*
 * Collects a four-digit password through one EditText whose text is mirrored into four digit
 * boxes, and hands it to TeenModelPresenter once four characters are typed. The presenter answers
 * through the TeenModeCloseView callbacks onSueccess and onFail. The isModifyPassword flag picks
 * what success means. In one mode the fragment records the closed teen mode in LocalCacheManager
 * and finishes the activity. In the other it moves on to TeenModifyPassWordFragment. The flag is
 * toggled by a label click and read again in onStart, so labels and outcome always follow the
 * current mode.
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
import com.quadetec.nightcore.base.BaseFragment
import com.quadetec.nightcore.mvp.Interface.teenmodel.TeenModeCloseView
import com.quadetec.nightcore.mvp.Presenter.TeenModelPresenter
import com.quadetec.nightcore.view.Util.Cache.LocalCacheManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.activity.setting.SettingActivity

class CloseTeenModelFragment : BaseFragment(), CommonTitleBar.OnTitleBarListener,
    TeenModeCloseView, View.OnClickListener {
    /**
     * When true, a verified password opens the change-password screen instead of closing teen
     * mode; only the tv_modify_password click changes it.
     */
    var isModifyPassword = false
    lateinit var teenModelPresenter: TeenModelPresenter
    override fun getLayoutId(): Int {
        return R.layout.fragment_teenmode_close
    }

    lateinit var textViewArray: Array<TextView>
    override fun initViews(view: View?) {
        // The presenter is built with this fragment as its view, so its results come back through
        // onSueccess and onFail; it must exist before input reaches four characters.
        teenModelPresenter = TeenModelPresenter(this)
        requireView().findViewById<CommonTitleBar>(R.id.teenmodeClose_commbar).setListener(this)
        // Built before the watcher is attached, because onTextChanged indexes these four boxes in
        // order.
        textViewArray = arrayOf(
            requireView().findViewById(R.id.tv_password_01),
            requireView().findViewById(R.id.tv_password_02),
            requireView().findViewById(R.id.tv_password_03),
            requireView().findViewById(R.id.tv_password_04)
        )
        // The EditText holds the real input; the watcher mirrors it into the boxes and submits at
        // four characters.
        requireView().findViewById<EditText>(R.id.et_input_password).addTextChangedListener(twatcher)
        showInput(requireView().findViewById<EditText>(R.id.et_input_password))
        // Tapping the digit row refocuses the field and asks for the keyboard again.
        requireView().findViewById<LinearLayout>(R.id.ll_code).setOnClickListener(View.OnClickListener {
            showInput(requireView().findViewById<EditText>(R.id.et_input_password))
        })
        requireView().findViewById<TextView>(R.id.tv_forget_password).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_modify_password).setOnClickListener(this)
    }

    override fun onStart() {
        // Re-applies the labels for the current mode on every start, not only when the toggle is
        // clicked.
        if (isModifyPassword) {
            requireView().findViewById<TextView>(R.id.tv_modify_password).text = "解锁"
            requireView().findViewById<TextView>(R.id.tv_tips).text = "请输入旧密码密码确认"
            requireView().findViewById<CommonTitleBar>(R.id.teenmodeClose_commbar)
                .centerTextView.text = "密码修改"
        } else {
            requireView().findViewById<TextView>(R.id.tv_modify_password).text = "修改密码"
            requireView().findViewById<TextView>(R.id.tv_tips).text = "请输入密码确认关闭青少年模式"
            requireView().findViewById<CommonTitleBar>(R.id.teenmodeClose_commbar)
                .centerTextView.text = "解锁青少年模式"
        }
        super.onStart()

    }

    var twatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Unfilled digit boxes stay blank
            val array: Array<String> = arrayOf("", "", "", "", "")
            val chars = s.toString().toCharArray()
            var index = 0
            for (item in chars) {
                array[index] = item.toString()
                index++
            }
            // Only the first four slots are shown, one per box: input "12" gives boxes 1, 2,
            // blank, blank, which also blanks boxes after a deletion.
            index = 0
            for (item in textViewArray) {
                item.text = array[index]
                index++
            }
        }

        override fun afterTextChanged(s: Editable?) {
            // Submits only at exactly four characters; shorter input waits, and each result clears
            // the field so the next attempt starts empty.
            if (s!!.length == 4) {
                confirmPassword(s.toString())
            }
        }
    }


    /**
     * Both modes send the same close request, so the old password is checked the same way; only
     * the handling in onSueccess differs.
     */
    fun confirmPassword(password: String) {
        hideInput()
        teenModelPresenter.closeTeenModel(password)
    }

    fun showInput(et: EditText) {
        et.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 1 equals InputMethodManager.SHOW_IMPLICIT; focus is requested first so the keyboard
        // targets this field.
        imm.showSoftInput(et, 1)
    }

    /**
     * 隐藏软键盘
     */
    fun hideInput() {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null before the window's decor exists; in that case nothing is
        // hidden.
        val v = requireActivity().getWindow().peekDecorView()
        if (v != null) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // Action code 2 hands closing to SettingActivity.fragmentClose; other actions are ignored.
        if (action == 2) {
            (requireActivity() as SettingActivity).fragmentClose()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_forget_password -> {

            }
            R.id.tv_modify_password -> {
                // Flips the mode and rewrites the same three labels as onStart; the texts in both
                // places must be kept matching.
                isModifyPassword = !isModifyPassword
                if (isModifyPassword) {
                    requireView().findViewById<TextView>(R.id.tv_modify_password).text = "解锁"
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请输入旧密码密码确认"
                    requireView().findViewById<CommonTitleBar>(R.id.teenmodeClose_commbar)
                        .centerTextView.text = "密码修改"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_modify_password).text = "修改密码"
                    requireView().findViewById<TextView>(R.id.tv_tips).text = "请输入密码确认关闭青少年模式"
                    requireView().findViewById<CommonTitleBar>(R.id.teenmodeClose_commbar)
                        .centerTextView.text = "解锁青少年模式"
                }
            }
        }
    }

    override fun onSueccess(data: String) {
        // Clearing the field runs the watcher with empty text, which blanks the boxes without
        // submitting again.
        requireView().findViewById<EditText>(R.id.et_input_password).setText("")
        if (isModifyPassword) {
            // The verified old password leads to the modify screen inside fl_setting, and the
            // transaction is added to the back stack so back returns here.
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fl_setting, TeenModifyPassWordFragment())
                .addToBackStack(null).commit()
        } else {
            // The presenter's data string goes to LocalCacheManager.closeTeenMode, and the whole
            // settings activity then finishes.
            LocalCacheManager.getInstance().closeTeenMode(data)
            requireActivity().finish()
        }
    }

    override fun onFail(msg: String) {
        // The field is cleared so the user can retype from empty, and the presenter's message is
        // shown as a short toast.
        requireView().findViewById<EditText>(R.id.et_input_password).setText("")
        toastShort(msg)
    }

}
