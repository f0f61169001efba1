/*
 * Shows a bottom sheet listing BottomDialogString labels in a vertical RecyclerView. Tapping a row
 * passes that row's label to OnListDialogCallBack and then dismisses the sheet. The adapter holds
 * the sheet itself so it can close it from the click handler.
 */
package com.quadetec.nightcore.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.google.android.material.bottomsheet.BottomSheetDialog

object BottomDialogUtils {

    /**
     * An empty dataList still shows the sheet, with no rows in it.
     */
    fun selectListDialog(
        context: Context,
        dataList: List<BottomDialogString>,
        onListDialogCallBack: OnListDialogCallBack
    ) {
        val bottomSheetDialog =
            BottomSheetDialog(context, R.style.CustomDialog)
        val view = View.inflate(context, R.layout.layout_simple_list, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter =
            SimpleItemAdapter(context, dataList, onListDialogCallBack, bottomSheetDialog)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }

    /**
     * list弹窗回调
     */
    interface OnListDialogCallBack {
        fun onListCallBack(str: String)
    }

    class SimpleItemAdapter(
        var context: Context,
        var data: List<BottomDialogString>?,
        var onListDialogCallBack: OnListDialogCallBack,
        var bottomSheetDialog: BottomSheetDialog
    ) : RecyclerView.Adapter<SimpleItemAdapter.ViewHolder>() {

        /**
         * defaultTextColors is read once the init block has found tv_gender, before any bind
         * changes the color, so rows with the "simple" color can get the layout's own color back.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var tv_gender: TextView

            init {
                tv_gender = view.findViewById(R.id.tv_gender)
            }

            val defaultTextColors = tv_gender.textColors
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(context).inflate(R.layout.tv_gender, parent, false)

            return ViewHolder(view)
        }

        /**
         * Because data is a var, setting it to null makes this and onBindViewHolder throw
         * NullPointerException.
         */
        override fun getItemCount() = data!!.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv_gender.text = data!![position].label

            // The value "simple" keeps the layout's default color; any other value goes to
            // Color.parseColor, so "#FF0000" gives red and an unparseable string throws
            // IllegalArgumentException.
            if ("simple" != data!![position].color) {
                holder.tv_gender.setTextColor(Color.parseColor(data!![position].color))
            } else {
                holder.tv_gender.setTextColor(holder.defaultTextColors)
            }

            holder.itemView.setOnClickListener {
                // The caller receives only the label, not the position, so rows with equal labels
                // cannot be told apart.
                onListDialogCallBack.onListCallBack(data!![position].label)
                bottomSheetDialog.dismiss()
            }
        }

    }
}
