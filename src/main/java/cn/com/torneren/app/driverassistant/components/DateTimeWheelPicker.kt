/*
 * Five-wheel date-time picker in a bottom sheet that reuses WheelPickerColumn. A remembered copy
 * of the chosen LocalDateTime feeds every wheel. Each wheel replaces one field of that copy
 * through select, which stores the result and passes it outward. The day wheel is keyed on year
 * and month so that its range follows the month's length.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import java.time.LocalDateTime
import java.time.YearMonth

/**
 * Sheet with year, month, day, hour and minute wheels starting at value. Every turn of a wheel
 * reports the whole date-time to onValueChange at once; "确定" and dismissing the sheet only call
 * onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimeWheelPicker(
    value: LocalDateTime,
    onValueChange: (LocalDateTime) -> Unit,
    onDismiss: () -> Unit,
) {
    // Held here so each wheel builds on the latest choice of the others, not on the value it was
    // first composed with.
    val current = remember { mutableStateOf(value) }
    // current and years are remembered without keys, so a new value from the caller after the
    // first composition changes neither. Example: from 2024-01-31 10:00, moving the month wheel to
    // 2 gives select 2024-02-29 10:00, since 2024 is a leap year.
    val select = { dateTime: LocalDateTime ->
        current.value = dateTime
        onValueChange(dateTime)
    }
    // The year wheel spans the year before and after the starting one.
    val years = remember { IntRange(value.year - 1, value.year + 1) }
    // Opens straight to full height; unlike the month picker, no confirmValueChange check is
    // given.
    val modalSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The sheet stays open for as long as the caller keeps this composable in the composition;
    // onDismiss is its only way out.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = modalSheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = MaterialTheme.colorScheme.background,
        windowInsets = WindowInsets.navigationBars,
    ) {
        // SpaceEvenly spreads five wheels across the width, where the month picker centres two.
        WheelPickerColumn(
            title = "选择时间",
            wheelArrangement = Arrangement.SpaceEvenly,
            confirmColor = MaterialTheme.colorScheme.primary,
            confirm = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onDismiss)
                        .padding(vertical = 12.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // White text on the primary-coloured pill that WheelPickerColumn draws.
                    Text(text = "确定", style = Typography.navTitle, color = ColorSchema.white)
                }
            },
        ) {
            // withYear and withMonth move the day to the month's last day when it would
            // not exist, e.g. 31 March to 30 April.
            CustomNumberPicker(
                value = current.value.year,
                onValueChange = { select(current.value.withYear(it)) },
                range = years,
            )
            // A new month changes the key below, which rebuilds the day wheel.
            CustomNumberPicker(
                value = current.value.monthValue,
                onValueChange = { select(current.value.withMonth(it)) },
                range = IntRange(1, 12),
            )
            // Rebuilt for each year and month, so the day wheel has that month's length.
            key(current.value.year, current.value.monthValue) {
                // The range is 1..29 for February 2024 and 1..28 for February 2023. The current
                // day already lies within it because withYear and withMonth clamped it.
                CustomNumberPicker(
                    value = current.value.dayOfMonth,
                    onValueChange = { select(current.value.withDayOfMonth(it)) },
                    range = IntRange(1, YearMonth.from(current.value).lengthOfMonth()),
                )
            }
            // Hour and minute never change other fields, so they need no key.
            CustomNumberPicker(
                value = current.value.hour,
                onValueChange = { select(current.value.withHour(it)) },
                range = IntRange(0, 23),
            )
            CustomNumberPicker(
                value = current.value.minute,
                onValueChange = { select(current.value.withMinute(it)) },
                range = IntRange(0, 59),
            )
        }
    }
}
