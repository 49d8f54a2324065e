/*
 * Keeps three composable lambdas as fields of one object, so each is built once and shared: an
 * empty slot, a themed drag handle and the preheat time content.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

internal object ComposableSingletonsBatteryPreheatTimeKt {
    internal val emptyContent: @Composable () -> Unit = {
    }

    internal val dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }

    /**
     * The schedule time and type passed on confirm are discarded.
     */
    internal val batteryPreheatTimeContent: @Composable () -> Unit = {
        BatteryPreheatTimeContent(confirmSchedule = { scheduleTime, scheduleType ->
            /*no-op*/
        })
    }
}
