/*
 * Composable with no UI that sets the window's status and navigation bar colours to transparent.
 */
package cn.com.torneren.app.driverassistant.components

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView

/**
 * Makes the status and navigation bars transparent, so content drawn behind them shows through.
 * Placed after the theme, it overrides the status bar colour the theme sets.
 */
@Composable
fun TransparentSystemBars() {
    val view = LocalView.current
    // Previews run in edit mode with no Activity window, so the window is left alone there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the colours are applied again on
        // each recomposition.
        SideEffect {
            // Requires the view's context to be the Activity itself for this cast to succeed.
            val window = (view.context as Activity).window
            @Suppress("DEPRECATION")
            window.statusBarColor = Color.Transparent.toArgb()
            @Suppress("DEPRECATION")
            window.navigationBarColor = Color.Transparent.toArgb()
        }
    }
}
