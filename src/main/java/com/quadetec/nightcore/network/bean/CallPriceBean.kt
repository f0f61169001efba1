/*
 * Holds a reply's message, status string and list of price entries.
 */
package com.quadetec.nightcore.network.bean

data class CallPriceBean (
    var msg : String,
    var status : String,
    var data : List<CallPriceInfo>

)
