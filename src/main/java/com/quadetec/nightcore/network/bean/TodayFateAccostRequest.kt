/*
 * Wraps one mutable accostIds string as a single value.
 */
package com.quadetec.nightcore.network.bean

data class TodayFateAccostRequest(
    var accostIds: String
)
