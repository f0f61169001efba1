/*
 * Carries an Int lotteryPrice together with a list of BlindBoxListBean rows.
 */
package com.quadetec.nightcore.network.bean

data class BlindBoxBodyBean(
    var lotteryPrice: Int,//本次价格
    var list: List<BlindBoxListBean>
)
