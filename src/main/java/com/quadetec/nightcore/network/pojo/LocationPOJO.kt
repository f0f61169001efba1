package com.quadetec.nightcore.network.pojo

/**
 * Holds a latitude and longitude pair as mutable double values.
 */
data class LocationPOJO(var lat: Double, var lng: Double)
