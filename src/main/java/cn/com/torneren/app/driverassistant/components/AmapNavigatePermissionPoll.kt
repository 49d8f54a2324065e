/*
 * Checks the fine location permission every 500 ms in an endless loop, which ends only when the
 * calling coroutine is cancelled during the delay.
 */
package cn.com.torneren.app.driverassistant.components

import android.Manifest
import android.content.Context
import android.util.Log
import cn.com.torneren.app.driverassistant.utils.havePermission
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

// 权限轮询循环：定位权限状态变化时记录，获得权限时显示高德地图
internal suspend fun pollLocationPermission(
    context: Context,
    lastPermissionState: Ref.BooleanRef,
    setShowAmap: () -> Job,
) {
    // The caller seeds the flag; if it already holds true, a permission granted before polling
    // starts triggers no call.
    while (true) {
        delay(500) // 每500毫秒检查一次
        val currentHasLocation = havePermission(context, Manifest.permission.ACCESS_FINE_LOCATION)

        // 只有当权限状态发生变化时才处理
        if (currentHasLocation != lastPermissionState.element) {
            Log.i("AmapNavigate", "Permission state changed: $currentHasLocation")
            // Each false-to-true transition calls setShowAmap, so revoking and then regranting the
            // permission calls it again.
            if (currentHasLocation) {
                // Permission granted - show Amap
                setShowAmap()
            }
            // Remember the latest permission state
            lastPermissionState.element = currentHasLocation
        }
    }
}
