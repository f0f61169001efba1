/*
 * Shows picked image URLs as tiles, followed by a placeholder entry held as the literal string
 * "add" in the same list. Callers change the live list through data. The holder draws the
 * placeholder as an add button that reports onAddImage, and draws other entries as Glide-loaded
 * images whose delete icon reports onRemoveImage with the bound position. The listener is read at
 * bind time, so set it before rows bind.
 */
package com.quadetec.nightcore.view.adapter.inageSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R

import org.raphets.roundimageview.RoundImageView

class PubllishImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var dataList: MutableList<String> = mutableListOf()
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * The list starts with only the placeholder, so an empty selection still shows one add tile.
     */
    init {
        dataList.add("add")
    }

    /**
     * Hands out the backing list itself, so edits made through it must be followed by a notify
     * call from the caller.
     */
    val data: MutableList<String>
        get() = dataList

    fun removeData(position: Int) {
        val oldSize = dataList.size
        // Nine entries with none being the placeholder means the grid was full. For example,
        // removing index 3 leaves eight images, the placeholder is appended so the size stays 9,
        // and no row is removed; rows 3 to 8 are only rebound.
        if (oldSize == 9 && dataList[8] != "add") {
            dataList.removeAt(position)
            dataList.add("add")
        } else {
            dataList.removeAt(position)
            notifyItemRemoved(position)
        }
        // Rebinding from position onward refreshes the position captured by each delete click, so
        // a later tap removes the right entry.
        notifyItemRangeChanged(position, oldSize - position)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_publish_img_list, parent, false)
        return PubllishImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = dataList[position]
        if(holder is PubllishImageViewHolder){
            holder.showView(itemData,position,onItemClickListener)
        }
    }

    companion object


    interface OnItemClickListener {
        fun onAddImage()
        fun onRemoveImage(position: Int)
    }

    fun setItemOnClikListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    class PubllishImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_img: RoundImageView = itemView.findViewById(R.id.item_img)
        val del_item: ImageView = itemView.findViewById(R.id.del_item)
        fun showView(imgUrl: String, position: Int, itemListener: OnItemClickListener?) {
            if ("add" == imgUrl) {
                del_item.visibility = View.GONE
                item_img.visibility = View.VISIBLE
                item_img.setImageResource(R.mipmap.ic_add_img)
                item_img.setOnClickListener {
                    itemListener?.onAddImage()
                }
            } else {
                del_item.visibility = View.VISIBLE
                item_img.visibility = View.VISIBLE
                Glide.with(itemView.context).load(imgUrl).into(item_img)
                // Clears any add handler left over from when this recycled holder showed the
                // placeholder.
                item_img.setOnClickListener(null)
                del_item.setOnClickListener {
                    itemListener?.onRemoveImage(position)
                }
            }
        }
    }
}
