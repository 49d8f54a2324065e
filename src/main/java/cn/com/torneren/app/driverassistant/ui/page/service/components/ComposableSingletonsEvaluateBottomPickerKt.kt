/*
 * Holds three composable lambdas for the evaluate bottom picker: a placeholder, a drag handle and
 * a preview. Each is created once through composableLambdaInstance and kept in this object, so
 * every caller reuses the same instance instead of building a new lambda on each recomposition.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

object ComposableSingletonsEvaluateBottomPickerKt {
    // Placeholder shown in the empty comment input
    internal val commentPlaceholder: @Composable () -> Unit = composableLambdaInstance(-2039974669, false, @Composable {
        Text("请输入您的评价意见（选填）", color = ColorSchema.textDisabled2, style = Typography.label)
    }) as @Composable () -> Unit

    /**
     * Drag handle for the sheet, tinted with the theme's bottomSheetHandle color instead of the
     * Material default.
     */
    internal val dragHandle: @Composable () -> Unit = composableLambdaInstance(-135215510, false, @Composable {
        BottomSheetDefaults.DragHandle(color = ColorSchema.bottomSheetHandle)
    }) as @Composable () -> Unit

    /**
     * Preview passes no-op callbacks, the first ignoring both of its arguments, so the content
     * renders on its own with no effects.
     */
    internal val contentPreview: @Composable () -> Unit = composableLambdaInstance(-1693224244, false, @Composable {
        EvaluateBottomPickerContent({ _, _ -> }, {})
    }) as @Composable () -> Unit
}
