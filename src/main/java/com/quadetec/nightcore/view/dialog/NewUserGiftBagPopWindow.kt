/*
 * Builds and shows a full-screen popup that lists new-user gift items in a three-column grid and
 * forwards its two button taps to a callback. Callers chain buid, initPopupWindow, then optionally
 * setListener and bindLifecycle, and finally showPopupWindow; each step returns the same instance.
 * The PopupWindow and adapter exist only after initPopupWindow, so showing or closing before that
 * does nothing. Once the bound lifecycle is destroyed, the window reference is dropped, and later
 * show or close calls also do nothing.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.mvp.callback.NewUserGiftBagCallback
import com.quadetec.nightcore.network.bean.NewUserGiftBagBean
import com.quadetec.nightcore.view.adapter.NewUserGiftAdapter

/**
 * Instances come only from buid, which just wraps the context; no window exists until
 * initPopupWindow runs.
 */
class NewUserGiftBagPopWindow private constructor(private val mContext: Context) {

    private var newUserGiftPopupWindow: PopupWindow? = null
    /**
     * Stays null until initPopupWindow, after which callers can reach the grid's adapter through
     * it.
     */
    var newUserGiftAdapter: NewUserGiftAdapter? = null
    private var newUserGiftBagCallback: NewUserGiftBagCallback? = null


    @SuppressLint("InflateParams")
    fun initPopupWindow(): NewUserGiftBagPopWindow {
        val inflater = LayoutInflater.from(mContext)
        val popupWindow = PopupWindow()
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // size comes from the width and height set below.
        popupWindow.contentView = inflater.inflate(R.layout.pop_newusergiftbag, null)
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.isTouchable = true
        popupWindow.isFocusable = true
        // With outside touches off, a tap on the dimmed area does not dismiss the window.
        popupWindow.isOutsideTouchable = false
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.black_trans_30))
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        // The callback field is read at tap time, so setListener may be called before or after
        // this method.
        popupWindow.contentView.findViewById<View>(R.id.pop_dailysignin_sign).setOnClickListener {
            newUserGiftBagCallback?.clickReceive()
        }
        popupWindow.contentView.findViewById<View>(R.id.pop_dailysignin_close).setOnClickListener {
            newUserGiftBagCallback?.clickClose()
        }

        val pop_dailysignin_recyclerView =
            popupWindow.contentView.findViewById<RecyclerView>(R.id.pop_dailysignin_recyclerView)
        // A new adapter is made on each call, and the field below is repointed to it.
        val newUserGiftAdapter = NewUserGiftAdapter()
        // With three columns, seven gift items take three rows, the last holding one item.
        pop_dailysignin_recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        pop_dailysignin_recyclerView.adapter = newUserGiftAdapter

        this.newUserGiftAdapter = newUserGiftAdapter
        newUserGiftPopupWindow = popupWindow
        return this
    }

    /**
     * On ON_DESTROY the observer removes itself, dismisses the window if it is showing and nulls
     * it; the adapter and callback fields are left as they are.
     */
    fun bindLifecycle(lifecycle: Lifecycle): NewUserGiftBagPopWindow {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    newUserGiftPopupWindow?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    newUserGiftPopupWindow = null
                }
            }

        })
        return this
    }

    fun setListener(newUserGiftBagCallback: NewUserGiftBagCallback): NewUserGiftBagPopWindow {
        this.newUserGiftBagCallback = newUserGiftBagCallback
        return this
    }

    fun showPopupWindow(parent: View, dataList: List<NewUserGiftBagBean>): NewUserGiftBagPopWindow {
        newUserGiftPopupWindow?.also {
            // Data is passed to the adapter on every call, even when the window is already
            // showing.
            newUserGiftAdapter?.addAllData(dataList)
            // A second call only refreshes the data and does not place the window again.
            if (!it.isShowing) {
                it.showAtLocation(parent, Gravity.CENTER, 0, 0)
            }
        }
        return this
    }

    fun close() {
        newUserGiftPopupWindow?.also {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    companion object {
        fun buid(mContext: Context): NewUserGiftBagPopWindow {
            return NewUserGiftBagPopWindow(mContext)
        }
    }
}
