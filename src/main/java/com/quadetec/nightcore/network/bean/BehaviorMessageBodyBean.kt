/*
 * Pairs an Int imCode with data kept as an untyped Gson JsonElement, so its shape is not fixed
 * here.
 */
package com.quadetec.nightcore.network.bean

import com.google.gson.JsonElement

data class BehaviorMessageBodyBean(
    var imCode: Int,
    var data: JsonElement
)
