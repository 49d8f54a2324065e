/*
 * Renders a bottom-sheet panel for battery preheating that reads shared vehicle state and lets the
 * user start a preheat or manage a weekly schedule. BatteryPreheatSetting shows the sheet while
 * its caller's flag is true and hosts BatteryPreheatSettingContent. That content gets
 * VehicleViewModel, collects its state and starts pollVehiclePreheatInfo once on entry. Everything
 * on screen is derived from preheatStat and preheatSchedule in that state: a REQUESTING or HEATING
 * status locks the round button and swaps the status line for a live countdown, while other
 * statuses show how the last run ended. Starting goes through a confirmation dialog and
 * PreheatStartAction, and the schedule switch goes through onPreheatingToggle and the onPreheating
 * callback.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatStatus
import cn.com.torneren.app.driverassistant.components.Clickable
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

import kotlinx.coroutines.delay

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lays out the panel in a fixed 380 dp column and takes nothing from its caller besides
 * onPreheating, so everything the sheet shows comes from the view model's state.
 */
@Composable
fun BatteryPreheatSettingContent(onPreheating: () -> Unit) {
    // hiltViewModel resolves the instance from the nearest ViewModelStoreOwner, so this panel
    // shares its VehicleViewModel with any other screen under that owner.
    val viewModel = hiltViewModel<VehicleViewModel>()
    // Kept as a State object and read through state.value below, so each new emission recomposes
    // the panel; the same object is handed to the helpers so they read the latest value.
    val state       = viewModel.state.collectAsState()
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(380.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment     = Alignment.CenterVertically
            ) {
                Text(text = "电池预热", style = Typography.large, fontWeight = FontWeight.W600)
            }
            Spacer(Modifier.height(16.dp))


            // Keyed on Unit, so polling starts once when the panel enters composition and
            // recompositions do not restart it; the effect's coroutine is cancelled when the sheet
            // leaves composition.
            LaunchedEffect(Unit) {
                pollVehiclePreheatInfo(viewModel, state)
            }


            // remember only keeps the holder; its value is rewritten from the status on every
            // recomposition, so it mirrors REQUESTING or HEATING rather than any earlier tap.
            val preheating = remember { mutableStateOf(false) }
            if (state.value.preheatStat.status == VehiclePreheatStatus.REQUESTING.code
                || state.value.preheatStat.status == VehiclePreheatStatus.HEATING.code) {
                preheating.value = true
            } else {
                preheating.value = false
            }

            // Controls the start confirmation; the button sets it only when not preheating, and
            // cancel or the start action clears it.
            val showDialog = remember {
                mutableStateOf(false)
            }
            if (showDialog.value) {
                MyAlertDialog(
                    3,
                    "开始预热",
                    // The dialog is closed from the start request's success callback, not directly
                    // on confirm.
                    onConfirm = PreheatStartAction(viewModel, state, showDialog),
                    onCancel = {
                        showDialog.value = false
                    }
                ) {
                    Text(
                        buildAnnotatedString {

                            // The template must contain %s. The text before it is appended plain,
                            // the minutes value is appended in bold success colour, and
                            // substring(idx + 2) resumes after the two placeholder characters.
                            val tipText  = "预热过程中不要离开车辆，不要锁车，发动机预热约需要%s分钟，结束自动关闭。"
                            val tempTime = 20
                            val idx = tipText.indexOf("%s")
                            append(tipText.substring(0, idx))

                            // countDown is in seconds and is divided down to whole minutes;
                            // anything under 60, including 0, falls back to tempTime, so 45 shows
                            // 20, while 1500 and 1559 both show 25.
                            if ((state.value.preheatStat.countDown / 60) == 0) {
                                withStyle(
                                    SpanStyle(
                                        color = ColorSchema.textSuccessPrimary,
                                        fontWeight = FontWeight.W600
                                    )
                                ) {
                                    append("${tempTime}")
                                }
                            } else {
                                withStyle(
                                    SpanStyle(
                                        color = ColorSchema.textSuccessPrimary,
                                        fontWeight = FontWeight.W600
                                    )
                                ) {
                                    append("${state.value.preheatStat.countDown / 60}")
                                }
                            }

                            append(tipText.substring(idx + 2))
                        },
                        lineHeight = 20.sp,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }


            // The button is disabled while preheating and the click handler checks the flag again,
            // so a tap opens the dialog only when no request or heating is in progress. The 16 dp
            // border is drawn inside the 150 dp circle, leaving a 118 dp centre; while idle, ring
            // and centre share boxBgColor and look like one disc, while preheating the ring turns
            // warningLite around a warning centre.
            Clickable(
                disabled = preheating.value,
                onClick = {
                    if (!preheating.value) {
                        showDialog.value = true
                    }
                },
                content = { modifier ->

                    //定义一个两层同心圆按钮，最内层16dp
                    Box(
                        modifier         = modifier
                            .size(150.dp)
                            .background(
                                if (preheating.value) ColorSchema.warning else ColorSchema.boxBgColor,
                                shape = CircleShape
                            )
                            .border(
                                16.dp,
                                if (preheating.value) ColorSchema.warningLite else ColorSchema.boxBgColor,
                                CircleShape
                            )
                            .clip(CircleShape)
                            .clickable(
                                onClick = {}
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            modifier = Modifier.size(64.dp),
                            painter = painterResource(
                                id = if (preheating.value) R.drawable.ic_power_battery_heating_1 else R.drawable.ic_power_battery_heating_1
                            ),
                            tint = Color.Unspecified,
                            contentDescription = ""
                        )
                    }
                }
            )
            Spacer(Modifier.height(8.dp))


            Column(
                Modifier
                    .fillMaxWidth()
                    .height(68.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {
                // This branch, and the ticker inside it, exist only while preheating. When the
                // status leaves REQUESTING or HEATING, the LaunchedEffect is cancelled and the
                // remembered time is dropped, so the next run starts from a fresh clock.
                if (preheating.value) {
                    //定义定时器，秒级
                    val currentTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
                    LaunchedEffect(Unit) {
                        while (true) {
                            // Ticks once a second; updating currentTime is what forces heatingText
                            // to be rebuilt, since nothing else changes while the status stays
                            // HEATING.
                            delay(1000)
                            currentTime.longValue = System.currentTimeMillis()
                        }
                    }
                    // Keyed on the tick and the status, so a new derivedStateOf is built every
                    // second; during REQUESTING the text stays on the requesting message.
                    val heatingText by remember(currentTime.longValue, state.value.preheatStat.status) {
                        derivedStateOf {
                            if (state.value.preheatStat.status == VehiclePreheatStatus.HEATING.code) {
                                // createdAt (the start) is in milliseconds and countDown in
                                // seconds. For example, createdAt 1_000_000 with countDown 600 ends
                                // at 1_600_000; at 1_475_000 that leaves 125 s, shown as "02:05".
                                val endLong = state.value.preheatStat.createdAt + state.value.preheatStat.countDown * 1000L
                                // Integer division drops the fractional second, so 125 900 ms
                                // remaining shows as 125 s.
                                val countDownLong = (endLong - currentTime.longValue) / 1000L
                                // Once the end time has passed, or if createdAt plus countDown
                                // already lies in the past, the text falls back to the requesting
                                // message even though the status is still HEATING.
                                if (countDownLong > 0) {
                                    val seconds = countDownLong
                                    // Minutes are not wrapped into hours: 3725 s remaining shows
                                    // as 62:05.
                                    val minutes = seconds / 60
                                    if (minutes == 0L) {
                                        "加热时长 00:%02d".format(seconds % 60)
                                    } else {
                                        "加热时长 %02d:%02d".format(minutes, seconds % 60)
                                    }
                                } else {
                                    "请求加热中..."
                                }
                            } else {
                                "请求加热中..."
                            }
                        }
                    }
                    
                    // Uses the warning colour and a fixed 24 dp height, matching the idle prompt,
                    // so switching between the prompt and the countdown inside the fixed 68 dp
                    // column does not move the switch row below.
                    Text(
                        modifier = Modifier.height(24.dp),
                        text = heatingText,
                        style = Typography.small,
                        color = ColorSchema.warning,
                        lineHeight = 24.sp
                    )
                } else {
                    // When not preheating, this line prompts to start now, and a second line below
                    // reports how the last run ended, chosen by status; a status not listed here
                    // adds no second line.
                    Text(
                        modifier  = Modifier.height(24.dp),
                        text = "立即预热",
                        style = Typography.label,
                        lineHeight = 24.sp
                    )
                    // Each of these VehiclePreheatStatus codes maps to one fixed reason line in
                    // the disabled text colour.
                    if (state.value.preheatStat.status == VehiclePreheatStatus.REQUEST_FAILED.code) {
                        Text(
                            text = "上次加热: 预热请求失败",
                            style = Typography.small,
                            color = ColorSchema.textDisabled2
                        )
                    } else if (state.value.preheatStat.status == VehiclePreheatStatus.REQUESTING_TIMEOUT.code) {
                        Text(
                            text = "上次加热: 预热请求超时",
                            style = Typography.small,
                            color = ColorSchema.textDisabled2
                        )
                    } else if (state.value.preheatStat.status == VehiclePreheatStatus.NO_NEED.code) {
                        Text(
                            text = "上次加热: 温度条件不满足",
                            style = Typography.small,
                            color = ColorSchema.textDisabled2
                        )
                    } else if (state.value.preheatStat.status == VehiclePreheatStatus.FAULT.code) {
                        Text(
                            text = "上次加热: 高压系统故障",
                            style = Typography.small,
                            color = ColorSchema.textDisabled2
                        )
                    } else if (state.value.preheatStat.status == VehiclePreheatStatus.LOW_SOC.code) {
                        Text(
                            text = "上次加热: 动力电池电量过低",
                            style = Typography.small,
                            color = ColorSchema.textDisabled2
                        )
                    } else if (state.value.preheatStat.status == VehiclePreheatStatus.HEATCOMPLATE.code) {
                        // The completion time is shown only when the report has a positive start
                        // value; that value is passed to Date unchanged and formatted as month-day
                        // hour:minute in the device's default locale and time zone.
                        if (state.value.preheatStat.report.startSec > 0) {
                            Text(
                                text = "上次加热: " +
                                        SimpleDateFormat(
                                            "MM-dd HH:mm",
                                            Locale.getDefault()
                                        ).format(
                                            Date(state.value.preheatStat.report.startSec)
                                        ),
                                style = Typography.small,
                                color = ColorSchema.textDisabled2
                            )
                        }
                    }
                }
            }


            // This code only ever sets the value to true, when both a time and at least one day
            // are present. Turning it off is left to onPreheatingToggle, so a schedule that
            // disappears from state does not clear the switch by itself.
            val isbooked   = remember { mutableStateOf(false) }
            if (state.value.preheatSchedule.scheduleTime.length > 0 && state.value.preheatSchedule.scheduleType.isNotEmpty()) {
                isbooked.value = true
            }
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment     = Alignment.CenterVertically
            ) {
                Text(text = "预约电池预热", style = Typography.label)
                Switch(
                    checked         = isbooked.value,
                    onCheckedChange = {
                        // Turning on hands off to onPreheating (the time picker); turning off
                        // sends the close request, and the switch is set off again once it
                        // succeeds.
                        isbooked.onPreheatingToggle(it, onPreheating, state, viewModel)
                    },
                    modifier        = Modifier
                        .width(48.dp)
                        .height(24.dp)
                        .scale(0.8f),
                    thumbContent = {},
                    colors = SwitchDefaults.colors(
                        checkedThumbColor    = ColorSchema.white,
                        checkedTrackColor    = ColorSchema.primary,
                        checkedBorderColor   = ColorSchema.primary,
                        uncheckedThumbColor  = ColorSchema.white,
                        uncheckedTrackColor  = ColorSchema.textDisabled2,
                        uncheckedBorderColor = ColorSchema.textDisabled2
                    )
                )
            }




            Spacer(Modifier.height(4.dp))
            if (isbooked.value) {
                // Example: scheduleType [1, 3, 5] with time 07:30 gives 每周一、三、五 followed by two
                // spaces and 07:30; a day outside 1 to 7 adds an empty entry between separators.
                val selectedDays = state.value.preheatSchedule.scheduleType.joinToString("、") {
                    getWeekStr(it)
                }
                Row(
                    modifier              = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment     = Alignment.Top
                ) {
                    Text(
                        text = "预约时间：每周$selectedDays  ${state.value.preheatSchedule.scheduleTime}",
                        style = Typography.tiny,
                        color = ColorSchema.textDisabled2
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "寒冷天气时，电池系统会自动调节电池温度，以提升电池续航和性能，达到理想温度时自动停止预热。",
                style = Typography.small,
                color = ColorSchema.textSecondary
            )
            Spacer(Modifier.height(32.dp))
        }
    }
}


/**
 * Wraps the panel in a modal bottom sheet that exists only while showDialog is true; the caller
 * owns the flag, and the sheet clears it on dismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BatteryPreheatSetting(
    showDialog : MutableState<Boolean>,
    onPreheating : () -> Unit
) {
    if (showDialog.value) {
        // skipPartiallyExpanded opens the sheet straight to full height, and because
        // confirmValueChange accepts every change, a drag or a scrim tap can hide it.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )
        val windowInsets = WindowInsets.navigationBars
        // The bottom inset is read in pixels. A value above 0 means a navigation bar takes space,
        // so the sheet pads for it; otherwise it uses zero insets and sits on the screen edge.
        val navigationIsVisible = windowInsets.getBottom(LocalDensity.current) > 0
        // Remembered per showDialog object, so ModalBottomSheet gets the same lambda across
        // recompositions; dismissing only clears the flag, which removes the sheet on the next
        // composition.
        val onDismiss = remember(showDialog) {{
            showDialog.value = false
        }}
        // The empty dragHandle draws no handle, and only the top corners are rounded.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = {},
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            windowInsets = if (navigationIsVisible) {
                WindowInsets.navigationBars
            } else {
                WindowInsets(0, 0, 0, 0)
            },
        ) {
            BatteryPreheatSettingContent(onPreheating)
        }
    }
}


@Preview(showBackground = true, showSystemUi = false,apiLevel = 33)
@Composable
fun BatteryPreheatSettingContentPreview() {
    DriverAssistantTheme(false, false) {

    }
}


/**
 * Maps a schedule day number to the weekday character shown after 每周: 1 to 6 give Monday to
 * Saturday and 7 gives 日, so the week starts on Monday; any other value gives an empty string
 * rather than failing.
 */
internal fun getWeekStr(week: Int): String {
    return when (week) {
        1 -> "一"
        2 -> "二"
        3 -> "三"
        4 -> "四"
        5 -> "五"
        6 -> "六"
        7 -> "日"
        else -> ""

    }
}
