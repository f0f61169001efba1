/*
 * Edits one profile text field, either the nickname or the signature, chosen by the TYPE extra
 * that createIntent puts in the launching intent. init reads that type, shows the matching input
 * block, fills it from the DATA extra and attaches a TextWatcher that keeps a live character
 * counter and cuts input past the limit: 10 for the nickname, 80 for the signature. The title bar
 * callback then either closes the screen, or posts the trimmed text through LiveDataBus under a
 * key for that field and closes. type is set once in init and every later branch reads it, so
 * listenerInputCharNumber attaches a watcher only after init has set it.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.livedate.LiveDataBus
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import kotlinx.android.synthetic.main.activity_edit_userinfo.*

class EditUserInfoActivity : BaseActivity(), CommonTitleBar.OnTitleBarListener {
    // Stays -1 when the TYPE extra is missing or unknown; init then finishes the activity, and a
    // save click posts nothing because no key is chosen.
    private var type = -1

    companion object {
        val USER_NICKNAME = 33
        val USER_SIGNATURE = 34
        /**
         * type should be USER_NICKNAME or USER_SIGNATURE, or the activity closes itself in init;
         * data is the current value placed in the input for editing.
         */
        fun createIntent(context: Context, type: Int, data: String): Intent {
            val intent = Intent(context, EditUserInfoActivity::class.java)
            intent.putExtra("TYPE", type)
            intent.putExtra("DATA", data)
            return intent
        }
    }

    override fun init() {
        edit_commbar.setListener(this)
        type = intent.getIntExtra("TYPE", -1)
        if (type == USER_SIGNATURE) {
            initEditSignature()
        } else if (type == USER_NICKNAME) {
            initEditNickName()
        } else {
            finish()
        }
    }

    fun initEditNickName() {
        edit_commbar.getCenterTextView().text = "修改昵称"
        item_nickname.visibility = View.VISIBLE
        val nickname = intent.getStringExtra("DATA")
        // The literal text "null" counts as no value, so the field starts empty and the counter
        // starts at 0.
        nickName.setText(if (nickname == "null") "" else nickname)
        nickNameNumber.text = "输入你的昵称，昵称不能为空（" + (if (nickname == "null") 0 else nickname?.length) + "/10）"
        // The same 10 drives both the live counter and the cut-off in the watcher.
        listenerInputCharNumber(10)
    }

    fun initEditSignature() {
        edit_commbar.getCenterTextView().text = "修改签名"
        item_signamture.visibility = View.VISIBLE
        val signature = intent.getStringExtra("DATA")
        et_signature.setText(if (signature == "null") "" else signature)
        signatureNumber.text =
            "输入你的个性签名（" + (if (signature == "null") 0 else signature?.length) + "/80）"
        listenerInputCharNumber(80)
    }

    override fun layoutId(): Int {
        return R.layout.activity_edit_userinfo
    }

    override fun initData() {}

    // Attaches a watcher only to the input that type selects. Calling this again would add a
    // second watcher to the same field.
    fun listenerInputCharNumber(maxNumber: Int) {
        if (type == USER_NICKNAME) {
            nickName.addTextChangedListener(object : TextWatcher {
                private var temp: CharSequence? = null
                private var editStart: Int = 0
                private var editEnd: Int = 0
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Keeps the current text for afterTextChanged, which Android calls after
                    // onTextChanged, so temp is already set when it is read there.
                    temp = s
                }

                override fun afterTextChanged(s: Editable) {
                    editStart = nickName.getSelectionStart()
                    editEnd = nickName.getSelectionEnd()
                    nickNameNumber.text = "输入你的昵称，昵称不能为空（${temp!!.length}/${maxNumber}）"
                    // On overflow, deletes the character just before the cursor and moves the
                    // cursor back one place. For example, with a limit of 10 and the cursor at 11
                    // after typing an 11th character, delete(10, 11) removes it and the selection
                    // is set to 10.
                    if (temp!!.length > maxNumber) {
                        toastCentertShort("你输入的字数已经超过了限制！")
                        s.delete(editStart - 1, editEnd)
                        val tempSelection = editStart - 1
                        // setText runs the watcher again with the shortened text, and that pass
                        // updates the counter to the new length.
                        nickName.setText(s)
                        nickName.setSelection(tempSelection)
                    }
                }
            })
        } else if (type == USER_SIGNATURE) {
            et_signature.addTextChangedListener(object : TextWatcher {
                private var temp: CharSequence? = null
                private var editStart: Int = 0
                private var editEnd: Int = 0
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    temp = s
                }

                override fun afterTextChanged(s: Editable) {
                    editStart = et_signature.getSelectionStart()
                    editEnd = et_signature.getSelectionEnd()
                    signatureNumber.text = "输入你的个性签名（${temp!!.length}/${maxNumber}）"
                    if (temp!!.length > maxNumber) {
                        toastCentertShort("你输入的字数已经超过了限制！")
                        s.delete(editStart - 1, editEnd)
                        val tempSelection = editStart - 1
                        et_signature.setText(s)
                        et_signature.setSelection(tempSelection)
                    }
                }
            })
        }
    }

    // Action 2 closes without saving and action 3 saves; any other action value is ignored.
    override fun onClicked(v: View?, action: Int, extra: String?) {
        when (action) {
            2 -> {
                finish()
            }
            3 -> {
                val key: String?
                var data = ""
                if (type == USER_SIGNATURE) {
                    key = "user_signature"
                    data = et_signature.text.toString().trim()
                } else if (type == USER_NICKNAME) {
                    key = "user_nickName"
                    data = nickName.text.toString().trim()
                } else {
                    key = null
                }
                if (key != null) {
                    // Only the nickname must be non-empty after trimming; an empty signature is
                    // still posted.
                    if (type == USER_NICKNAME && data.isEmpty()) {
                        toastCentertShort("昵称不能为空")
                        return
                    }
                    // Publishes the value under the field's key, so observers of that key receive
                    // the edited text. The activity closes right after posting.
                    LiveDataBus.getInstance()
                        .post(key)
                        .postValue(data)
                    finish()
                }
            }
        }
    }
}
