/*
 * Holds the shared drag handle and preview lambdas for the evaluate view bottom picker. Each is
 * built once in this object and reused.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

object ComposableSingletonsEvaluateViewBottomPickerKt {
    internal val dragHandle: @Composable () -> Unit = composableLambdaInstance(-1010607392, false, @Composable {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }) as @Composable () -> Unit

    internal val contentPreview: @Composable () -> Unit = composableLambdaInstance(-551951358, false, @Composable {
        // Preview passes a fixed value of 4 and a long repeated sample text, which shows how the
        // content lays out lengthy text.
        EvaluateViewBottomPickerContent(4, "希望维修师能按时到达，等待太久了希望维修师能按时到达，等待太久了")
    }) as @Composable () -> Unit
}
