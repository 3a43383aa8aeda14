/*
 * LocationListener whose four callbacks all do nothing, so passing it to a location request
 * receives updates without reacting to them.
 */
package com.yj.zbsdk.module.cpa

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

class EmptyLocationListener : LocationListener {

    override fun onLocationChanged(location: Location) {

    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }
}
