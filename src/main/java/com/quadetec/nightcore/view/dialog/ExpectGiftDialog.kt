/*
 * Shows a bottom-sheet dialog for picking one gift from a list, and keeps all of its state in a
 * singleton object. loadingDialog stores the inputs, inflates the layout and calls initview.
 * initview fills in the coin total, wires the submit button and sets up a RecyclerView whose rows
 * each hold up to four gifts, grouped by splistList. Tapping a gift cell calls selectGift, which
 * records the gift's id and name and redraws the rows so the chosen cell is highlighted; submit
 * hands that pair to the SelectGiftInterface callback. Dismissing the dialog clears the stored
 * view and callback references, and dissDialog dismisses it from outside.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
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
 * The suppression covers lint's warning about a Context held in a static field; the Activity stays
 * in context until the dismiss listener clears it.
 */
@SuppressLint("StaticFieldLeak")
object ExpectGiftDialog {

    private var TAG:String = "ExpectGiftDialog"
    /**
     * The dialog currently in use, or null after its dismiss listener has run; each loadingDialog
     * call replaces it.
     */
    private var speedDialog: BottomSheetDialog? = null
    private var context: Context? = null

    private var layout: View? = null

    /**
     * giftList is the flat list passed to loadingDialog, and showList holds the same gifts grouped
     * four per row, one inner list per RecyclerView item.
     */
    private var giftList: List<GiftListBean>? = null
    private var showList: List<List<GiftListBean>>? = null
    private var adapter:Adapter? =null
    /**
     * Written to the coin text once, in initview; later changes to this field are not shown.
     */
    private var userCoin:Int = 0
    /**
     * These fields live in a singleton and persist between dialogs. loadingDialog resets
     * selectGiftId and selectGiftName, so each dialog starts with no gift chosen.
     */
    var selectGiftId = 0
        private set
    /**
     * Sent together with selectGiftId to returnGift on submit, and only used once selectGiftId is
     * non-zero.
     */
    private var selectGiftName:String = ""
    private var selectGiftInterface: SelectGiftInterface? = null
    private var dialog_datinggift_listview: RecyclerView? = null
    private var dialog_datinggift_coin: TextView? = null
    private var dialog_datinggift_submit: TextView? = null


    /**
     * The activity, layout resource and gift list are force-unwrapped here or in initview, so a
     * null for any of them throws. The method returns the object itself so calls can be chained.
     */
    fun loadingDialog(
        context: Activity?,
        @LayoutRes resource: Int?,
        giftList : List<GiftListBean>?,
        userCoin: Int,
        selectGiftInterface:SelectGiftInterface?
    ): ExpectGiftDialog {
        this.context = context
        // The object outlives each dialog. Without this reset, a gift picked in an earlier dialog
        // would still be highlighted and could be submitted without a new choice.
        selectGiftId = 0
        selectGiftName = ""
        this.giftList = giftList
        this.userCoin = userCoin
        this.selectGiftInterface = selectGiftInterface
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because setContentView attaches it to the sheet just below.
        layout = inflater.inflate(resource!!, null)
        // initview reads layout, context, giftList and userCoin, so it has to run after the
        // assignments above.
        initview()
        speedDialog = BottomSheetDialog(context!!, R.style.sendGiftDialog)
        speedDialog!!.setContentView(layout!!)
        speedDialog!!.setOnDismissListener {
            // loadingDialog may replace speedDialog before an older dialog's dismiss listener
            // fires. The identity check stops that late dismiss from wiping the references of the
            // newer dialog.
            if (speedDialog === it) {
                this.context = null
                layout = null
                adapter = null
                this.selectGiftInterface = null
                dialog_datinggift_listview = null
                dialog_datinggift_coin = null
                dialog_datinggift_submit = null
                speedDialog = null
            }
        }
        speedDialog!!.show()
        return this
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; otherwise the dismiss listener
     * in loadingDialog then clears the stored references.
     */
    fun dissDialog() {
        if (speedDialog != null) {
            if (speedDialog!!.isShowing) {
                speedDialog!!.dismiss()
            }
        }
    }


    fun initview(){
        dialog_datinggift_listview = layout?.findViewById(R.id.dialog_datinggift_listview)
        dialog_datinggift_coin = layout?.findViewById(R.id.dialog_datinggift_coin)
        dialog_datinggift_submit = layout?.findViewById(R.id.dialog_datinggift_submit)
        dialog_datinggift_coin?.text  = userCoin.toString()
        // A selection of 0 means no gift is chosen, so the tap only shows a short toast. Otherwise
        // the callback gets the chosen id and name. This handler never dismisses the dialog
        // itself.
        dialog_datinggift_submit?.setOnClickListener {
            if (selectGiftId == 0){
                Toast.makeText(MyApplication.getInstance(),"请选择礼物",Toast.LENGTH_SHORT).show()
            }else{
               selectGiftInterface?.returnGift(selectGiftId,selectGiftName)
            }
        }
        // Groups the gifts four per row; for example, 10 gifts become rows of 4, 4 and 2.
        showList = splistList(giftList!!,4)
        adapter = context?.let { Adapter(it,showList!!) }
        dialog_datinggift_listview?.layoutManager = LinearLayoutManager(context)
        dialog_datinggift_listview?.adapter = adapter
    }

    /**
     * Called by the adapter's cell click listeners. notifyDataSetChanged rebinds every row, and
     * onBindViewHolder compares each cell with selectGiftId, so the old highlight is removed and
     * the new one drawn. A gift whose id is 0 cannot be told apart from no selection.
     */
    fun selectGift(giftId:Int,giftName:String){
        Log.e(TAG,"选中的礼物 $giftId")
        Log.e(TAG,"选中的礼物 $giftId")
        selectGiftId = giftId
        selectGiftName = giftName
        adapter?.notifyDataSetChanged()
    }

    /**
     * Each item is one row of one to four gifts. Cells beyond the row's size are made INVISIBLE
     * rather than GONE, so they keep their space in the layout.
     */
    class Adapter(private var context: Context, private var data: List<List<GiftListBean>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_datinggift, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder){
                // Cell 1 is filled without a size check, which relies on splistList never
                // producing an empty row.
                val bean = data[position]
                holder.item_datinggift_layout1.visibility = View.VISIBLE
                Glide.with(context).load(bean[0].giftUrl).into(holder.item_datinggift_pic1)
                holder.item_datinggift_name1.text  = bean[0].giftName
                holder.item_datinggift_coin1.text = "${bean[0].price}星币"
                // The highlight depends only on the id matching the singleton's selectGiftId. Two
                // cells with the same id would both be highlighted.
                if (selectGiftId == bean[0].giftId){
                    holder.item_datinggift_layout1.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                }else{
                    // Holders are recycled, so the background must be cleared explicitly;
                    // otherwise a highlight from an earlier bind would remain.
                    holder.item_datinggift_layout1.background = null
                }
                // Cells 2 to 4 are filled only when the row holds that many gifts; for example, a
                // row of 2 shows cells 1 and 2 and hides 3 and 4.
                if (bean.size > 1){
                    holder.item_datinggift_layout2.visibility = View.VISIBLE
                    Glide.with(context).load(bean[1].giftUrl).into(holder.item_datinggift_pic2)
                    holder.item_datinggift_name2.text  = bean[1].giftName
                    holder.item_datinggift_coin2.text = "${bean[1].price}星币"
                    if (selectGiftId == bean[1].giftId){
                        holder.item_datinggift_layout2.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout2.background = null
                    }
                }else{
                    holder.item_datinggift_layout2.visibility = View.INVISIBLE
                }
                if (bean.size > 2){
                    holder.item_datinggift_layout3.visibility = View.VISIBLE
                    Glide.with(context).load(bean[2].giftUrl).into(holder.item_datinggift_pic3)
                    holder.item_datinggift_name3.text  = bean[2].giftName
                    holder.item_datinggift_coin3.text = "${bean[2].price}星币"
                    if (selectGiftId == bean[2].giftId){
                        holder.item_datinggift_layout3.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout3.background = null
                    }
                }else{
                    holder.item_datinggift_layout3.visibility = View.INVISIBLE
                }
                if (bean.size > 3){
                    holder.item_datinggift_layout4.visibility = View.VISIBLE
                    Glide.with(context).load(bean[3].giftUrl).into(holder.item_datinggift_pic4)
                    holder.item_datinggift_name4.text  = bean[3].giftName
                    holder.item_datinggift_coin4.text = "${bean[3].price}星币"
                    if (selectGiftId == bean[3].giftId){
                        holder.item_datinggift_layout4.background = context.getDrawable(R.drawable.bg_selectgift_16dp)
                    }else{
                        holder.item_datinggift_layout4.background = null
                    }
                }else{
                    holder.item_datinggift_layout4.visibility = View.INVISIBLE
                }

                // Listeners are set on all four cells at every bind, and each one captures this
                // row's list. Cells 2 to 4 index into that list, so they depend on being
                // INVISIBLE, which Android does not send clicks to, whenever the row is shorter.
                holder.item_datinggift_layout1.setOnClickListener {
                    ExpectGiftDialog.selectGift(bean[0].giftId,bean[0].giftName)
                }

                holder.item_datinggift_layout2.setOnClickListener {
                    ExpectGiftDialog.selectGift(bean[1].giftId,bean[1].giftName)
                }

                holder.item_datinggift_layout3.setOnClickListener {
                    ExpectGiftDialog.selectGift(bean[2].giftId,bean[2].giftName)
                }

                holder.item_datinggift_layout4.setOnClickListener {
                    ExpectGiftDialog.selectGift(bean[3].giftId,bean[3].giftName)
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Finds all sixteen cell views once per holder, so binding needs no lookups. The item
         * layout must contain every one of these ids, or the non-null properties fail.
         */
        inner class ViewHolder(v: View?) : RecyclerView.ViewHolder(v!!){
            val item_datinggift_layout1: LinearLayout = itemView.findViewById(R.id.item_datinggift_layout1)
            val item_datinggift_pic1: ImageView = itemView.findViewById(R.id.item_datinggift_pic1)
            val item_datinggift_name1: TextView = itemView.findViewById(R.id.item_datinggift_name1)
            val item_datinggift_coin1: TextView = itemView.findViewById(R.id.item_datinggift_coin1)

            val item_datinggift_layout2: LinearLayout = itemView.findViewById(R.id.item_datinggift_layout2)
            val item_datinggift_pic2: ImageView = itemView.findViewById(R.id.item_datinggift_pic2)
            val item_datinggift_name2: TextView = itemView.findViewById(R.id.item_datinggift_name2)
            val item_datinggift_coin2: TextView = itemView.findViewById(R.id.item_datinggift_coin2)

            val item_datinggift_layout3: LinearLayout = itemView.findViewById(R.id.item_datinggift_layout3)
            val item_datinggift_pic3: ImageView = itemView.findViewById(R.id.item_datinggift_pic3)
            val item_datinggift_name3: TextView = itemView.findViewById(R.id.item_datinggift_name3)
            val item_datinggift_coin3: TextView = itemView.findViewById(R.id.item_datinggift_coin3)

            val item_datinggift_layout4: LinearLayout = itemView.findViewById(R.id.item_datinggift_layout4)
            val item_datinggift_pic4: ImageView = itemView.findViewById(R.id.item_datinggift_pic4)
            val item_datinggift_name4: TextView = itemView.findViewById(R.id.item_datinggift_name4)
            val item_datinggift_coin4: TextView = itemView.findViewById(R.id.item_datinggift_coin4)
        }
    }

    //将集合按照每subNum个一组进行分割
    fun <T> splistList(list: List<T>, subNum: Int): List<List<T>> {
        // limit = size / subNum, and the loop makes limit + 1 passes. With 10 items and subNum 4,
        // limit is 2 and the slices are [0,4), [4,8) and [8,10). With 8 items, the last slice
        // [8,8) is empty and is skipped. Empty input gives an empty result. subList returns views
        // backed by the input list, not copies.
        val tNewList = ArrayList<List<T>>()
        val limit = list.size / subNum
        var k = 0
        var end = 0
        var subList: List<T> = ArrayList<T>()
        val aL = list

        for (i in 0..limit) {
            k = i * subNum
            end = k + subNum
            // The last pass takes whatever is left, which may be fewer than subNum items or none.
            if (i == limit) {
                subList = aL.subList(k, aL.size)
            } else {
                subList = aL.subList(k, end)
            }
            if (subList.size > 0) {
                tNewList.add(subList)
            }

            if (i == limit) {
                break
            }
        }
        return tNewList
    }
}
