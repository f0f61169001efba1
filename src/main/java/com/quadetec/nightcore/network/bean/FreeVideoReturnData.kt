/*
 * Pairs an integer existence value with a list of video entries.
 */
package com.quadetec.nightcore.network.bean

data class FreeVideoReturnData (
    var existence: Int,
    var list: List<FreeVideoReturnDataListBean>
)
