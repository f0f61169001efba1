/*
 * Holds a popup menu that initPopupWindow builds once and show reopens for each pressed message.
 * show records the message and anchors the popup below the view. A tap on any of the three items
 * goes through pick, which closes the menu and hands the recorded message to the listener.
 * openLifecycles drops the popup when the owner is destroyed, after which show does nothing.
 */
package com.quadetec.nightcore.view.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jalvetix.sistars.R

import io.rong.imlib.model.Message

/**
 * The long-press menu of a chat message: copy, delete or revoke it. The pick goes to the
 * OnPopupWindowListener with the message the menu was opened on.
 */
class ChatMenuPopupWindow(private val mActivity: Activity) {

    private var popupWindow: PopupWindow? = null
    private var listener: OnPopupWindowListener? = null
    /**
     * Holds the message of the latest show. It stays set after the menu closes and is replaced by
     * the next show.
     */
    private var currentMessage: Message? = null

    companion object {
        fun createIntent(mActivity: Activity): ChatMenuPopupWindow {
            return ChatMenuPopupWindow(mActivity)
        }
    }

    fun initPopupWindow(): ChatMenuPopupWindow {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_chat_menu, null)
        // The popup is sized to its content. The last argument makes it focusable, so it takes
        // input and closes on back or on a touch outside.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.tv_copy)?.setOnClickListener { pick { listener?.onCopy(it) } }
        view.findViewById<View>(R.id.tv_delete)?.setOnClickListener { pick { listener?.onDelete(it) } }
        view.findViewById<View>(R.id.tv_revoke)?.setOnClickListener { pick { listener?.onRevoke(it) } }
        return this
    }

    fun openLifecycles(lifecycle: Lifecycle): ChatMenuPopupWindow {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    popupWindow?.dismiss()
                    // Cleared so that a show coming after destroy finds no window and does
                    // nothing.
                    popupWindow = null
                }
            }
        })
        return this
    }

    fun setListener(listener: OnPopupWindowListener): ChatMenuPopupWindow {
        this.listener = listener
        return this
    }

    /** Opens the menu under the pressed message view. */
    fun show(anchor: View, message: Message) {
        currentMessage = message
        popupWindow?.showAsDropDown(anchor)
    }

    /**
     * Dismisses first, then runs the action only if a message was recorded; before any show, a tap
     * just closes the menu.
     */
    private fun pick(action: (Message) -> Unit) {
        popupWindow?.dismiss()
        currentMessage?.let(action)
    }

    interface OnPopupWindowListener {
        fun onCopy(currentMessage: Message)
        fun onDelete(currentMessage: Message)
        fun onRevoke(currentMessage: Message)
    }
}
