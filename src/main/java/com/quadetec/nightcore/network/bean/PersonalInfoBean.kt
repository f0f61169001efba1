/*
 * Keeps profile details as mutable strings, including height and weight, so numeric values stay
 * text.
 */
package com.quadetec.nightcore.network.bean

data class PersonalInfoBean(
    var speechSign: String,
    var accountId: String,
    var address: String,
    var constellation: String,
    var weight: String,
    var height: String,
    var makeFriends: String
)
