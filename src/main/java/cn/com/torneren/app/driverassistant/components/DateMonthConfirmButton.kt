/*
 * Draws a full-width 40dp tap target with a fixed label. Tapping it sends the current year and
 * month to a callback and then closes the picker. Both values are read from shared MutableState at
 * tap time, so whatever was last written to them elsewhere is what gets sent.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography

internal class DateMonthConfirmButton(
    private val onMonthSelected: (String) -> Unit,
    private val selectedYear: MutableState<Int>,
    private val selectedMonth: MutableState<Int>,
    private val onDismiss: () -> Unit,
    private val enabled: Boolean = true,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When enabled is false, taps do nothing. Months are not zero-padded, so year 2024 and
        // month 3 give "2024-3".
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clickable(enabled = enabled) {
                    // Reports the choice as "year-month", then closes the picker.
                    onMonthSelected("${selectedYear.value}-${selectedMonth.value}")
                    onDismiss()
                },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "确认",
                style = Typography.label,
                color = ColorSchema.white,
                fontWeight = FontWeight.W600,
                letterSpacing = 2.sp,
            )
        }
    }
}
