/*
 * Draws a full-width, 48dp-tall pill in the theme's primary color with a 1dp border and a white
 * label centered inside. Callers pass a modifier, so click handling and spacing come from outside.
 * When changing is not enabled, the whole surface is drawn at half opacity. Nothing here stops
 * clicks, so the disabled look is visual only.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

internal class PillSurface(private val enabledChange: Boolean): @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(
        modifier: Modifier
    ) {

        // Read during composition so the fill follows the current MaterialTheme rather than a
        // fixed color.
        val primaryColor = MaterialTheme.colorScheme.primary

        Surface(
            modifier = modifier
                .fillMaxWidth()
                .height(48.dp)
                .alpha(if (enabledChange) 1f else 0.5f),
            shape = RoundedCornerShape(100.dp),
            color = primaryColor,
            border = BorderStroke(1.dp, ColorSchema.surfaceBorder)
        ) {
            // Centers the label horizontally and vertically inside the pill.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    "确定",
                    style = Typography.normal,
                    color = Color.White
                )
            }
        }

    }
}
