/*
 * Backs a grid of up to nine picked images, with a trailing add button stored as an entry whose
 * content is "ADD". The list starts holding only that button. addData swaps in new contents and
 * appends the button while fewer than nine entries are present. removeData drops one entry and
 * restores the button when a full set of nine images loses one. Each bound holder shows either the
 * add icon or a Glide-loaded image with a delete control, and sends taps to the one
 * OnItemClickListener set through setItemClickListener.
 */
package com.quadetec.nightcore.view.adapter.accost

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AccostBean
import com.quadetec.nightcore.view.Util.httpsUtil.ImageUrlHelp
import org.raphets.roundimageview.RoundImageView

class AccostAlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var itemListener: OnItemClickListener? = null
    /**
     * Holds the "ADD" placeholder alongside the images, so indices here match adapter positions
     * rather than image indices.
     */
    val dataList = mutableListOf<AccostBean>()

    init {
        // An entry with content "ADD" is shown as the add-image button
        dataList.add(AccostBean(-1, "ADD", -1, -1))
    }

    /**
     * Replaces everything, including any existing button: 3 beans give 4 entries, while 9 or more
     * beans give no button at all.
     */
    fun addData(dataList: List<AccostBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        if (this.dataList.size < 9) this.dataList.add(
            AccostBean(
                -1,
                "ADD",
                -1,
                -1
            )
        )
        notifyDataSetChanged()
    }

    /**
     * Re-adds the add button only when the list was full with 9 images, i.e. held 9 entries and
     * the last one was not "ADD"; the re-added button is reported as inserted.
     */
    fun removeData(position: Int) {
        val itemCount = dataList.size
        dataList.removeAt(position)
        if (itemCount == 9 && dataList[dataList.size - 1].content!="ADD") dataList.add(
            AccostBean(
                -1,
                "ADD",
                -1,
                -1
            )
        )

        notifyItemRemoved(position)
        // The size only equals the old count when the button was re-added: removing one of 9
        // images leaves 8 entries plus a new button at position 8.
        if (dataList.size == itemCount) notifyItemInserted(itemCount - 1)
        // Rebinds from the removed slot to the old end, e.g. position 3 of 9 entries refreshes 6
        // rows, so shifted holders capture their new positions in their click handlers.
        notifyItemRangeChanged(position , itemCount-position)

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_publish_img_list, parent, false)
        return AccostAlbumViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccostAlbumViewHolder) {
            holder.showView(dataList[position], position, itemListener)
        }
    }

    class AccostAlbumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_img: RoundImageView
        var del_item: ImageView

        init {
            item_img = itemView.findViewById(R.id.item_img)
            del_item = itemView.findViewById(R.id.del_item)
        }

        fun showView(
            dara: AccostBean,
            position: Int,
            itemListener: OnItemClickListener?
        ) {
            // The branch is chosen by content alone, so any bean whose content equals "ADD"
            // renders as the button.
            if ("ADD" == dara.content) {
                item_img.setImageResource(R.mipmap.ic_add_img)
                del_item.visibility = View.GONE
                item_img.setOnClickListener(View.OnClickListener {
                      itemListener?.onAdd()
                })
            } else {
                del_item.visibility = View.VISIBLE
                // The bean content is turned into the load URL by ImageUrlHelp.x600 rather than
                // used directly.
                val imgUrl = ImageUrlHelp.x600(dara.content)

                Glide.with(itemView.context)
                    .load(imgUrl)
                    .into(item_img)
                // Reports the position given at bind time, which is why removeData rebinds the
                // shifted range.
                del_item.setOnClickListener(View.OnClickListener { itemListener?.onRemove(
                    position
                ) })
            }
        }
    }

    interface OnItemClickListener {
        fun onRemove(position: Int)
        fun onAdd()
    }

    /**
     * Holders read the listener when they bind, so rows already bound keep whatever value was set
     * before.
     */
    fun setItemClickListener(itemListener: OnItemClickListener) {
        this.itemListener = itemListener
    }
}
