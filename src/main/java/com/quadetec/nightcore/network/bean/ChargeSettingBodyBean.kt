/*
 * Groups charge settings into separate video and voice lists.
 */
package com.quadetec.nightcore.network.bean

data class ChargeSettingBodyBean (
    var video : List<ChargeSettingBean>,
    var voice : List<ChargeSettingBean>
)
