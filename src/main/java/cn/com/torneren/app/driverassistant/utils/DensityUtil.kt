package cn.com.torneren.app.driverassistant.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Pixels to dp at the composition's density. A value of function type with a receiver, so both
 * pixelToDp(px) and px.pixelToDp() call it.
 */
val pixelToDp: @Composable Int.() -> Dp = { (this / LocalDensity.current.density).dp }
