/*
 * Drives the outer tab pager, which holds exactly three gift lists, one per tab index. Each tab
 * page builds its own inner horizontal pager of GiftAdapter pages, with a dot indicator. The tab
 * index doubles as the type that flows down to GiftAdapter and GiftItemAdapter and comes back out
 * through OnGiftItemListener. The listener is read at bind time, so setListener has to come before
 * pages are bound.
 */
package com.quadetec.nightcore.view.adapter.gift

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.GiftBean
import com.quadetec.nightcore.widget.CrcleindicatorView

class  GiftTabAdapter( ):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The list index is the tab type, so addData and removeItem accept only types 0 to 2; any
     * other value throws IndexOutOfBoundsException.
     */
    val dataList =  mutableListOf( mutableListOf<GiftBean>() , mutableListOf<GiftBean>() , mutableListOf<GiftBean>())

    fun addData(dataList : List<GiftBean>,type:Int){
        this.dataList[type].clear()
        this.dataList[type].addAll(dataList)
        // Only the affected tab is rebound, which rebuilds its inner pager from scratch.
        notifyItemChanged(type)
    }


    fun removeItem(item: GiftBean, type: Int){
        dataList[type].remove(item)
        notifyItemChanged(type)
    }


    var itemListener : GiftAdapter.OnGiftItemListener? = null

    fun setListener(itemListener : GiftAdapter.OnGiftItemListener?){
        this.itemListener = itemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_gift_content, parent, false)
        return GiftViewpagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is GiftViewpagerViewHolder) {
            holder.showView(data,position,itemListener)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    @SuppressLint("WrongConstant")
    class GiftViewpagerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val rlv_gift = itemView.findViewById<RecyclerView>(R.id.rlv_gift)
        val bottom_indicator: CrcleindicatorView = itemView.findViewById(R.id.bottom_indicator)
        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun showView(itemData: List<GiftBean>,position: Int,itemListener : GiftAdapter.OnGiftItemListener?){
            // Ceiling division into pages of 8, e.g. 17 gifts give 2 full pages plus 1 partial
            // page, so 3 dots.
            val  pageSize =itemData.size / 8 + if (itemData.size % 8> 0 ) 1 else 0
            bottom_indicator.initData(pageSize,0)
            bottom_indicator.setCurrentPage(0)
            val giftAdapter = GiftAdapter(position,itemListener)
            val mLinearLayoutManager = LinearLayoutManager(itemView.context,LinearLayoutManager.HORIZONTAL,false)
            rlv_gift.layoutManager=(mLinearLayoutManager)
            rlv_gift.adapter=(giftAdapter)
            giftAdapter.initData(itemData)
            val snapHelper =PagerSnapHelper()
            // Holders are reused, and attaching a snap helper to a RecyclerView that already has a
            // fling listener throws, so it is attached only on the first bind.
            if (rlv_gift.onFlingListener == null) snapHelper.attachToRecyclerView(rlv_gift)
            // Drops the listener from the previous bind so repeated binds don't stack listeners,
            // each tied to an older layout manager.
            scrollListener?.let { rlv_gift.removeOnScrollListener(it) }
            scrollListener = object :RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // With paging snap, the first visible item position is taken as the page index
                    // for the indicator.
                    val position =mLinearLayoutManager.findFirstVisibleItemPosition()
                    bottom_indicator.setCurrentPage(position)
                }
            }
            rlv_gift.addOnScrollListener(scrollListener!!)
        }

    }
}
