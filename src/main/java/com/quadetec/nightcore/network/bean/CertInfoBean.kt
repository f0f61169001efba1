/*
 * Holds six Int certification fields, all required, with no default values.
 */
package com.quadetec.nightcore.network.bean

data class CertInfoBean (

    var isRealId : Int,
    var isHighHonor : Int,
    var isCheckJob : Int,
    var isPerson : Int,
    var isCheckEducational : Int,
    var isMobile : Int

)
