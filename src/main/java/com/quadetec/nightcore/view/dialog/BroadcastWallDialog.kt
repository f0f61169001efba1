/*
 * Holds one shared inflated layout and BottomSheetDialog for the broadcast-wall rules sheet.
 * loadingDialog inflates the layout, fills two rule lines from the upperWall thresholds and shows
 * the sheet. dissDialog closes it. Each loadingDialog call replaces the stored references, so
 * dissDialog reaches only the most recent sheet.
 */
package com.quadetec.nightcore.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.BroadcastWallDataUpperWall
import com.google.android.material.bottomsheet.BottomSheetDialog

@SuppressLint("StaticFieldLeak")
object BroadcastWallDialog {

    var layout: View? = null
        private set
    private var speedDialog: BottomSheetDialog? = null
    private var upperWall: BroadcastWallDataUpperWall? = null

    fun loadingDialog(
        context: Activity?,
        @LayoutRes resource: Int?,
        upperWall: BroadcastWallDataUpperWall
    ): BroadcastWallDialog {
        // A null resource or context throws NullPointerException here or where the sheet is built,
        // even though both parameters are nullable.
        layout = LayoutInflater.from(context).inflate(resource!!, null)
        BroadcastWallDialog.upperWall = upperWall
        val tv1 = layout?.findViewById<TextView>(R.id.dialog_broadcase_wall_tv1)
        val tv2 = layout?.findViewById<TextView>(R.id.dialog_broadcase_wall_tv2)
        // Each line numbers a rule and inserts upperWall values: giftPrice and rechargePrice in
        // the first, the fixedWall prices in the second.
        tv1?.text = "1." + "单次赠送和抽中价值超过${upperWall.giftPrice}星币礼物和奖品或者充值超过${upperWall.rechargePrice}元可上墙。"
        tv2?.text = "2." + "单次赠送价值${upperWall.fixedWallGiftPrice}元礼物或充值${upperWall.fixedWallRechargePrice}元可上固定位显示时长直到被其他人顶替掉。"
        speedDialog = BottomSheetDialog(context!!, R.style.sendGiftDialog)
        speedDialog!!.setContentView(layout!!)
        speedDialog?.show()
        return this
    }

    fun dissDialog() {
        // Dismisses only a stored sheet that is still showing, so calling this before any
        // loadingDialog or twice in a row does nothing.
        if (speedDialog != null && speedDialog!!.isShowing){
            speedDialog?.dismiss()
        }
    }

}
