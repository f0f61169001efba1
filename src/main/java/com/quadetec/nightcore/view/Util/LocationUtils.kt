/*
 * Relays Android location fixes to a LocationCallBack. LocationListenerImpl passes each fix on as
 * longitude and latitude strings and sends batched fixes through the single-fix method. Status and
 * provider changes are only logged.
 */
package com.quadetec.nightcore.view.Util

import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import android.util.Log

class LocationUtils {

    interface LocationCallBack{
        fun locationSuccess(longitude:String,latitude:String)
    }

    class LocationListenerImpl:LocationListener{
        /**
         * Set this before registering the listener; while it is null, fixes are only logged.
         */
        var locationCallBack:LocationCallBack?=null
        override fun onLocationChanged(location: Location) {
            val latitude: Double = location.getLatitude()
            val longitude: Double = location.getLatitude()
            Log.e("Tag", "-----------------  " + location.latitude + "   " + location.longitude)
            Log.e("Tag", "-----------------  location===" + location)
            // Longitude comes first, matching the parameter order of locationSuccess, and both
            // values are the Location's Doubles turned into plain text.
            locationCallBack?.locationSuccess(location.longitude.toString(),location.latitude.toString())
        }

        /**
         * Each location in a batch is passed on to onLocationChanged, so it reaches
         * locationCallBack.
         */
        override fun onLocationChanged(locations: MutableList<Location>) {
            for (location in locations) {
                onLocationChanged(location)
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Log.e("Tag", "-----------------  onStatusChanged===" + status)
        }

        override fun onProviderEnabled(provider: String) {
            Log.e("Tag", "-----------------  onProviderEnabled===" + provider)
        }

        override fun onProviderDisabled(provider: String) {
            Log.e("Tag", "-----------------  onProviderDisabled===" + provider)
        }

    }
}
