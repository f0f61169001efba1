package com.quadetec.nightcore.network.pojo

/**
 * Holds an integer icon value plus name and tips text.
 */
data class MemCentrePOJO(var icon: Int, var name: String, var tips: String)
