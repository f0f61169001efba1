/*
 * Lists call price levels and lets the user mark one of them as selected. init connects the title
 * bar and the pay_pal view to this activity, then initList attaches an inner adapter built over
 * dataList. The adapter reads and writes the activity's mPosition. Tapping a row stores that row's
 * index and redraws the whole list, and each bind paints the selection background on the matching
 * row only.
 */
package com.quadetec.nightcore.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.network.bean.CallPriceInfo
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import kotlinx.android.synthetic.main.activity_call_setting.*

@SuppressLint("all")
class CallPriceSettingActivity : BaseActivity(), View.OnClickListener, CommonTitleBar.OnTitleBarListener {
    override fun onClicked(v: View?, action: Int, extra: String?) {
        // action 2 is the title bar's back button
        if (action == 2) {
            finish()
        }
    }

    companion object {

    }

    lateinit var manager: LinearLayoutManager
    var dataList: List<CallPriceInfo> = ArrayList<CallPriceInfo>()
    var mAdapter: CoinListAdapter? = null
    // Index of the selected row, or -1 while nothing has been picked. While it stays -1, binding
    // leaves the selection view's background as the layout defines it.
    var mPosition: Int = -1
    // Receives clicks from every view registered with this listener, pay_pal included. Only
    // finish_page closes the screen, and every other id is ignored.
    override fun onClick(v: View?) {
        when (v!!.getId()) {
            R.id.finish_page -> finish()
            else -> {}
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_call_setting
    }

    override fun initData() {

    }

    override fun init() {
        titlebar.setListener(this)
        pay_pal.setOnClickListener(this)
        initList()
    }

    fun initList() {
        manager = LinearLayoutManager(this)
        item_list.setLayoutManager(manager)
        mAdapter = CoinListAdapter(this, dataList)
        item_list.setAdapter(mAdapter)
    }

    // Because this class is inner, it shares the activity's mPosition, so the selection persists
    // across rebinding and stays visible to the activity.
    inner class CoinListAdapter : RecyclerView.Adapter<CoinListAdapter.ViewHolder> {
        var context: Context
        var mList: List<CallPriceInfo>



        constructor(context: Context, mList: List<CallPriceInfo>) {
            this.context = context
            this.mList = mList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            var view = LayoutInflater.from(context)
                .inflate(R.layout.item_call_setting_list, parent, false);
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return if (mList != null) mList.size else 0;
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                var data = mList.get(position)
                // Shows the level followed by the 级 suffix, so level 3 becomes "3级", and shows the
                // price number as plain text.
                holder.item_num.text = "${data.level}级"
                holder.item_price.text = data.num.toString()
                if (mPosition != -1) {
                    if (position == mPosition) {
                        holder.user_male_select.setBackgroundResource(R.drawable.login_user_select_bg)
                    } else {
                        holder.user_male_select.setBackground(null)
                    }
                }
                // The listener captures the position at bind time. Tapping row 2 sets mPosition to
                // 2, and notifyDataSetChanged rebinds every row, so row 2 gets the background and
                // the previously selected row loses it.
                holder.itemView.setOnClickListener {
                    mPosition = position
                    notifyDataSetChanged()
                }

            } catch (e: Exception) {

            }
        }

        /**
         * Looks up the three row views once for each inflated layout, so binding does not search
         * the view tree again.
         */
        inner class ViewHolder : RecyclerView.ViewHolder {
            lateinit var item_num: TextView
            lateinit var item_price: TextView
            lateinit var user_male_select: View
            constructor(view: View) : super(view) {
                item_num = view.findViewById(R.id.item_num)
                item_price = view.findViewById(R.id.item_price)
                user_male_select = view.findViewById(R.id.user_male_select)
            }
        }
    }

}
