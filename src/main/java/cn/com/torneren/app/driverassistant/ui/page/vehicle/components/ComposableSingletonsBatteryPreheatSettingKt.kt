/*
 * Keeps three composable lambdas as fields of one object, so each is built once and shared by
 * every reference: a blank placeholder, a themed sheet drag handle and the preheat settings
 * content.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

internal object ComposableSingletonsBatteryPreheatSettingKt {
    /**
     * Reserves a 24dp square that draws nothing; the zero padding leaves that size unchanged.
     */
    internal val emptyBox: @Composable () -> Unit = {
        Box(modifier = Modifier.size(24.dp).padding(0.dp))
    }

    internal val dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }

    /**
     * The preheat callback does nothing, so preheat requests from this content are ignored.
     */
    internal val batteryPreheatSettingContent: @Composable () -> Unit = {
        BatteryPreheatSettingContent(onPreheating = {
            /*no-op*/
        })
    }
}
