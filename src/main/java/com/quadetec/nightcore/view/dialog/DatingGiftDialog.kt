/*
 * Shows a bottom sheet of gifts laid out four to a row, lets the user highlight one, and passes
 * the chosen gift's id and name to a SelectGiftInterface when submit is pressed and the coin
 * balance covers the price. All state lives in one singleton object, so loadingDialog must run
 * first: it stores the inputs, resets the selection, inflates the layout and calls initview, which
 * wires submit, chunks giftList with splistList and attaches the Adapter. A tap on a cell calls
 * selectGift, which records id, name and price and rebinds every row so only the matching cell is
 * highlighted. Only one dialog is tracked at a time, because a second loadingDialog call
 * overwrites every field.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvetix.sistars.R
import com.quadetec.nightcore.MyApplication
import com.quadetec.nightcore.mvp.callback.SelectGiftInterface
import com.quadetec.nightcore.network.bean.GiftListBean
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The object keeps the Activity, its views and the adapter in fields that outlive each call; the
 * annotation silences lint's warning about a context held in a static field.
 */
@SuppressLint("StaticFieldLeak")
object DatingGiftDialog {

    private var TAG: String = "DatingGiftDialog"
    private var context: Context? = null
    private var speedDialog: BottomSheetDialog? = null
    private var layout: View? = null
    private var dialog_datinggift_listview: RecyclerView? = null
    private var dialog_datinggift_coin: TextView ? = null
    private var dialog_datinggift_submit: TextView ? = null
    private var giftList : MutableList<GiftListBean>? = null
    /**
     * giftList cut into rows of at most four. Each row is a subList view of giftList rather than a
     * copy, so changing giftList's size afterwards would break these rows.
     */
    private var showList:MutableList<MutableList<GiftListBean>>? = null
    /**
     * Balance shown in the coin view and compared with selectGiftPrice on submit.
     */
    private var userCoin : Int = 0
    private var selectGiftInterface : SelectGiftInterface? = null
    /**
     * Zero means nothing is selected. Other code can read it, but only loadingDialog and
     * selectGift set it. Because submit checks for zero, a gift whose giftId is 0 can be
     * highlighted but never submitted.
     */
    var selectGiftId :Int = 0
        private set
    private var selectGiftName:String = ""
    private var selectGiftPrice :Int = 0
    /**
     * Kept so selectGift can rebind rows after a tap.
     */
    private var adapter: Adapter? = null

    /**
     * context, resource and giftList must be non-null or the !! calls throw. The selection fields
     * are cleared here, so each showing starts with no gift chosen.
     */
    fun loadingDialog(
        context: Activity?,
        @LayoutRes resource: Int?,
        giftList: MutableList<GiftListBean>?,
        userCoin:Int,
        selectGiftInterface : SelectGiftInterface?
    ): DatingGiftDialog {
        this.context = context
        selectGiftId = 0
        selectGiftName = ""
        selectGiftPrice = 0
        this.giftList = giftList
        this.userCoin = userCoin
        this.selectGiftInterface = selectGiftInterface

        val inflater: LayoutInflater = LayoutInflater.from(context)

        layout = inflater.inflate(resource!!, null)

        // Must come after layout is inflated, since every view lookup goes through layout, and
        // before the sheet is shown so the list is already filled.
        initview()

        //适配底部弹出样式
        speedDialog = BottomSheetDialog(context!!, R.style.sendGiftDialog)
        speedDialog!!.setContentView(layout!!)
        speedDialog!!.show()
        // Returns the object itself, so the caller can chain dissDialog or read selectGiftId.
        return this
    }

    /**
     * 销毁自定义Dialog
     */
    fun dissDialog() {
        // Does nothing when no sheet has been created or it is already hidden, so repeated calls
        // change nothing.
        if (speedDialog != null) {
            if (speedDialog!!.isShowing) {
                speedDialog!!.dismiss()
            }
        }
    }

    fun initview() {
        dialog_datinggift_listview = layout?.findViewById(R.id.dialog_datinggift_listview)
        dialog_datinggift_coin = layout?.findViewById(R.id.dialog_datinggift_coin)
        dialog_datinggift_submit = layout?.findViewById(R.id.dialog_datinggift_submit)

        // The balance is written once here; later changes to userCoin are not shown until
        // loadingDialog runs again.
        dialog_datinggift_coin?.text = userCoin.toString()

        // Checks run in order: no selection shows a toast, then a price above the balance shows a
        // toast, and only otherwise is the callback invoked.
        dialog_datinggift_submit?.setOnClickListener {
            if (selectGiftId == 0){
                Toast.makeText(MyApplication.getInstance(),"请选择礼物",Toast.LENGTH_SHORT).show()
            }else{
                // The comparison is strict, so a price of 100 with a balance of 100 passes and
                // reaches returnGift, while a price of 101 does not.
                if(selectGiftPrice > userCoin){
                    Toast.makeText(MyApplication.getInstance(),"您的星币不足",Toast.LENGTH_SHORT).show()
                }else{
                    // The sheet stays open after the callback; closing it is left to dissDialog.
                    selectGiftInterface?.returnGift(selectGiftId,selectGiftName)
                }
            }
        }

        // A null giftList throws here. An empty one gives no rows, and the sheet opens with an
        // empty list.
        showList  = splistList<GiftListBean>(this!!.giftList!!, 4)

        adapter = context?.let { Adapter(it, showList!!) }
        // Vertical list: each item is one row holding up to four gift cells.
        dialog_datinggift_listview?.layoutManager = LinearLayoutManager(context)
        dialog_datinggift_listview?.adapter = adapter
    }

    /**
     * Records the tapped gift and rebinds every row, so the old cell loses its highlight and the
     * new one gains it.
     */
    fun selectGift(giftId:Int,giftName:String,price:Int){
        this.selectGiftId = giftId
        this.selectGiftName = giftName
        this.selectGiftPrice = price
        adapter?.notifyDataSetChanged()
    }

    /**
     * Splits list into consecutive chunks of subNum items and keeps the shorter remainder as the
     * last chunk. For example, 10 items with subNum 4 give [0,4), [4,8) and [8,10), while 8 items
     * give just two chunks because the empty [8,8) is dropped.
     */
    fun <T> splistList(list: MutableList<T>, subNum: Int): MutableList<MutableList<T>> {
        val tNewList =  ArrayList<MutableList<T>>()
        // Number of full chunks. A subNum of 0 throws ArithmeticException here.
        val insertTimes = list.size / subNum
        ArrayList<T>()
        // The range is inclusive, so the loop runs insertTimes + 1 times and the final pass takes
        // whatever remains.
        for (i in 0..insertTimes){
            var tSubList :MutableList<T>
            var priIndex = subNum * i
            var lastPriIndex = priIndex + subNum
            tSubList = if (i == insertTimes) {
                list.subList(priIndex, list.size)
            } else {
                list.subList(priIndex, lastPriIndex)
            }
            // Skips the empty remainder that appears when the size is an exact multiple of subNum,
            // or when the list is empty.
            if (tSubList.size > 0)
                tNewList.add(tSubList)
            if (i == insertTimes)
                break
        }
        return tNewList
    }

    /**
     * Binds one row per chunk. It is a nested rather than an inner class, yet it can use
     * selectGiftId and selectGift directly because they belong to the enclosing object.
     */
    @SuppressLint("NotifyDataSetChanged")
    class Adapter(
        var context: Context,
        var data: MutableList<MutableList<GiftListBean>>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_datinggift, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is ViewHolder){
                // splistList never yields an empty row, so cell one is filled on every bind. Cells
                // two to four are filled only when the row is long enough.
                val dataItem = data[position]
                holder.item_datinggift_layout1.visibility = View.VISIBLE
                Glide.with(context).load(dataItem[0].giftUrl).into(holder.item_datinggift_pic1)
                holder.item_datinggift_name1.text = dataItem[0].giftName
                holder.item_datinggift_coin1.text = dataItem[0].price.toString() + "星币"
                // The background is set or cleared on every bind because holders are recycled, and
                // a reused view would otherwise keep another row's highlight.
                if (selectGiftId == dataItem[0].giftId){
                    holder.item_datinggift_layout1.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                }else{
                    holder.item_datinggift_layout1.background = null
                }
                if (dataItem.size > 1){
                    holder.item_datinggift_layout2.visibility = View.VISIBLE
                    Glide.with(context).load(dataItem[1].giftUrl).into(holder.item_datinggift_pic2)
                    holder.item_datinggift_name2.text = dataItem[1].giftName
                    holder.item_datinggift_coin2.text = dataItem[1].price.toString() + "星币"
                    if (selectGiftId == dataItem[1].giftId){
                        holder.item_datinggift_layout2.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout2.background = null
                    }
                }else{
                    // INVISIBLE keeps the cell's space, so a short last row stays aligned with the
                    // full rows above it.
                    holder.item_datinggift_layout2.visibility = View.INVISIBLE
                }
                if (dataItem.size > 2){
                    holder.item_datinggift_layout3.visibility = View.VISIBLE
                    Glide.with(context).load(dataItem[2].giftUrl).into(holder.item_datinggift_pic3)
                    holder.item_datinggift_name3.text = dataItem[2].giftName
                    holder.item_datinggift_coin3.text = dataItem[2].price.toString() + "星币"
                    if (selectGiftId == dataItem[2].giftId){
                        holder.item_datinggift_layout3.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout3.background = null
                    }
                }else{
                    holder.item_datinggift_layout3.visibility = View.INVISIBLE
                }
                if (dataItem.size > 3){
                    holder.item_datinggift_layout4.visibility = View.VISIBLE
                    Glide.with(context).load(dataItem[3].giftUrl).into(holder.item_datinggift_pic4)
                    holder.item_datinggift_name4.text = dataItem[3].giftName
                    holder.item_datinggift_coin4.text = dataItem[3].price.toString() + "星币"
                    if (selectGiftId == dataItem[3].giftId){
                        holder.item_datinggift_layout4.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout4.background = null
                    }
                }else{
                    holder.item_datinggift_layout4.visibility = View.INVISIBLE
                }

                // Listeners are reattached on each bind so they capture this row's dataItem rather
                // than the data of the row the holder showed before.
                holder.item_datinggift_layout1.setOnClickListener {
                    selectGift(dataItem[0].giftId,dataItem[0].giftName,dataItem[0].price)
                }
                holder.item_datinggift_layout2.setOnClickListener {
                    selectGift(dataItem[1].giftId,dataItem[1].giftName,dataItem[1].price)
                }
                holder.item_datinggift_layout3.setOnClickListener {
                    selectGift(dataItem[2].giftId,dataItem[2].giftName,dataItem[2].price)
                }
                holder.item_datinggift_layout4.setOnClickListener {
                    selectGift(dataItem[3].giftId,dataItem[3].giftName,dataItem[3].price)
                }
            }
        }

        /**
         * Counts rows, not gifts: 10 gifts give 3.
         */
        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Views are looked up once when the holder is created, so each bind only sets values.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!) {
            lateinit var item_datinggift_layout1: LinearLayout
            lateinit var item_datinggift_pic1: ImageView
            lateinit var item_datinggift_name1: TextView
            lateinit var item_datinggift_coin1: TextView
            lateinit var item_datinggift_layout2: LinearLayout
            lateinit var item_datinggift_pic2: ImageView
            lateinit var item_datinggift_name2: TextView
            lateinit var item_datinggift_coin2: TextView
            lateinit var item_datinggift_layout3: LinearLayout
            lateinit var item_datinggift_pic3: ImageView
            lateinit var item_datinggift_name3: TextView
            lateinit var item_datinggift_coin3: TextView
            lateinit var item_datinggift_layout4: LinearLayout
            lateinit var item_datinggift_pic4: ImageView
            lateinit var item_datinggift_name4: TextView
            lateinit var item_datinggift_coin4: TextView

            init {
                item_datinggift_layout1 = itemView.findViewById(R.id.item_datinggift_layout1)
                item_datinggift_pic1 = itemView.findViewById(R.id.item_datinggift_pic1)
                item_datinggift_name1 = itemView.findViewById(R.id.item_datinggift_name1)
                item_datinggift_coin1 = itemView.findViewById(R.id.item_datinggift_coin1)
                item_datinggift_layout2 = itemView.findViewById(R.id.item_datinggift_layout2)
                item_datinggift_pic2 = itemView.findViewById(R.id.item_datinggift_pic2)
                item_datinggift_name2 = itemView.findViewById(R.id.item_datinggift_name2)
                item_datinggift_coin2 = itemView.findViewById(R.id.item_datinggift_coin2)
                item_datinggift_layout3 = itemView.findViewById(R.id.item_datinggift_layout3)
                item_datinggift_pic3 = itemView.findViewById(R.id.item_datinggift_pic3)
                item_datinggift_name3 = itemView.findViewById(R.id.item_datinggift_name3)
                item_datinggift_coin3 = itemView.findViewById(R.id.item_datinggift_coin3)
                item_datinggift_layout4 = itemView.findViewById(R.id.item_datinggift_layout4)
                item_datinggift_pic4 = itemView.findViewById(R.id.item_datinggift_pic4)
                item_datinggift_name4 = itemView.findViewById(R.id.item_datinggift_name4)
                item_datinggift_coin4 = itemView.findViewById(R.id.item_datinggift_coin4)

            }
        }


    }

}
