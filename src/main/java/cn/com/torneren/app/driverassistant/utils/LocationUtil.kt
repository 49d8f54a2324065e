/*
 * Measures distances between "lat,lng" text points and converts WGS-84 coordinates to GCJ-02 and
 * BD-09. changeCoordinateToGcj02 shifts a point by offsets from the transformLat and transformLon
 * polynomials, scaled by latitude, and returns points outside the outOfChina box unchanged.
 * CoordinateUtil builds LatLng values on top of it, applying the BD-09 step after GCJ-02.
 */
package cn.com.torneren.app.driverassistant.utils

import android.location.Location
import android.text.TextUtils
import com.amap.api.maps.model.LatLng
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

fun getDistance(from: String, to: String): Int {
    if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
        return 0
    }

    val previousParts = from.split(",")
    val currentParts = to.split(",")
    if (previousParts.size != 2 || currentParts.size != 2) {
        return 0
    }

    val previousLocation = Location("")
    previousLocation.latitude = previousParts[0].toDouble()
    previousLocation.longitude = previousParts[1].toDouble()

    val currentLocation = Location("")
    currentLocation.latitude = currentParts[0].toDouble()
    currentLocation.longitude = currentParts[1].toDouble()

    return previousLocation.distanceTo(currentLocation).roundToInt()
}

/**
 * Takes longitude first and returns Pair(longitude, latitude) in that same order, whereas
 * CoordinateUtil takes latitude first.
 */
fun changeCoordinateToGcj02(longitude: Double, latitude: Double): Pair<Double, Double> {
    if (outOfChina(latitude, longitude)) {
        return Pair(longitude, latitude)
    }

    // The polynomials work on offsets from the point (105, 35), not on raw degrees.
    val x = longitude - 105.0
    val y = latitude - 35.0
    val dLat = transformLat(x, y)
    val dLon = transformLon(x, y)
    val radLat = latitude / 180.0 * PI
    val magic = sin(radLat)
    val magicFactor = 1 - 0.00669342162296594323 * magic * magic
    val sqrtMagic = sqrt(magicFactor)
    // These lines turn the polynomial results into degree offsets; the longitude offset is also
    // scaled by the cosine of the latitude.
    val newDLon = dLon * 180.0 / (6378245.0 / sqrtMagic * cos(radLat) * PI)
    val newDLat = dLat * 180.0 / ((6378245.0 * (1 - 0.00669342162296594323)) / (magicFactor * sqrtMagic) * PI)

    val newLongitude = longitude + newDLon
    val newLatitude = latitude + newDLat
    return Pair(newLongitude, newLatitude)
}

object CoordinateUtil {
    /**
     * WGS-84 to GCJ-02 (the map's coordinates), by changeCoordinateToGcj02.
     */
    fun wgs84ToGcj02(latitude: Double, longitude: Double): LatLng {
        val (gcjLongitude, gcjLatitude) = changeCoordinateToGcj02(longitude, latitude)
        return LatLng(gcjLatitude, gcjLongitude)
    }

    /**
     * WGS-84 to BD-09 (Baidu's coordinates): to GCJ-02 first, then Baidu's offset.
     */
    fun wgs84ToBd09(latitude: Double, longitude: Double): LatLng {
        val gcj02 = wgs84ToGcj02(latitude, longitude)
        val x = gcj02.longitude
        val y = gcj02.latitude
        // The GCJ-02 point is treated as a polar radius z and angle theta, each with a small
        // correction. The result is then shifted by 0.006 and 0.0065.
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        return LatLng(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }
}

private fun outOfChina(lat: Double, lon: Double): Boolean {
    // A rectangle in degrees; points outside it skip the transform entirely.
    return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
}

private fun transformLat(x: Double, y: Double): Double {
    var ret =
        -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
    ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3
    ret += (20 * sin(y * PI) + 40 * sin(y / 3 * PI)) * 2 / 3
    ret += (160 * sin(y / 12 * PI) + 320 * sin(y * PI / 30)) * 2 / 3
    return ret
}

private fun transformLon(x: Double, y: Double): Double {
    var ret = 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
    ret += (20 * sin(6 * x * PI) + 20 * sin(2 * x * PI)) * 2 / 3
    ret += (20 * sin(x * PI) + 40 * sin(x / 3 * PI)) * 2 / 3
    ret += (150 * sin(x / 12 * PI) + 300 * sin(x / 30 * PI)) * 2 / 3
    return ret
}

private const val PI = Math.PI

private const val X_PI = PI * 3000.0 / 180.0
