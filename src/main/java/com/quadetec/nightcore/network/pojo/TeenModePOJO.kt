package com.quadetec.nightcore.network.pojo

/**
 * Holds an isOpen flag together with a password string.
 */
data class TeenModePOJO(var isOpen: Boolean, var password: String)
