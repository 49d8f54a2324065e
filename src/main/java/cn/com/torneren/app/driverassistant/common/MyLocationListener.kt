/*
 * Tracks the device location and stores each fix as a "latitude,longitude" string in KeyValue
 * under the CURRENT_LOCATION key, which other code can read. Callers register the listener with
 * startLocationUpdates and remove it with stopLocationUpdates. Between those two calls, the
 * LocationManager delivers fixes to onLocationChanged.
 */
package cn.com.torneren.app.driverassistant.common

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.util.Log
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue

class MyLocationListener(context: Context) : LocationListener {
    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun onLocationChanged(location: Location) {
        val locationStr = "${location.latitude},${location.longitude}"
        KeyValue.set(KeyConstants.CURRENT_LOCATION.value, locationStr)
    }

    fun startLocationUpdates() {
        // GPS is preferred and network is used only when GPS is disabled; if neither is enabled
        // the result is null and no updates are requested.
        val provider = when {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            else -> null
        }

        Log.i("startLocationUpdates", "provider: $provider")

        provider?.let {
            // The location permission must already be granted. Fixes then come at most every 3
            // seconds, and only after a move of at least 1 meter.
            locationManager.requestLocationUpdates(
                it,
                3_000L,  // 3 seconds
                1f,    // 1 meter
                this
            )
        } ?: Log.e("startLocationUpdates", "No location providers available")
    }

    fun stopLocationUpdates() = locationManager.removeUpdates(this)
}
