/*
 * Builds the app's Material 3 theme and rescales all dp and sp units to the screen size.
 * DriverAssistantTheme picks a color scheme and recolors the hosting Activity's status bar after
 * composition. It then derives a custom Density from the screen's short side and provides it to
 * its content inside MaterialTheme. The two private schemes supply the static colors, and
 * DESIGN_WIDTH is the constant the density math divides by.
 */
package cn.com.torneren.app.driverassistant.ui.theme

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Density
import androidx.core.view.WindowCompat

/**
 * Number of dp the screen's short side is made to span; raising it shrinks every dp and sp drawn
 * under DriverAssistantTheme.
 */
const val DESIGN_WIDTH: Float = 370f

/**
 * Roles not named here keep the Material 3 dark defaults, and both container roles reuse their
 * base colors.
 */
private val DarkColorScheme = darkColorScheme(
    primary = ColorSchema.primary,
    primaryContainer = ColorSchema.primary,
    inversePrimary = ColorSchema.primary,
    secondary = ColorSchema.secondary,
    secondaryContainer = ColorSchema.secondary,
    background = ColorSchema.white,
    surface = ColorSchema.surface,
    onSurface = ColorSchema.textPrimary,
)

/**
 * Only onSurface is overridden, so every other role is the Material 3 light default.
 */
private val LightColorScheme = lightColorScheme(
    onSurface = ColorSchema.textPrimary,
)

/**
 * darkTheme defaults to true rather than following the system setting, so callers must pass false
 * to get the light scheme.
 */
@Composable
fun DriverAssistantTheme(
    darkTheme: Boolean = true,
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Below Android 12 this branch is skipped even when dynamicColor is true, and the static
        // schemes are used instead.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    @Suppress("DEPRECATION")
    val view = LocalView.current
    // Edit mode, as in previews, is skipped because the cast below requires the view's context to
    // be an Activity.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the window follows changes to
        // colorScheme and darkTheme.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkTheme
        }
    }
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    val widthPixels = displayMetrics.widthPixels
    val heightPixels = displayMetrics.heightPixels
    // Any orientation other than portrait, including undefined, takes heightPixels as the short
    // side.
    val shortSidePixels = if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        widthPixels
    } else {
        heightPixels
    }
    // Scale the layout so that the short side of the screen spans DESIGN_WIDTH dp
    val density = shortSidePixels.toFloat() / DESIGN_WIDTH
    // A 1080 px short side gives density 1080 / 370 ≈ 2.92 px per dp. fontScale takes the same short
    // side, so it is 1 in both orientations. The device font size setting is not used.
    val fontScale = shortSidePixels / density / DESIGN_WIDTH
    MaterialTheme(
        colorScheme = colorScheme
    ) {
        // Only content sees the replaced Density; with the 2.92 example, 16.sp becomes about 46.7
        // px whatever the user's font size.
        CompositionLocalProvider(LocalDensity provides Density(density, fontScale), content = content)
    }
}


/**
 * Renders under the default MaterialTheme in light and dark without DriverAssistantTheme, so the
 * normal device density applies.
 */
@Composable
@PreviewLightDark
private fun ColorPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ProvideTextStyle(
            value = MaterialTheme.typography.titleLarge.copy(color = Color.White),
            content = {
                Text(text = "robile_record_details")
            }
        )
    }
}
