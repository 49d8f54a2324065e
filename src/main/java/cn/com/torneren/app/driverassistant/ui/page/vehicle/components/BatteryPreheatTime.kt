/*
 * A bottom sheet for picking a battery preheat schedule: a start time from hour and minute
 * pickers, and a set of weekdays to repeat on. BatteryPreheatTime shows the sheet only while the
 * shared showDialog flag is true, and clears the flag on dismiss. Inside the sheet,
 * BatteryPreheatTimeContent seeds its local hour, minute and weekday state from the current
 * VehicleViewModel state. Edits stay local until the confirm button passes an "HH:mm" string and
 * the chosen weekday numbers to confirmSchedule. Nothing shown here writes back to the view model
 * or closes the sheet on confirm.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import cn.com.torneren.app.driverassistant.components.CustomNumberPicker
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

/**
 * Gets the VehicleViewModel scoped to the nearest ViewModelStoreOwner and reads its
 * preheatSchedule only to seed the editor. The picked values leave this composable only through
 * confirmSchedule.
 */
@Composable
fun BatteryPreheatTimeContent(confirmSchedule: (String, List<Int>) -> Unit) {
    val context = LocalContext.current
    // Throws IllegalStateException when composed without a ViewModelStoreOwner, since
    // hiltViewModel needs one to scope the instance.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val vehicleViewModel: VehicleViewModel = hiltViewModel(viewModelStoreOwner)
    // collectAsState makes this composable recompose whenever the view model emits a new state.
    val state = vehicleViewModel.state.collectAsState()

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(380.dp)
                .padding(horizontal = 20.dp, vertical = 0.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "选择开始时间",
                    style = Typography.large,
                    fontWeight = FontWeight.W600
                )
            }
            Spacer(modifier = Modifier.height(16.dp))

            // 8:30 is what the pickers show when the stored time is empty or does not split into
            // exactly two parts.
            val hour = remember { mutableIntStateOf(8) }
            val minute = remember { mutableIntStateOf(30) }
            val scheduleTime = state.value.preheatSchedule.scheduleTime
            // Only apply the stored time when it changes, so picker edits are kept
            remember(scheduleTime) {
                // The block runs on first composition and again only when scheduleTime changes.
                // For example, "07:05" splits into ["07","05"] and sets hour 7 and minute 5.
                if (scheduleTime.isNotEmpty()) {
                    val list = scheduleTime.split(":")
                    if (list.size == 2) {
                        hour.intValue = list[0].toInt()
                        minute.intValue = list[1].toInt()
                    }
                }
            }
            // Stacks a 40dp highlight band behind the 144dp picker row, both centred, so the band
            // marks the picked row.
            Box(contentAlignment = Alignment.Center) {
                Surface(
                    modifier = Modifier
                        .padding(horizontal = 4.dp)
                        .fillMaxWidth()
                        .height(40.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = ColorSchema.primary5
                ) {}
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(144.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each picker keeps its value inside its range, 0..23 for hours and 0..59 for
                    // minutes, and writes changes straight into the local state.
                    CustomNumberPicker(
                        value = hour.intValue,
                        onValueChange = { newValue -> hour.intValue = newValue },
                        range = IntRange(0, 23)
                    )
                    Spacer(modifier = Modifier.width(30.dp))
                    CustomNumberPicker(
                        value = minute.intValue,
                        onValueChange = { newValue -> minute.intValue = newValue },
                        range = IntRange(0, 59)
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "重复",
                    style = Typography.navTitle,
                    fontWeight = FontWeight.W600
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            // Unlike the time, this has no key, so it takes the stored weekdays only on first
            // composition. Later state emissions do not overwrite the user's taps while the sheet
            // stays open.
            val scheduleType = remember {
                mutableStateOf(state.value.preheatSchedule.scheduleType)
            }

            // 重复周期
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Seven fixed labels in display order, each turned into its day number by
                // getWeekNum for both the selected check and the toggle.
                listOf("日", "一", "二", "三", "四", "五", "六").forEach { week ->
                    val selected = scheduleType.value.contains(getWeekNum(week))
                    // Each cell is a 40dp square tile; a tap toggles that day's number in or out
                    // of scheduleType.
                    Surface(
                        modifier = Modifier
                            .size(40.dp)
                            .clickable(onClick = {
                                val type = getWeekNum(week)

                                val list = ArrayList(scheduleType.value)
                                if (list.contains(type)) {
                                    list.remove(type)
                                } else {
                                    list.add(type)
                                }
                                scheduleType.value = list
                            }),
                        shape = RoundedCornerShape(8.dp),
                        color = if (selected) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background,
                        border = BorderStroke(
                            1.dp, if (selected) ColorSchema.surface else ColorSchema.line
                        ),
                    ) {
                        Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                            Text(
                                text = week, style = Typography.medium
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(32.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(100.dp),
                    color = MaterialTheme.colorScheme.primary
                ) {
                    // Padding comes after clickable, so the whole padded pill area takes the tap.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // %02d zero-pads both parts. For example, hour 7 and minute 5 give
                                // "07:05", the same two-part form the stored time is parsed from.
                                confirmSchedule(
                                    "%02d:%02d".format(hour.intValue, minute.intValue),
                                    scheduleType.value
                                )
                            }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "确定", style = Typography.navTitle)
                    }
                }
            }
        }
    }
}

/**
 * Maps each day label to 1 through 7, with the first label in the row mapped to 7. Any other
 * string gives 0, which none of the shown labels produce.
 */
private fun getWeekNum(week: String): Int {
    return when (week) {
        "日" -> 7
        "一" -> 1
        "二" -> 2
        "三" -> 3
        "四" -> 4
        "五" -> 5
        "六" -> 6
        else -> 0
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BatteryPreheatTime(
    showDialog: MutableState<Boolean>, confirmSchedule: (String, List<Int>) -> Unit
) {
    // Leaves composition when hidden, so the content's remembered state is dropped. Each reopening
    // seeds the time and weekdays again from the view model.
    if (!showDialog.value) return

    // skipPartiallyExpanded opens the sheet fully, and confirmValueChange returning true lets
    // every state change through, including swipe-to-hide.
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { true },
    )

    val windowInsets = WindowInsets.navigationBars
    val density = LocalDensity.current
    // getBottom returns pixels. With no navigation bar height, the sheet gets zero insets;
    // otherwise it gets the navigation bar insets.
    val bottom = windowInsets.getBottom(density)
    val insets = if (bottom > 0) WindowInsets.navigationBars else {
        WindowInsets(0, 0, 0, 0)
    }

    ModalBottomSheet(
        onDismissRequest = remember(showDialog) { { showDialog.value = false } },
        sheetState = modalSheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = {},
        windowInsets = insets
    ) {
        BatteryPreheatTimeContent(confirmSchedule = confirmSchedule)
    }
}

@Preview
@Composable
fun BatteryPreheatTimeContentPreview() {
    DriverAssistantTheme {
        // The preview passes a callback that ignores both the time and the weekday list.
        BatteryPreheatTimeContent { scheduleTime, scheduleType -> }
    }
}
