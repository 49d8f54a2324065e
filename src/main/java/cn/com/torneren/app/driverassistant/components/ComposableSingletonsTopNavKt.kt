package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import cn.com.torneren.app.driverassistant.R

/**
 * Holds composable lambdas as object fields, so each is built once and the same instance is passed
 * on every call.
 */
object ComposableSingletonsTopNavKt {
    /**
     * Empty box whose only behaviour is consuming taps, so touches on it never reach anything
     * beneath.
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
}
