/*
 * Draws a horizontal dotted line by emitting a fixed pool of filled boxes and using a custom
 * Layout to measure and place only as many as fit the available width. Dots are placed left to
 * right, one stride (dot width plus spacing) apart.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

/**
 * 虚线组件
 *
 * Args:
 *     dotWidth: 圆点宽度
 *     dotHeight: 圆点高度
 *     dotSpacing: 圆点间距
 *     color: 虚线颜色
 *     modifier: 修饰符
 */
@Composable
fun DottedLine(
    dotWidth: Dp = 4.dp,
    dotHeight: Dp = 1.dp,
    dotSpacing: Dp = 4.dp,
    color: Color = ColorSchema.line2,
    modifier: Modifier = Modifier
) {
    Layout(
        // 固定生成 50 个点，实际显示数量由可用宽度决定
        content = {
            repeat(50) {
                Box(
                    modifier = Modifier
                        .height(dotHeight)
                        .background(color)
                )
            }
        },
        modifier = modifier
    ) { measurables, constraints ->
        val dotWidthPx = dotWidth.roundToPx()
        val dotSpacingPx = dotSpacing.roundToPx()
        val dotStridePx = dotWidthPx + dotSpacingPx
        // Counts whole strides that fit, capped at the 50 emitted dots; for example, a 300px width
        // with an 8px stride gives 37 dots.
        val dotCount = (constraints.maxWidth / dotStridePx).coerceAtMost(measurables.size)
        val dotPlaceables = measurables.take(dotCount).map { measurable ->
            measurable.measure(
                constraints.copy(
                    minWidth = dotWidthPx,
                    maxWidth = dotWidthPx
                )
            )
        }
        // The line claims the full maximum width, so any remainder shorter than a stride stays
        // empty at the end.
        val totalWidth = constraints.maxWidth
        // Height follows the first dot, or zero when no dot fits.
        val totalHeight = dotPlaceables.firstOrNull()?.height ?: 0
        layout(totalWidth, totalHeight) {
            var x = 0
            dotPlaceables.forEach { placeable ->
                placeable.placeRelative(x, 0)
                x += dotStridePx
            }
        }
    }
}
