/*
 * Holds a task address whose formattedDistance measures from the stored current location to this
 * address. It returns a metre or kilometre string, or "0.0 km" when either location is empty or
 * not a two-part pair.
 */
package cn.com.torneren.app.driverassistant.api

import android.text.TextUtils
import cn.com.torneren.app.driverassistant.storage.KeyConstants
import cn.com.torneren.app.driverassistant.storage.KeyValue
import cn.com.torneren.app.driverassistant.utils.getDistance

data class TaskAddress(
  // 地址别名
  val alias: String = "",
  // 区域
  val region: String = "",
  // 街道地址
  val address: String = "",
  // 经纬度
  val location: String = "0,0"
) {
  fun formattedDistance(): String {
    val currentLocation = KeyValue[KeyConstants.CURRENT_LOCATION.value]
    if (!TextUtils.isEmpty(currentLocation) && !TextUtils.isEmpty(location) &&
      location.split(",").size == 2
    ) {
      val locationArray = location.split(",")
      // 交换坐标的前后顺序后再计算距离
      val distance = getDistance(
        currentLocation ?: "", "${locationArray[1]},${locationArray[0]}"
      )
      // Below 1000 it shows metres; otherwise it divides by 1000 with one decimal, so 2345 becomes
      // "2.3 km".
      return if (distance < 1000) "$distance m" else
        String.format("%.1f km", distance.toFloat() / 1000)
    }
    return "0.0 km"
  }
}
