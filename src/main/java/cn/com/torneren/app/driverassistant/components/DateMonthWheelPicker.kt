/*
 * Bottom-sheet month picker built from two number wheels, plus WheelPickerColumn, the sheet layout
 * shared with the date-time picker. DateMonthWheelPicker shows the sheet while show is true and
 * closes it through HideDialogAction. DateMonthWheelPickerContent parses the starting value into
 * year and month int states. Those states are updated by SetYearAction and SetMonthAction and read
 * by DateMonthConfirmButton for the confirm row.
 */
package cn.com.torneren.app.driverassistant.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import java.time.LocalDate

/**
 * Year and month wheels starting at value ("yyyy-MM"); the confirm row reports "year-month" to
 * onConfirm and then calls onCancel to close. While not enabled the confirm row takes no taps.
 */
@Composable
fun DateMonthWheelPickerContent(
    value: String,
    enabled: Boolean,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // The value must hold at least two '-'-separated integers: "2024-03" gives year 2024 and month
    // 3, while a value with no second part or with non-numbers throws here.
    val parts = value.split("-")
    // Keyed on value, so a new starting value resets both wheels; otherwise the choices survive
    // recomposition.
    val selectedYear = remember(value) { mutableIntStateOf(parts[0].toInt()) }
    val selectedMonth = remember(value) { mutableIntStateOf(parts[1].toInt()) }
    // Ten years back from the starting year, up to this year; fixed while the wheel turns.
    val years = remember(value) {
        // For "2020-05" read in 2025 the range is 2010..2025; for a later start such as "2030-01"
        // it is 2020..2030.
        IntRange(parts[0].toInt() - 10, maxOf(parts[0].toInt(), LocalDate.now().year))
    }

    // The confirm colour dims when not enabled. DateMonthConfirmButton is built with the live
    // states and invoked at once inside the confirm slot.
    WheelPickerColumn(
        title = "选择月份",
        wheelArrangement = Arrangement.Center,
        confirmColor = if (enabled) ColorSchema.primary else ColorSchema.primaryDisabled,
        confirm = { DateMonthConfirmButton(onConfirm, selectedYear, selectedMonth, onCancel, enabled)() },
    ) {
        // Its change handler writes the year state, which recomposes this wheel with the new
        // value.
        CustomNumberPicker(
            value = selectedYear.intValue,
            onValueChange = SetYearAction(selectedYear),
            range = years,
        )
        // A 30dp gap separates the two wheels, which Arrangement.Center keeps together in the
        // middle.
        Spacer(modifier = Modifier.width(30.dp))
        CustomNumberPicker(
            value = selectedMonth.intValue,
            onValueChange = SetMonthAction(selectedMonth),
            range = IntRange(1, 12),
        )
    }
}

/**
 * The wheel pickers' sheet body: the title, the wheels over a selection band, then confirm on a
 * rounded surface of confirmColor.
 */
@Composable
fun WheelPickerColumn(
    title: String,
    wheelArrangement: Arrangement.Horizontal,
    confirmColor: Color,
    confirm: @Composable () -> Unit,
    wheels: @Composable RowScope.() -> Unit,
) {
    // The 20dp side padding frames the sheet body; the caller's arrangement decides how the wheels
    // share the width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = Typography.large,
            fontWeight = FontWeight.W600,
        )
        Spacer(modifier = Modifier.height(16.dp))
        Box(contentAlignment = Alignment.Center) {
            // Drawn first, so this 40dp band sits behind the centred row of the wheels as the
            // selection highlight.
            Surface(
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                shape = RoundedCornerShape(8.dp),
                color = ColorSchema.primary5,
                content = ComposableSingletonsDateMonthWheelPickerKt.emptyContent,
            )
            // Both the row and the 40dp band are centred in the Box, so the wheels' centre line
            // falls on the band's centre.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(144.dp),
                horizontalArrangement = wheelArrangement,
                verticalAlignment = Alignment.CenterVertically,
                content = wheels,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The 100dp radius is clamped to half the height, giving pill-shaped ends for any confirm
        // row under 200dp tall.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(100.dp),
            color = confirmColor,
            content = confirm,
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Month picker sheet shown while show is true; the sheet's dismissal and the confirm row both
 * clear show.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateMonthWheelPicker(
    show: MutableState<Boolean>,
    value: String,
    enabled: Boolean,
    onDateChange: (String) -> Unit,
) {
    // Returning early drops the sheet state, so each opening starts from a fresh, fully expanded
    // sheet.
    if (!show.value) return

    // Remembered per show state, so one dismiss action serves both the sheet's dismissal and
    // onCancel across recompositions.
    val hideDialog = remember(show) { HideDialogAction(show) }
    // skipPartiallyExpanded opens the sheet straight to full height; AlwaysConfirmSheetValue is
    // passed as the state-change check.
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = AlwaysConfirmSheetValue,
    )
    // onDismissRequest clears show through hideDialog, and the next composition then takes the
    // early return.
    ModalBottomSheet(
        onDismissRequest = hideDialog,
        sheetState = modalSheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = ComposableSingletonsDateMonthWheelPickerKt.dragHandle,
        windowInsets = WindowInsets.navigationBars,
    ) {
        // onDateChange receives the chosen "year-month" as onConfirm, and closing comes from
        // onCancel, the same hideDialog.
        DateMonthWheelPickerContent(
            value = value,
            enabled = enabled,
            onCancel = hideDialog,
            onConfirm = onDateChange,
        )
    }
}

@Preview
@Composable
fun DateMonthWheelPickerPreview() {
    // Renders the sample picker in the app theme.
    DriverAssistantTheme(content = ComposableSingletonsDateMonthWheelPickerKt.samplePicker)
}
