/*
 * Keeps fixed composable lambdas in one object, so each is created once and shared across
 * compositions instead of being rebuilt on every call.
 */
@file:Suppress("ktlint:standard:filename")

package cn.com.torneren.app.driverassistant.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

object ComposableSingletonsDateMonthWheelPickerKt {
    internal val emptyContent: @Composable () -> Unit = { }

    internal val dragHandle: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(
            color = ColorSchema.bottomSheetHandle,
        )
    }

    /**
     * This sample picker starts at "2024-12", a year-month value. Its cancel and confirm callbacks
     * are empty, so making a choice has no effect.
     */
    internal val samplePicker: @Composable () -> Unit = {
        DateMonthWheelPickerContent(
            value = "2024-12",
            enabled = true,
            onCancel = {
            },
            onConfirm = {
            },
        )
    }
}
