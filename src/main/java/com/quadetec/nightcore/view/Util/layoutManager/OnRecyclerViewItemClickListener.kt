/*
 * Callback for a view click that carries a string value for the item.
 */
package com.quadetec.nightcore.view.Util.layoutManager

import android.view.View

interface OnRecyclerViewItemClickListener {
	fun onItemClick(view: View, data: String)
}
