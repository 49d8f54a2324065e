/*
 * Models a charging station record and derives two values from it: the straight-line distance from
 * a device location, and the electricity price in effect now. The station's coordinates come from
 * parsing the location string with toLatLng. Pricing branches on billingMode: unified mode returns
 * the stored price, peak mode parses a JSON array of periods and picks the one covering the
 * current time of day, and any other mode gives null.
 */
package cn.com.torneren.app.driverassistant.api

import android.location.Location
import android.util.Log
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.google.gson.Gson
import java.time.ZonedDateTime

data class ChargingStation(
    val id: Long,
    val name: String,
    val address: String,
    val location: String,
    val businessStartedAt: String,
    val businessEndedAt: String,
    val chargeType: Int,
    val chargeNum: Int,
    val electricRate: Float,
    val serviceCharge: Float,
    val serviceChargeRate: Float,
    val effectiveFeeStartedAt: Long,
    val effectiveFeeEndedAt: Long,
    val unifiedElectricPrice: Float?,
    val peakElectricPrice: String?,
    val billingMode: Int,
    val updatedAt: Long,
    val createdAt: Long,
    val status: Int
) {
    fun location(): LatLng = location.toLatLng()

    fun distance(currentLocation: Location?): Float {
        Log.d("TMS", "location: $currentLocation, ${location()}")
        // A missing device location yields 0, which callers cannot tell apart from standing at the
        // station.
        if (currentLocation == null) return 0f
        val currentLatLng = LatLng(currentLocation.latitude, currentLocation.longitude)
        return AMapUtils.calculateLineDistance(currentLatLng, location())
    }

    fun price(): Float? {
        return if (billingMode == BillingMode.UNIFIED.code) {
            unifiedElectricPrice
        } else if (billingMode == BillingMode.PEAK.code) {
            // Any parsing failure ends in null: bad JSON, a null string leaving peakPrices null so
            // the !! throws, or a time without a colon or with non-numeric parts.
            try {
                val peakPrices =
                    Gson().fromJson(peakElectricPrice, Array<PeakElectricPrice>::class.java)
                // The current time uses the system default zone, so matching follows the device
                // clock.
                val now = ZonedDateTime.now()
                Log.d("Price", "now: $peakElectricPrice")
                Log.d("Price", "price: $peakPrices")
                // The first period whose [start, end) window contains the current time of day
                val priceModel: PeakElectricPrice? = peakPrices!!.find {
                    val startTime = it.startTime.split(":")
                    val startHour = startTime[0].toInt()
                    val startMinute = startTime[1].toInt()

                    val endTime = it.endTime.split(":")
                    val endHour = endTime[0].toInt()
                    val endMinute = endTime[1].toInt()

                    val currentHour = now.hour
                    val currentMinute = now.minute

                    // Times become minutes since midnight, e.g. 08:30 gives 8 * 60 + 30 = 510; the
                    // end is exclusive, so 10:00 belongs to the following period. A start later
                    // than the end, such as 22:00-06:00, spans midnight.
                    val start = startHour * 60 + startMinute
                    val end = endHour * 60 + endMinute
                    val current = currentHour * 60 + currentMinute
                    // For 22:00-06:00, start is 1320 and end is 360, so 23:15 (1395) and 05:00
                    // (300) both match. Equal start and end give an empty range that never
                    // matches.
                    if (start <= end) current in start..<end else current >= start || current < end
                }
                // No matching period gives null.
                priceModel?.price?.toFloat()
            } catch (e: Exception) {
                Log.e("TMS", "解析电价失败", e)
                null
            }
        } else {
            null
        }
    }
}
