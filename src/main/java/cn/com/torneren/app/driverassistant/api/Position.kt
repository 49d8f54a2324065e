/*
 * Holds a longitude and latitude pair, convertible to an AMap point.
 */
package cn.com.torneren.app.driverassistant.api

import com.amap.api.location.DPoint

data class Position(
    val lng: Double,
    val lat: Double
) {
    /**
     * DPoint takes latitude first, so the fields are passed in reverse order.
     */
    fun toDPoint() = DPoint(lat, lng)
}
