/*
 * Loads a broadcast wall through BroadcastWallPresenter and shows it in two lists: a fixed header
 * list of at most three entries and a tail list that grows by one entry every three seconds.
 * initData requests page 1 with a page size of 50, and the presenter answers through broadcastWall
 * or onFail. broadcastWall stores the upperWall data that the title bar's action 3 opens in a
 * dialog, and it starts a Timer whose ticks run on the UI thread. onDestroy cancels that timer so
 * the ticks stop with the activity.
 */
package com.quadetec.nightcore.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.jalvetix.sistars.R
import com.quadetec.nightcore.base.BaseActivity
import com.quadetec.nightcore.mvp.Interface.BroadcastWallView
import com.quadetec.nightcore.mvp.Presenter.BroadcastWallPresenter
import com.quadetec.nightcore.network.bean.BroadcastWallData
import com.quadetec.nightcore.network.bean.BroadcastWallDataBean
import com.quadetec.nightcore.network.bean.BroadcastWallDataUpperWall
import com.quadetec.nightcore.view.Util.MyToastUtil
import com.quadetec.nightcore.view.Util.layoutManager.CustomLinearLayoutManager
import com.quadetec.nightcore.view.Util.view.CommonTitleBar
import com.quadetec.nightcore.view.Util.view.CommonTitleBar.OnTitleBarListener
import com.quadetec.nightcore.view.adapter.BroadcastWallAdapter
import com.quadetec.nightcore.view.dialog.BroadcastWallDialog

import java.util.Timer
import java.util.TimerTask

class BroadcastWallActivity : BaseActivity(), BroadcastWallView,
    OnTitleBarListener {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, BroadcastWallActivity::class.java)
        }
    }
    var Dialog: BroadcastWallDialog? = null
    var broadcastWallPresenter: BroadcastWallPresenter? = null
    lateinit var headHroadcastAdapter: BroadcastWallAdapter
    lateinit var tailHroadcastAdapter: BroadcastWallAdapter
    val dataList = mutableListOf<BroadcastWallDataBean>()
    var upperWall: BroadcastWallDataUpperWall? = null
    var timer: Timer? = null
    override fun broadcastWall(data: BroadcastWallData) {
        upperWall = data.upperWall
        data.fixedList?.let {
            if (it.isNotEmpty())
            // Only the first three fixed entries are shown, and a null or empty fixedList leaves
            // the header untouched.
            headHroadcastAdapter.addAllData((if (it.size > 3) it.subList(0, 3) else it))
        }
        dataList.clear()
        dataList.addAll(data.list)
        timer = Timer()
        // After a 1000 ms delay, and then every 3000 ms, a tick picks the next entry cyclically.
        // With 4 items and index starting at 1, ticks insert items 1, 2, 3, 0, 1 and so on, while
        // the scroll target is the counter itself, which is never wrapped.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // Keeps the modulo below from dividing by zero when the list came back empty.
                    if (dataList.isEmpty()) return@runOnUiThread
                    // This local shadows the field: it holds the field's value wrapped into the
                    // list range, while the scroll call and the increment use the field through
                    // the qualified this.
                    val index = index % dataList.size
                    tailHroadcastAdapter.insertData(dataList[index])
                    findViewById<RecyclerView>(R.id.data_list2).smoothScrollToPosition(this@BroadcastWallActivity.index)
                    this@BroadcastWallActivity.index++
                }
            }
        }, 1000, 3000)
    }
    var currentPage = 1
    val pageSize = 50
    var index = 1
    override fun onFail(msg: String) {
        MyToastUtil.ToastTopShort(msg)
    }

    override fun layoutId(): Int {
        return R.layout.activity_broadcast_wall
    }

    override fun init() {
        findViewById<CommonTitleBar>(R.id.titlebar).setListener(this)
        headHroadcastAdapter = BroadcastWallAdapter(true)
        tailHroadcastAdapter = BroadcastWallAdapter(false)
        broadcastWallPresenter = BroadcastWallPresenter(this)
        findViewById<RecyclerView>(R.id.data_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.data_list).adapter = headHroadcastAdapter
        (findViewById<RecyclerView>(R.id.data_list2).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        val layoutManager = CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.data_list2).layoutManager = layoutManager
        layoutManager.setSpeedSlow(15f)
        findViewById<RecyclerView>(R.id.data_list2).adapter = tailHroadcastAdapter
    }

    override fun initData() {
        currentPage = 1
        loadData()
    }

    fun loadData() {
        broadcastWallPresenter?.broadcastWall(currentPage, pageSize)
    }

    override fun onClicked(v: View?, action: Int, extra: String?) {
        // 2: title bar left button, 3: title bar right action
        when (action) {
            2 -> {
                finish()
            }
            3 -> {
                // Without upperWall data there is nothing to show, so action 3 does nothing until
                // broadcastWall has run.
                if (upperWall == null) return
                Dialog = BroadcastWallDialog.loadingDialog(this,
                    R.layout.dialog_broadcase_wall, upperWall!!)
                // The dialog's follow_view dismisses it, and if layout is null no listener is set.
                Dialog?.layout?.findViewById<TextView>(R.id.follow_view)?.setOnClickListener {
                    Dialog?.dissDialog()
                }
            }
        }
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

}
