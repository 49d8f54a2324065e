/*
 * Waits 3.2 seconds, then sets the Amap visibility flag to true.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 延迟一段时间后显示高德地图
internal suspend fun showAmapAfterDelay(showAmap: MutableState<Boolean>) {
    delay(3200)
    showAmap.value = true
}
