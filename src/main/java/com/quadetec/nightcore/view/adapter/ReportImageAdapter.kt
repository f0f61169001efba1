/*
 * Backs an image-picking grid for a report, holding uploaded image paths plus the literal string
 * "index" as an add-image tile. addData inserts new paths before the tile and drops the tail once
 * more than three entries exist. Each tile's delete button removes its entry and restores the add
 * tile when needed. getImageList strips the marker for submission, and clear resets to the add
 * tile alone.
 */
package com.quadetec.nightcore.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.view.Util.glide.GlideUtil

class ReportImageAdapter(var mcontext: Context) : BaseAdapter() {

    //使用String标识，index为点击的上传图片
    var dataList = mutableListOf("index")

    /**
     * Caps the number of entries in dataList; once three images are present, the add tile is
     * pushed off the end.
     */
    private val Max = 3  //最多上传3个图片

    /**
     * Traced from ["index"]: adding a gives ["a","index"], adding b gives ["a","b","index"], and
     * adding c gives four entries, so the last one, the tile, is removed to leave ["a","b","c"].
     */
    fun addData(imgUrl: String) {
        dataList.add(dataList.size - 1, imgUrl)
        if (dataList.size > Max) {
            dataList.removeAt(dataList.size - 1)
        }
        notifyDataSetChanged()
    }

    /**
     * Removes every "index" entry from the adapter's own list in place and returns that same list
     * without notifying, so the add tile stays out of dataList after this call.
     */
    fun getImageList(): MutableList<String> {
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if ("index" == next) {
                iterator.remove()
            }
        }
        return dataList
    }

    /**
     * Leaves exactly one entry, the add tile.
     */
    fun clear() {
        dataList.clear()
        dataList.add("index")
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var layoutView: View
        // A recycled convertView is reused. The child views are still looked up on every call, and
        // the listener is reassigned each time.
        if (convertView == null) {
            layoutView =
                LayoutInflater.from(mcontext).inflate(R.layout.item_report_image, parent, false)
        } else {
            layoutView = convertView
        }

        val riv_report_img = layoutView.findViewById<ImageView>(R.id.riv_report_img)
        val iv_image_del = layoutView.findViewById<ImageView>(R.id.iv_image_del)

        // The position captured at bind is removed. For example, deleting "b" from ["a","b","c"]
        // leaves ["a","c"] with no tile, so "index" is appended back. If the tile is already
        // present, nothing is appended.
        iv_image_del.setOnClickListener {
            dataList.removeAt(position)
            if (dataList.size == 2 && !dataList.contains("index")) {
                dataList.add("index")
            }
            notifyDataSetChanged()
        }
        // The add tile hides its delete button and shows the add icon. Image entries show the
        // delete button and load the path through GlideUtil.roundImage with 15f.
        if (dataList[position] == "index") {
            iv_image_del.visibility = View.GONE
            Glide.with(mcontext).load(R.mipmap.ic_report_add_img).into(riv_report_img)
        } else {
            iv_image_del.visibility = View.VISIBLE
            GlideUtil.roundImage(mcontext, dataList[position], 15f, riv_report_img)
        }
        return layoutView
    }

}
