/*
 * Renders one mission card: a progress header when the card is selected, then the cargo, time,
 * distance, loading and unloading addresses, estimated weight, notes, and a row of action buttons
 * picked by the task's status. Status codes drive the whole layout, since each header step, the
 * unloading location and each button set is chosen by comparing `mission.task?.status` with
 * `TaskStatus` values. Buttons either open a close-confirmation dialog, run an accept action, or
 * raise `transportDialog`. The loading dialog's callback then calls `vm.transport` for an accepted
 * task or `vm.complete` for one in transport. The result of `vm.complete` sets `completedDialog`,
 * which gates the completion dialog for `vm.current`; dismissing it calls `vm.fetchMission`.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.api.TaskStatus
import cn.com.torneren.app.driverassistant.components.AddressText
import cn.com.torneren.app.driverassistant.components.MyAlertDialog
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format
import cn.com.torneren.app.driverassistant.vm.MissionViewModel
import kotlin.math.min

/**
 * Log tag for the loading-dialog callback below.
 */
private const val TAG = "MissionItem"

/**
 * Composes the card for `mission` and sends its user actions to `vm`. `selected` adds the progress
 * header and lifts the card with a shadow. The dialog flags are remembered inside this call, so
 * each card instance keeps its own open or closed state.
 */
@Composable
fun MissionItem(
    mission: Mission,
    vm: MissionViewModel,
    modifier: Modifier = Modifier,
    selected: Boolean = false
) {
    // When this is null, tapping the team-contact column does nothing, because dialing needs the
    // vehicle's leader phone.
    val vehicle by vm.selectedVehicle.collectAsState()
    // The mission to show in the completion dialog; nothing is composed for it while it is null.
    val completedMission by vm.current.collectAsState()
    // Registered on every composition, as the launcher API requires, and launched only from the
    // dial click; any result goes to `MissionTelCallback`.
    val telLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(), MissionTelCallback
    )

    // Open flag of the loading dialog. It is shared by the depart button (ACCEPTED) and the arrive
    // button (TRANSPORTING), and `rememberSaveable` keeps it open across activity recreation.
    val transportDialog = rememberSaveable { mutableStateOf(false) }
    // Plain `remember`, so unlike `transportDialog` this flag is reset to false when the activity
    // is recreated.
    val completedDialog = remember { mutableStateOf(false) }

    // The callback hands back the start time, measured weight and loaded images entered in the
    // dialog. The status is read when the callback fires, so one dialog serves both the depart and
    // the arrive step.
    MissionLoaded(mission, transportDialog) { startTime, measureWeight, loadedImages ->
        Log.d(TAG, "MissionLoaded time: ${startTime}")
        // For a missing task, a null status or any other status, nothing is called and the dialog
        // stays open.
        when (mission.task?.status) {
            // Depart: the lambda passed to `vm.transport` closes the loading dialog when the view
            // model invokes it.
            TaskStatus.ACCEPTED -> {
                vm.transport(
                    mission,
                    loadedImages,
                    measureWeight,
                    startTime
                ) {
                    transportDialog.value = false
                }
            }

            // Arrive: the Boolean that `vm.complete` passes to its lambda decides whether the
            // completion dialog opens.
            TaskStatus.TRANSPORTING -> vm.complete(
                mission,
                loadedImages,
                measureWeight,
                startTime
            ) {
                transportDialog.value = false
                // For example, `true` closes the loading dialog and opens the completion dialog in
                // the same callback.
                completedDialog.value = it
            }

            else -> {}
        }
    }

    // Composed only while the view model holds a current mission; `completedDialog` is passed
    // along so the dialog follows that flag.
    completedMission?.let {
        MissionCompleted(it, completedDialog) {
            // The dialog is closed first, and then the mission is fetched again so the card
            // reflects the new status.
            completedDialog.value = false
            vm.fetchMission()
        }
    }

    // Stacks the optional header directly above the main card surface.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the top corners are rounded, so the header joins the card below it as one shape.
        if (selected) {
            val backgroundColor = MaterialTheme.colorScheme.surface
            val shape =
                RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
            Surface(
                modifier = modifier
                    .fillMaxWidth()
                    .height(70.dp),
                shape = shape,
                color = backgroundColor
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A missing task or status counts as code 0. For example, a completed task
                    // shows the remaining distance in the secondary color, and any earlier status
                    // shows it in the warning color.
                    val color =
                        if ((mission.task?.status?.code
                                ?: 0) >= TaskStatus.COMPLETED.code
                        ) ColorSchema.secondary else ColorSchema.warning
                    // Shows the remaining distance to the unloading address, formatted by the
                    // address itself.
                    Text(
                        text = "剩余 ${mission.unloadedAddress.formattedDistance()}",
                        modifier = Modifier.padding(top = 4.dp),
                        color = color,
                        fontWeight = FontWeight.W600,
                        style = Typography.small
                    )
                    // The four-step tracker (accept, depart, arrive, complete) appears only when a
                    // status exists; otherwise the header holds just the distance text.
                    mission.task?.status?.let { status ->
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This step lights up once the status code is above CREATED's
                                // code, for example at ACCEPTED. Until then the icon keeps its own
                                // colors.
                                Icon(
                                    painter = painterResource(id = R.drawable.mission_check),
                                    contentDescription = null,
                                    tint = if (status.code > TaskStatus.CREATED.code) ColorSchema.secondary else Color.Unspecified,
                                    modifier = Modifier.size(10.dp),
                                )
                                Text(
                                    text = "接单",
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = if (status.code > TaskStatus.CREATED.code) ColorSchema.secondary else ColorSchema.textDisabled,
                                    fontWeight = FontWeight.W600,
                                    style = Typography.small
                                )
                            }
                            // Each dashed connector uses the same threshold as the step to its
                            // left, so the line fills in together with that step.
                            val lineColor =
                                if (status.code > TaskStatus.CREATED.code) ColorSchema.secondary else ColorSchema.line
                            // `weight(1f)` splits the width left over by the four step columns
                            // evenly among the three connectors. The -9dp offset lifts each line
                            // from the row's vertical center up to the level of the 10dp icons.
                            DashedLine(
                                color = lineColor,
                                modifier = Modifier
                                    .weight(1f)
                                    .offset(y = (-9).dp)
                            )
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Lights up once the code is above ACCEPTED's code, that is, after
                                // departure.
                                Icon(
                                    painter = painterResource(id = R.drawable.mission_check),
                                    contentDescription = null,
                                    tint = if (status.code > TaskStatus.ACCEPTED.code) ColorSchema.secondary else Color.Unspecified,
                                    modifier = Modifier.size(10.dp),
                                )
                                Text(
                                    text = "发车",
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = if (status.code > TaskStatus.ACCEPTED.code) ColorSchema.secondary else ColorSchema.textDisabled,
                                    fontWeight = FontWeight.W600,
                                    style = Typography.small
                                )
                            }
                            // Connector between depart and arrive; it shares the depart step's
                            // threshold.
                            DashedLine(
                                color = if (status.code > TaskStatus.ACCEPTED.code) ColorSchema.secondary else ColorSchema.line,
                                modifier = Modifier
                                    .weight(1f)
                                    .offset(y = (-9).dp)
                            )
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Lights up once the code is above TRANSPORTING's code.
                                Icon(
                                    painter = painterResource(id = R.drawable.mission_check),
                                    contentDescription = null,
                                    tint = if (status.code > TaskStatus.TRANSPORTING.code) ColorSchema.secondary else Color.Unspecified,
                                    modifier = Modifier.size(10.dp),
                                )
                                Text(
                                    text = "到达",
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = if (status.code > TaskStatus.TRANSPORTING.code) ColorSchema.secondary else ColorSchema.textDisabled,
                                    fontWeight = FontWeight.W600,
                                    style = Typography.small
                                )
                            }
                            // Connector between arrive and complete; it shares the arrive step's
                            // threshold.
                            DashedLine(
                                color = if (status.code > TaskStatus.TRANSPORTING.code) ColorSchema.secondary else ColorSchema.line,
                                modifier = Modifier
                                    .weight(1f)
                                    .offset(y = (-9).dp)
                            )
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // This step uses `>=` instead of `>`, so a COMPLETED status itself
                                // lights it. For example, COMPLETED lights all four steps, while
                                // TRANSPORTING lights only the first two.
                                Icon(
                                    painter = painterResource(id = R.drawable.mission_check),
                                    contentDescription = null,
                                    tint = if (status.code >= TaskStatus.COMPLETED.code) ColorSchema.secondary else Color.Unspecified,
                                    modifier = Modifier.size(10.dp),
                                )
                                Text(
                                    text = "完成",
                                    modifier = Modifier.padding(top = 4.dp),
                                    color = if (status.code >= TaskStatus.COMPLETED.code) ColorSchema.secondary else ColorSchema.textDisabled,
                                    fontWeight = FontWeight.W600,
                                    style = Typography.small
                                )
                            }
                        }
                    }
                }
            }
        }

        // Open flag of the close-mission confirmation. It is raised by the close buttons of the
        // CREATED and ACCEPTED states below.
        val cancelMissionDialog = remember { mutableStateOf(false) }

        if (cancelMissionDialog.value) {
            // Confirming closes the mission through the view model and then hides the dialog; the
            // body is a shared composable.
            MyAlertDialog(
                type = 3,
                title = "关闭运单",
                onConfirm = {
                    vm.close(mission)
                    cancelMissionDialog.value = false
                },
                onCancel = remember(cancelMissionDialog) {
                    {
                        cancelMissionDialog.value = false
                    }
                },
                content = ComposableSingletonsMissionItemKt.closeDialogBody
            )
        }

        // A selected card gets a 2dp shadow and the background color, which sets it apart from the
        // header above it that uses the surface color. An unselected card is flat and uses the
        // surface color.
        val elevation = if (selected) 2.dp else 0.dp
        val backgroundColor =
            if (selected) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.surface
        Surface(
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = backgroundColor,
            shadowElevation = elevation,
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp)) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Cargo name as the card title.
                        Text(
                            text = mission.cargo.name,
                            fontWeight = FontWeight.W600,
                            style = Typography.large
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                painter = painterResource(id = R.drawable.mission_time),
                                contentDescription = "Mission Time",
                                tint = Color.Unspecified,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The job's start time in month-day hour:minute form, produced by the
                            // app's `format` extension.
                            Text(
                                text = mission.job.startedAt.format("MM-dd HH:mm"),
                                color = ColorSchema.textSecondary,
                                style = Typography.small
                            )

                            Spacer(modifier = Modifier.width(16.dp))
                            Icon(
                                painter = painterResource(id = R.drawable.mission_distance),
                                contentDescription = "Mission Distance",
                                tint = Color.Unspecified,
                                modifier = Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // Total job distance, as formatted by the job.
                            Text(
                                text = mission.job.formattedDistance(),
                                color = ColorSchema.textSecondary,
                                style = Typography.small
                            )
                        }
                    }

                    // `ACTION_DIAL` opens the dialer with the team leader's number filled in from
                    // a `tel:` URI; the user still has to place the call.
                    Column(
                        modifier = Modifier.clickable(onClick = {
                            // Dial the team of the selected vehicle
                            vehicle?.let {
                                telLauncher.launch(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${it.leaderPhone}")))
                            }
                        }),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.call_tel),
                            contentDescription = "Call Tel",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(40.dp)
                        )
                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = "联系车队",
                            color = ColorSchema.textDisabled,
                            style = Typography.small
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp), color = ColorSchema.line
                )

                Spacer(modifier = Modifier.height(12.dp))

                // Loading and unloading address block, inset 16dp to line up with the rows above.
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    Row(
                        modifier = Modifier.padding(start = 2.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.mission_start),
                            contentDescription = "Mission start",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(15.8f.dp, 16.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = mission.loadedAddress.alias,
                            fontWeight = FontWeight.W600,
                            style = Typography.title,
                        )
                    }

                    Spacer(modifier = Modifier.height(8.dp))
                    // Loading address, measured through subcomposition
                    SubcomposeLayout { constraints ->
                        val placeables = subcompose(mission.loadedAddress) {
                            AddressText(
                                address = mission.loadedAddress.address,
                                location = mission.loadedAddress.location
                            )
                        }.map { it.measure(constraints) }
                        // For example, one child 48px tall gives a 48px layout; with no children
                        // the height is 0.
                        val height = placeables.maxOfOrNull { it.height } ?: 0
                        // The width is `maxWidth` and not the child's width, so the block always
                        // spans the column.
                        layout(constraints.maxWidth, height) {
                            placeables.forEach { it.placeRelative(0, 0) }
                        }
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    Row(
                        modifier = Modifier.padding(start = 2.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.mission_end),
                            contentDescription = "Mission end",
                            tint = Color.Unspecified,
                            modifier = Modifier.size(15.8f.dp, 20.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Unlike the loading address, this column's address text is laid out
                        // directly, with no subcomposition.
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Text(
                                text = mission.unloadedAddress.alias,
                                fontWeight = FontWeight.W600,
                                style = Typography.title
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // The unloading location appears only once the code is above
                            // ACCEPTED's code. For example, ACCEPTED passes an empty string and
                            // TRANSPORTING passes the real location; a missing task counts as code
                            // 0.
                            AddressText(
                                address = mission.unloadedAddress.address,
                                location = if ((mission.task?.status?.code
                                        ?: 0) > TaskStatus.ACCEPTED.code
                                ) mission.unloadedAddress.location else ""
                            )
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "预估运输量",
                        modifier = Modifier.width(90.dp),
                        color = ColorSchema.textSecondary,
                        style = Typography.small,
                    )
                    // Uses the task's estimate when there is one, otherwise the job total capped
                    // at 32. For example, a total of 50 prints `32.0吨` and a total of 20 prints
                    // `20.0吨`.
                    Text(
                        text = "${mission.task?.estimatedWeight ?: min(32f, mission.job.total)}吨",
                        style = Typography.small
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "备注",
                        modifier = Modifier.width(90.dp),
                        color = ColorSchema.textSecondary,
                        style = Typography.small,
                    )
                    // The job's notes in the value column; the 90dp label keeps this column
                    // aligned with the weight row.
                    Text(
                        text = mission.job.notes,
                        style = Typography.small,
                    )
                }
                Spacer(Modifier.height(8.dp))
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp), color = ColorSchema.line
                )
                Spacer(Modifier.height(12.dp))

                // Buttons are right-aligned, so a single button sits at the end of the row.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A mission with no task yet gets only an accept button; an existing task gets
                    // the buttons for its status.
                    if (mission.task != null) {
                        when (mission.task.status) {
                            // New task: a secondary button that opens the close confirmation, and
                            // an accept button that runs `MissionAcceptAction` for this mission.
                            TaskStatus.CREATED -> {
                                Surface(
                                    modifier = Modifier
                                        .size(width = 96.dp, height = 34.dp)
                                        .clickable(
                                            onClick = { cancelMissionDialog.value = true }
                                        ),
                                    shape = RoundedCornerShape(20.dp),
                                    color = ColorSchema.grayButtonBg,
                                    border = BorderStroke(1.2f.dp, ColorSchema.grayButtonLine),
                                    content = ComposableSingletonsMissionItemKt.backButtonLabel
                                )
                                Spacer(modifier = Modifier.width(16.dp))
                                Surface(
                                    modifier = Modifier
                                        .size(width = 96.dp, height = 34.dp)
                                        .clickable(onClick = MissionAcceptAction(vm, mission)),
                                    shape = RoundedCornerShape(20.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    content = ComposableSingletonsMissionItemKt.acceptButtonLabel
                                )
                            }

                            // Accepted task: the close button, plus a depart button that opens the
                            // loading dialog, whose callback then calls `vm.transport`.
                            TaskStatus.ACCEPTED -> {
                                Surface(
                                    modifier = Modifier
                                        .size(width = 96.dp, height = 34.dp)
                                        .clickable(
                                            onClick = { cancelMissionDialog.value = true }
                                        ),
                                    shape = RoundedCornerShape(20.dp),
                                    color = ColorSchema.grayButtonBg,
                                    border = BorderStroke(1.2f.dp, ColorSchema.grayButtonLine),
                                    content = ComposableSingletonsMissionItemKt.closeButtonLabel
                                )

                                Spacer(modifier = Modifier.width(16.dp))

                                Surface(
                                    modifier = Modifier
                                        .size(width = 96.dp, height = 34.dp)
                                        .clickable(
                                            onClick = { transportDialog.value = true }
                                        ),
                                    shape = RoundedCornerShape(20.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    content = ComposableSingletonsMissionItemKt.departButtonLabel
                                )
                            }

                            // Task in transport: only the arrive button. It opens the same loading
                            // dialog, whose callback now calls `vm.complete` because the status
                            // differs.
                            TaskStatus.TRANSPORTING -> {
                                Surface(
                                    modifier = Modifier
                                        .size(width = 96.dp, height = 34.dp)
                                        .clickable(
                                            onClick = { transportDialog.value = true }
                                        ),
                                    shape = RoundedCornerShape(20.dp),
                                    color = MaterialTheme.colorScheme.primary,
                                    content = ComposableSingletonsMissionItemKt.arriveButtonLabel
                                )
                            }

                            else -> {}
                        }
                    } else {
                        // Uses the same accept action as the CREATED state, with its own label.
                        Surface(
                            modifier = Modifier
                                .size(width = 96.dp, height = 34.dp)
                                .clickable(onClick = MissionAcceptAction(vm, mission)),
                            shape = RoundedCornerShape(20.dp),
                            color = MaterialTheme.colorScheme.primary,
                            content = ComposableSingletonsMissionItemKt.acceptWithoutTaskButtonLabel
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a horizontal dashed line across the width it is given: 4dp dashes with 4dp gaps and a
 * 1.5dp stroke, centered in a 1dp-high box. The parent supplies the width through `modifier`, in
 * this file through `weight`.
 */
@Composable
private fun DashedLine(color: Color, modifier: Modifier = Modifier) {
    // The padding comes after the height, so the dashes start and end 4dp inside the slot the
    // parent gives.
    val lineModifier = modifier
        .height(1.dp)
        .padding(horizontal = 4.dp)
    // Only the dashes are drawn, since `drawContent` is never called; the Box has no content
    // anyway.
    val drawModifier = lineModifier.drawWithContent {
        var x = 0f
        val dashWidth = 4.dp.toPx()
        val gap = 4.dp.toPx()
        // Each pass draws one dash and moves on by dash plus gap. For example, at density 1 and a
        // width of 22px, dashes cover 0–4, 8–12 and 16–20, and the loop stops at x=24.
        while (x < size.width) {
            drawLine(
                color = color,
                start = Offset(x, size.height / 2),
                end = Offset((x + dashWidth).coerceAtMost(size.width), size.height / 2),
                strokeWidth = 1.5f.dp.toPx()
            )
            x += dashWidth + gap
        }
    }
    // An empty Box whose only visible output is the drawing modifier.
    Box(modifier = drawModifier)
}

/**
 * Preview of the card inside the app theme, using its own prepared body.
 */
@Preview
@Composable
fun MissionItemPreview1() {
    DriverAssistantTheme(content = ComposableSingletonsMissionItemKt.preview1Body)
}

/**
 * Second preview, with another prepared body in the app theme.
 */
@Preview
@Composable
fun MissionItemPreview2() {
    DriverAssistantTheme(content = ComposableSingletonsMissionItemKt.preview2Body)
}

/**
 * Third preview, with another prepared body in the app theme.
 */
@Preview
@Composable
fun MissionItemPreview3() {
    DriverAssistantTheme(content = ComposableSingletonsMissionItemKt.preview3Body)
}

/**
 * Fourth preview, with another prepared body in the app theme.
 */
@Preview
@Composable
fun MissionItemPreview4() {
    DriverAssistantTheme(content = ComposableSingletonsMissionItemKt.preview4Body)
}
