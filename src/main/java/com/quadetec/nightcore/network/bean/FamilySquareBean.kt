package com.quadetec.nightcore.network.bean

/**
 * One guild in the family square list.
 */
data class FamilySquareBean(
    var id: Int
)
