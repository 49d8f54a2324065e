/*
 * Defines a fixed set of text styles from 11 to 28 sp, each colored from ColorSchema. Under
 * DriverAssistantTheme, sp track the screen's short side with fontScale 1, so these sizes do not
 * follow the device font setting. Styles that leave fontWeight unset take the weight of whatever
 * style they are merged with.
 */
package cn.com.torneren.app.driverassistant.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object Typography {
    val large = TextStyle(
        fontSize = 20.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold,
        color = ColorSchema.textPrimary,
    )
    /**
     * Line height equals font size here and in loginTitle, so multi-line text has no extra
     * leading.
     */
    val bigLarge = TextStyle(
        fontSize = 24.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold,
        color = ColorSchema.textPrimary,
    )
    val navTitle = TextStyle(
        fontSize = 18.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.W500,
        color = ColorSchema.textPrimary,
    )
    val title = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Bold,
        color = ColorSchema.textPrimary,
    )

    /**
     * Unlike normal, this sets no fontWeight, so merging it over another style keeps that style's
     * weight.
     */
    val label = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        color = ColorSchema.textPrimary,
    )

    /**
     * Medium weight at label size, e.g. the weekday chips.
     */
    val medium = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.W500,
        color = ColorSchema.textPrimary,
    )

    val normal = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Normal,
        color = ColorSchema.textPrimary,
    )

    /**
     * Same size as label but drawn in the disabled text color.
     */
    val input = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        color = ColorSchema.textDisabled,
    )

    /**
     * Same size as content but with a 24 sp line height instead of 22.
     */
    val small = TextStyle(
        fontSize = 14.sp,
        lineHeight = 24.sp,
        color = ColorSchema.textPrimary,
    )

    // 正文，如对话框内容
    val content = TextStyle(
        fontSize = 14.sp,
        lineHeight = 22.sp,
        color = ColorSchema.textPrimary,
    )

    // 辅助按钮文字
    val assist = TextStyle(
        fontSize = 12.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.W500,
        color = ColorSchema.textSecondary,
    )

    /**
     * Same size and color as assist, without the W500 weight.
     */
    val tiny = TextStyle(
        fontSize = 12.sp,
        lineHeight = 24.sp,
        color = ColorSchema.textSecondary,
    )

    val tiny2 = TextStyle(
        fontSize = 11.sp,
        lineHeight = 24.sp,
        color = ColorSchema.textSecondary,
    )

    val loginTitle = TextStyle(
        lineHeight = 28.sp,
        fontSize = 28.sp,
        fontWeight = FontWeight.W900,
        color = ColorSchema.textPrimary,
    )
}
