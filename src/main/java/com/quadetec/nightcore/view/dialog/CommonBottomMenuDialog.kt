/*
 * Builds a bottom-sheet menu: InitMenuListDialog creates a new BottomSheetDialog from the menu
 * layout and fills its ListView through MenuListAdapter, one row per BottomMenuPOJO. Calls must go
 * in order (InitMenuListDialog, then setOnItemListener, then showMenuListDailog) because the
 * listener and show act on whatever sheet and list exist at that moment. Dismissing nulls the
 * sheet, so showing again needs a new InitMenuListDialog.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.jalvetix.sistars.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class CommonBottomMenuDialog(val mContext: Context) {

    var mBottomSheetDialog: BottomSheetDialog? = null
    private var contentView: View? = null
    private var lv_menuItem: ListView? = null

    companion object {
        fun buid(mContext: Context): CommonBottomMenuDialog {
            return CommonBottomMenuDialog(mContext)
        }
    }

    fun setLayout(@LayoutRes id: Int): CommonBottomMenuDialog {
        // Each call makes a new sheet and replaces the old reference without dismissing the
        // previous one.
        mBottomSheetDialog = BottomSheetDialog(mContext, R.style.CustomDialog)
        val root = LayoutInflater.from(mContext).inflate(id, null)
        mBottomSheetDialog?.setContentView(root)
        this.contentView = root
        return this
    }

    fun getView(): View? {
        return contentView
    }

    fun InitMenuListDialog(
        dataList: List<BottomMenuPOJO>,
    ) = apply {
        this.setLayout(R.layout.dialog_menu_list)
        val lv_menuItem = getView()?.findViewById<ListView>(R.id.lv_menuList)
        val itemAdapter = MenuListAdapter(dataList, mContext)
        lv_menuItem?.let {
            lv_menuItem.adapter = itemAdapter
        }
        // Kept so setOnItemListener can reach the list; it stays null if the layout has no
        // lv_menuList, and then setting a listener does nothing.
        this.lv_menuItem = lv_menuItem
    }

    fun setOnItemListener(listener: AdapterView.OnItemClickListener) = apply {
        lv_menuItem?.onItemClickListener = listener
    }

    fun showMenuListDailog() {
        mBottomSheetDialog?.show()
    }

    fun dismissMenuListDailog() {
        mBottomSheetDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        // After this, showMenuListDailog does nothing until setLayout or InitMenuListDialog builds
        // a new sheet.
        mBottomSheetDialog = null
    }

    class MenuListAdapter(
        val dataList: List<BottomMenuPOJO>,
        val mContext: Context
    ) : BaseAdapter() {
        override fun getCount(): Int {
            return dataList.size
        }

        override fun getItem(position: Int): Any {
            return dataList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates a fresh row on every call, ignoring convertView, and takes the text and text
         * color from the item at this position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_dialog_menulist, parent, false)
            val itemData = dataList[position]
            view.findViewById<TextView>(R.id.tv_item_text).apply {
                text = itemData.title
                setTextColor(itemData.color)
            }
            return view
        }
    }


    data class BottomMenuPOJO(val id: Int, var title: String, @ColorInt var color: Int)
}
