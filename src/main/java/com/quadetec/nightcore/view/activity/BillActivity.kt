/*
 * Shows two bill tabs, coins and treasure, as pages of a ViewPager2 backed by BilletItemAdapter,
 * and keeps the tab labels matched to the current page. Clicking a label sets the pager's current
 * item, and the page-selected callback then calls selectorItem, which styles both labels from the
 * page index. The tab values 0 and 1 also serve as page positions, so the label order must match
 * the adapter's page order.
 */
package com.quadetec.nightcore.view.activity

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.Util.view.CommonTitleBar.OnTitleBarListener
import com.quadetec.nightcore.view.adapter.BilletItemAdapter

class BillActivity: BaseActivity(), OnTitleBarListener ,View.OnClickListener{
    var BILL_COINS = 0
    val BILL_TREASURE = 1
    var billItemAdapter: BilletItemAdapter? = null

    override fun init() {
        findViewById<CommonTitleBar>(R.id.bill_titlebar).setListener(this)
        initAdapter()
        // Styles the labels for coins up front so they are correct before any page change is
        // reported.
        selectorItem(BILL_COINS)
        findViewById<TextView>(R.id.tv_bill_coins).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bill_treasure).setOnClickListener(this)
    }

    fun initAdapter() {
        billItemAdapter = BilletItemAdapter(this)
        findViewById<ViewPager2>(R.id.vp2_bill).adapter = billItemAdapter
        // Every page change, whether from a swipe or from onClick setting currentItem, restyles
        // the labels through onPageChangeCallback.
        findViewById<ViewPager2>(R.id.vp2_bill).registerOnPageChangeCallback(onPageChangeCallback)
        findViewById<ViewPager2>(R.id.vp2_bill).visibility = View.VISIBLE
    }

    override fun layoutId(): Int {
        return R.layout.activity_bill
    }

    override fun initData() {

    }

    /**
     * The selected tab gets the underline drawable, bold type and 16sp, and the other tab gets no
     * drawable, normal type and 15sp; for example, tab 1 leaves the coins label plain at 15sp.
     */
    fun selectorItem(tab:Int){
        val drawbleBottom: Drawable = resources.getDrawable(R.mipmap.ic_task_text_bottom, null)
        // setCompoundDrawables uses the drawable's own bounds, so these set the underline to 50 by
        // 4 pixels.
        drawbleBottom.setBounds(0, 0, 50, 4)
        findViewById<TextView>(R.id.tv_bill_coins).setCompoundDrawables(null, null, null, if (tab == BILL_COINS) drawbleBottom else null)
        findViewById<TextView>(R.id.tv_bill_treasure).setCompoundDrawables(null, null, null, if (tab == BILL_TREASURE) drawbleBottom else null)
        findViewById<TextView>(R.id.tv_bill_coins).setTypeface(null, if (tab == BILL_COINS) Typeface.BOLD else Typeface.NORMAL)
        findViewById<TextView>(R.id.tv_bill_treasure).setTypeface(null, if (tab == BILL_TREASURE) Typeface.BOLD else Typeface.NORMAL)
        findViewById<TextView>(R.id.tv_bill_coins).textSize = if (tab == BILL_COINS) 16f else 15f
        findViewById<TextView>(R.id.tv_bill_treasure).textSize = if (tab == BILL_TREASURE) 16f else 15f
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: title bar left button
        if (action == 2) {
            finish()
        }
    }

    val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            selectorItem(position)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_bill_coins -> findViewById<ViewPager2>(R.id.vp2_bill).currentItem = BILL_COINS
            R.id.tv_bill_treasure -> findViewById<ViewPager2>(R.id.vp2_bill).currentItem = BILL_TREASURE
        }
    }
}
