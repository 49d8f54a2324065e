/*
 * Holds the shared drag handle and preview lambdas for the site bottom picker. Each is built once
 * and reused by every caller.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

object ComposableSingletonsSiteBottomPickerKt {
    internal val dragHandle: @Composable () -> Unit = composableLambdaInstance(252503053, false, @Composable {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }) as @Composable () -> Unit

    internal val contentPreview: @Composable () -> Unit = composableLambdaInstance(1059445872, false, @Composable {
        // Preview passes two empty lambdas, so the content renders with callbacks that do nothing.
        SiteBottomPickerContent({ }, {})
    }) as @Composable () -> Unit
}
