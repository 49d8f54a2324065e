/*
 * Draws a ring with a gap at the bottom as two arcs on one canvas: a grey track, then a progress
 * arc with the same start whose sweep scales with progress. Angles run clockwise from three
 * o'clock, so 90 is the bottom; with gapDegrees 30 the arcs start at 105 and the full sweep of 330
 * ends at 75, centring the gap on the bottom.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema

/**
 * 环形缺口进度条
 */
@Composable
fun LackCircularProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = ColorSchema.progress,
    backgroundColor: Color = ColorSchema.progressBg,
    strokeWidth: Int = 8,
    gapDegrees: Float = 30f
) {
    // 圆环绘制起始角度
    val startAngle = 90f + (gapDegrees / 2)

    // 圆环绘制时的扫过角度
    // 计算实际需要绘制的角度 (始终扣除缺口角度)
    val sweepAngle = 360f - gapDegrees
    // No topLeft or size is passed to drawArc, so each arc fills the whole canvas, and a
    // non-square modifier gives an oval.
    Canvas(modifier = modifier) {
        // The track is drawn first so the progress arc paints over it; with the default gap,
        // progress 0.5 sweeps 165 degrees.
        drawArc(
            backgroundColor,
            startAngle,
            sweepAngle,
            false,
            style = Stroke(width = strokeWidth.dp.toPx(), cap = StrokeCap.Round)
        )

        // 绘制进度条
        drawArc(
            color = color,
            startAngle = startAngle,
            sweepAngle = sweepAngle * progress,
            useCenter = false,
            style = Stroke(width = strokeWidth.dp.toPx(), cap = StrokeCap.Round)
        )
    }
}
