/*
 * Holds composable lambdas as single shared instances: an empty box that consumes taps, a settings
 * top bar that uses that box as its right content, and a small label in the primary color.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

object ComposableSingletonsTopNavKt {
    /**
     * Keying pointerInput on Unit keeps the same tap detector across recompositions, so the box
     * keeps absorbing taps instead of letting them reach what lies beneath.
     */
    @JvmField
    val tapBlocker: @Composable () -> Unit = {
        Box(modifier = Modifier
                .pointerInput(Unit) {
                    // Swallow taps without reacting to them
                    detectTapGestures { }
                })
    }

    // Settings top bar with tapBlocker as its right content and a no-op right-click action
    @JvmField
    val settingsTopNav: @Composable () -> Unit = {
        TopNav(R.string.nav_setting, Modifier, null, ComposableSingletonsTopNavKt.tapBlocker, {})
    }

    /**
     * Fixed text styled with the shared small typography and primary color.
     */
    internal val maintenanceRecordsLabel: @Composable () -> Unit = {
        Text(
            text = "维保记录",
            style = Typography.small,
            color = ColorSchema.primary,
        )
    }
}
