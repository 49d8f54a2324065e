@file:Suppress("ktlint:standard:filename")

package cn.com.torneren.app.driverassistant.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

object ComposableSingletonsTopNav {
    /**
     * Fixed text drawn with the small style in the primary theme colour, so theme changes restyle
     * it.
     */
    internal val maintenanceRecordsLabel: @Composable () -> Unit = {
        Text(
            text = "维保记录",
            style = Typography.small,
            color = ColorSchema.primary,
        )
    }
}
