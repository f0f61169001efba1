/*
 * Renders an AI reply row by parsing the bean's content JSON into an AiRobotBodyBean and putting
 * its list into a new ProblemAdapter on the grid. A tapped grid entry's type is passed to the chat
 * adapter's listener. The avatar and text views are looked up but not set here.
 */
package com.quadetec.nightcore.view.adapter.customerservice.vieholder

import android.content.Context
import android.view.View
import android.widget.GridView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvetix.sistars.R
import com.quadetec.nightcore.network.bean.AiRobotBodyBean
import com.quadetec.nightcore.network.bean.AiRobotProblemBean
import com.quadetec.nightcore.network.bean.CustomerServiceMessageBean
import com.quadetec.nightcore.view.Util.gson.GsonUtil
import com.quadetec.nightcore.view.adapter.ProblemAdapter
import com.quadetec.nightcore.view.adapter.customerservice.CustomerServiceAdapter

import org.raphets.roundimageview.RoundImageView

class CustomerServiceLeft_AI_ViewHolder : RecyclerView.ViewHolder {

    val iv_avatar: RoundImageView
    val tv_content: TextView
    val gv_list: GridView

    var item: View

    constructor(item: View) : super(item) {
        this.item = item
        iv_avatar = item.findViewById(R.id.item_left_avatar)
        tv_content = item.findViewById(R.id.tv_content)
        gv_list = item.findViewById(R.id.gv_list)
    }

    fun showView(data: CustomerServiceMessageBean, mContext: Context ,itemListener : CustomerServiceAdapter.OnClickItemListener?) {
        var content = GsonUtil.gson.fromJson(data.content, AiRobotBodyBean::class.java)
        // A new ProblemAdapter is made on each bind, so a recycled row's grid shows only this
        // message's problems.
        val adapter = ProblemAdapter( mContext)
        adapter.addAllData(content.list)
        gv_list.adapter = adapter
        // The listener is replaced on each bind and captures this row's parsed list. position
        // indexes that list, which relies on ProblemAdapter keeping the order it was given. When
        // no listener is set, taps do nothing.
        gv_list.setOnItemClickListener { adapterView, view, position, id ->
            var type =  (content.list!![position] as AiRobotProblemBean).type
            itemListener?.onClickItem(type)
        }

    }
}
