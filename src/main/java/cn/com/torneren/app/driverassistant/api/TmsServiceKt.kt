@file:JvmName("TmsServiceKt")

package cn.com.torneren.app.driverassistant.api

import com.amap.api.maps.model.LatLng

/**
 * Anything without exactly one comma yields (0, 0). A non-numeric part throws
 * NumberFormatException.
 */
fun String.toLatLng(): LatLng {
    val list = this.split(",")
    if (list.size != 2) {
        return LatLng(0.0, 0.0)
    }
    // 字符串为“经度,纬度”，LatLng 需纬度在前，经度在后
    return LatLng(list[1].toDouble(), list[0].toDouble())
}
