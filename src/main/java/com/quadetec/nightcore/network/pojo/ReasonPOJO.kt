package com.quadetec.nightcore.network.pojo

/**
 * Pairs a reason string with a mutable isSeletor selection flag.
 */
data class ReasonPOJO(var reason: String, var isSeletor: Boolean)
