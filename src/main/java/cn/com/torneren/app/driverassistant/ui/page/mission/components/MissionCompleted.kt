/*
 * Shows the figures of a finished mission in a modal bottom sheet. MissionCompleted composes the
 * sheet only while the caller's showDialog flag is true. It also picks the sheet's window insets
 * from the navigation bar and hands the mission to MissionCompletedContent. That content reads
 * mission.task once and lays out a title, an avatar banner and six labelled values in three
 * two-column rows. A missing task or a null field falls back to zero. Closing the sheet is routed
 * to the caller through onDismiss, and nothing here writes to showDialog.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.Job
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.api.Task
import cn.com.torneren.app.driverassistant.api.TaskAddress
import cn.com.torneren.app.driverassistant.api.TaskCargo
import cn.com.torneren.app.driverassistant.api.TaskStatus
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format

private const val TAG = "MissionCompleted"

/**
 * Draws the sheet body. It takes no state of its own, so it is recomposed whenever the mission
 * passed in changes.
 */
@Composable
private fun MissionCompletedContent(mission: Mission) {
    // task is read through a safe call in every cell. When it is null, every cell shows zero in
    // its own format instead of failing.
    val task = mission.task

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "任务评分",
                style = Typography.large,
                fontWeight = FontWeight.W600,
            )
        }

        Spacer(Modifier.height(6.dp))

        // The box fixes the banner at 86dp. The 48dp surface is offset 15dp down, so it is drawn
        // from 15dp to 63dp. The 92x86dp avatar, pinned to the top end, fills the box's full
        // height and overlaps the right end of that band.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(86.dp)
        ) {
            // The surface has no content and is only a rounded background strip behind the avatar.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .offset(y = 15.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surface,
            ) {}

            Image(
                painter = painterResource(R.drawable.robot_avatar),
                contentDescription = "robot avatar",
                modifier = Modifier
                    .size(92.dp, 86.dp)
                    .align(Alignment.TopEnd)
            )
        }

        Spacer(Modifier.height(16.dp))

        // Each value row puts two fixed 120dp columns at the edges with SpaceBetween. On narrow
        // widths below 240dp plus padding, the columns would no longer fit side by side.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The value, or 0f when the task or the field is null, goes through the project's
                // format helper with 2, matching the two other energy cells.
                Text(
                    text = (task?.taskDistance ?: 0f).format(2), // 任务里程
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "任务里程 (公里)",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = String.format("%d", task?.taskTime ?: 0L),  // 任务时间
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "任务时间 (分)",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = (task?.totalElectricity ?: 0f).format(2), // 总电耗
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "总电耗 (度)",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = (task?.averageElectricity ?: 0f).format(2), // 平均电耗
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "平均电耗 (度/公里)",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Both ratings pass 1 to the format helper instead of the 2 used for distance and
                // electricity.
                Text(
                    text = (task?.drivingRating ?: 0f).format(1), // 驾驶评分
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "驾驶评分",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
            Column(
                modifier = Modifier.width(120.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = (task?.energyRating ?: 0f).format(1), // 能耗评分
                    style = Typography.large,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "能耗评分",
                    color = ColorSchema.textLabel,
                    style = Typography.small,
                )
            }
        }

        Spacer(Modifier.height(24.dp))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MissionCompleted(mission: Mission, showDialog: MutableState<Boolean>, onDismiss: () -> Unit) {
    // When the flag is false, nothing is composed and the remembered sheet state is discarded.
    // Each reopening therefore starts from a fresh state.
    if (showDialog.value) {
        // skipPartiallyExpanded makes the sheet open straight to full height. The
        // confirmValueChange lambda accepts every state change, so swipes and scrim taps are never
        // vetoed.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { true }
        )

        // This is the navigation bar's bottom inset in pixels for the current density. It is 0
        // when the window reports no bottom bar.
        val bottomInsets = WindowInsets.navigationBars.getBottom(LocalDensity.current)
        // With a positive inset, for example 48px, the sheet keeps the navigation bar insets so
        // its content clears the bar. With 0, empty insets are used, so no space is reserved at
        // the bottom.
        val windowInsets = if (bottomInsets > 0) {
            WindowInsets.navigationBars
        } else {
            WindowInsets(0, 0, 0, 0)
        }

        // onDismiss is called when the user swipes the sheet away or taps outside it. The caller
        // must clear showDialog there, or the sheet stays composed.
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            sheetState = sheetState,
            windowInsets = windowInsets,
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            ),
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            MissionCompletedContent(mission = mission)
        }
    }
}

/**
 * Only status is set on the task, so the metric cells show whatever defaults Task carries. The
 * job, cargo and addresses are filled in but are not shown by this content.
 */
@Preview(name = "Task Completed Preview", showBackground = true)
@Composable
fun MissionCompletedContentPreview() {
    // Only the task field is read by the content. Its status is set, but the content does not
    // display it.
    val mission = Mission(
        task = Task(
            status = TaskStatus.ACCEPTED
        ),
        job = Job(
            notes = "请及时送达"
        ),
        cargo = TaskCargo(
            name = "螺纹钢",
        ),
        loadedAddress = TaskAddress(
            address = "成都市天府新区科学城南段",
            location = "示例建工",
        ),
        unloadedAddress = TaskAddress(
            address = "四川省乐山市双流区华府大道中段 125 号龙泉驿社区 A 区",
            location = "示范物流",
        )
    )

    // The theme wrapper makes MaterialTheme.colorScheme resolve to the app's scheme. The surface
    // mimics the sheet's background color, since the preview shows the content without the
    // ModalBottomSheet around it.
    DriverAssistantTheme {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
        ) {
            MissionCompletedContent(mission)
        }
    }
}
