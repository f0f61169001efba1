/*
 * Binds one page of gifts into a grid and keeps a single selected cell across every page and tab
 * through the shared selectView. An attach-state listener keeps that shared reference in step as
 * recycled cells leave and return to the window.
 */
package com.quadetec.nightcore.view.adapter.gift

import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.GiftBean

class GiftViewHodler(var item: View):RecyclerView.ViewHolder(item) {
    companion object {
        // Currently selected gift item view, shared across all pages
        var selectView: View? = null

        private val clearOnDetach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A returning cell that is still selected becomes the selection if none exists;
                // otherwise it is cleared so that only one cell stays selected.
                if (v.isSelected) {
                    if (selectView == null) selectView = v else if (selectView !== v) v.isSelected = false
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                if (selectView === v) selectView = null
            }
        }
    }


    val gv_gift: GridView = item.findViewById(R.id.gv_item_list)

    fun showView(data: List<GiftBean>,type : Int,itemListener : GiftAdapter.OnGiftItemListener?){
        val context = item.context
        gv_gift.adapter = GiftItemAdapter(context,data,type)
        gv_gift.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            view?.removeOnAttachStateChangeListener(clearOnDetach)
            view?.addOnAttachStateChangeListener(clearOnDetach)
            if (selectView == null) {
                view?.isSelected = true
                selectView = view
            } else {
                // Tapping the selected cell again keeps it selected; there is no toggle off.
                if (selectView == view) {
                    view!!.isSelected = true
                } else {
                    view?.isSelected = true
                    selectView?.isSelected = false
                    selectView = view
                }
            }
           itemListener?.onItemSelector(data[position],type)
        }
    }



}
