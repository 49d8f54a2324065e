/*
 * Increments a dot counter every 500 ms while location loading is true; the flag is checked before
 * each delay, so one final increment can land after it turns false.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 等待定位的点数动画循环
internal suspend fun animateLoadingDots(
    dotsCount: MutableIntState,
    loadingLocation: MutableState<Boolean>,
) {
    while (loadingLocation.value) {
        delay(500)
        dotsCount.intValue = (dotsCount.intValue + 1)
    }
}
