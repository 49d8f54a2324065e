/*
 * Composable for the 我的 tab: a scrolling column with the driver card, two statistics cards and a
 * list of navigation entries, plus a voice-engine selector outside that column. It reads
 * UserViewModel.state through a delegated collectAsState, so any state emission recomposes the
 * whole page. Each statistics card owns a remembered TaskOrderType. Tapping a period label updates
 * that local value first, then asks the view model to reload through switchOperationType or
 * switchSafeType with the type's code. As a result, the highlight moves at once while the figures
 * change when the state updates. MyStatCard is the shared layout for both cards and groups their
 * figures three per row.
 */
package cn.com.torneren.app.driverassistant.ui.page.my

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.TaskOrderType
import cn.com.torneren.app.driverassistant.common.STANDARD_BOTTOM_NAV_HEIGHT
import cn.com.torneren.app.driverassistant.components.LineItem
import cn.com.torneren.app.driverassistant.components.VoiceEngineSelect
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format
import cn.com.torneren.app.driverassistant.utils.pixelToDp
import cn.com.torneren.app.driverassistant.vm.UserViewModel

/**
 * 我的：司机信息、运营与安全统计（今日/本月）、个人信息、运单、维保记录、消息与语音引擎入口。
 * The driver and the statistics are loaded by getDriverInfo when the route is entered.
 */
@Composable
fun MyPage(navController: NavHostController) {
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, which inside a NavHost
    // is this route's back-stack entry.
    val userViewModel: UserViewModel = hiltViewModel()
    val userState by userViewModel.state.collectAsState()
    // Passed as a MutableState to VoiceEngineSelect, so the 语音引擎 entry and the selector read and
    // write the same flag.
    val showVoiceSelect = remember { mutableStateOf(false) }
    // getDriverInfo loads both statistics for type 20, so both switches start on 今日.
    var operationType by remember { mutableStateOf(TaskOrderType.Daily) }
    // Separate from operationType so the two cards switch independently; both are plain remember
    // and reset to Daily whenever the page leaves the composition and returns.
    var safeType by remember { mutableStateOf(TaskOrderType.Daily) }
    // Converted from pixels to dp and used as the first spacer in the scrolled content, so the
    // title row starts below the status bar.
    val statusBarHeight = WindowInsets.statusBars.getTop(LocalDensity.current).pixelToDp()

    // The whole page scrolls vertically. The last 80 dp at the bottom stay free for the bottom nav.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = STANDARD_BOTTOM_NAV_HEIGHT.dp)
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 16.dp)
    ) {
        // Modifier order matters here. The bottom padding comes before verticalScroll, so it
        // shrinks the scrolling viewport rather than adding space after the content. The
        // background follows verticalScroll, so it paints the scrolled content, including this
        // spacer. The horizontal padding comes last, so it insets the children inside that
        // background.
        Spacer(modifier = Modifier.height(statusBarHeight))
        // Fixed 50 dp header row with the title on the left and the settings IconButton on the
        // right; MyPageSettingIcon is passed directly as the button's content lambda.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(R.string.nav_my), style = Typography.large)
            // 设置
            IconButton(
                onClick = { navController.navigate(AppDestination.Setting.route) },
                content = MyPageSettingIcon
            )
        }

        // 司机信息
        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Always the bundled default avatar; clip(CircleShape) after size crops the 48 dp
                // square to a circle.
                Image(
                    painter = painterResource(R.drawable.avatar_default),
                    contentDescription = "avatar",
                    modifier = Modifier
                        .size(48.dp)
                        .clip(CircleShape)
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    // Name and phone are shown exactly as they appear in state.driver, with no
                    // placeholder when either is empty.
                    Text(
                        text = userState.driver.name,
                        fontWeight = FontWeight.W600,
                        style = Typography.title
                    )
                    Text(
                        text = userState.driver.phone,
                        color = ColorSchema.textDisabled2,
                        style = Typography.small
                    )
                }
            }
        }
        // The operations card's stats list is rebuilt on every recomposition: integer figures go
        // through string templates, and the decimal ones through format with two or one digits.
        // Its six entries give two rows of three.
        Spacer(modifier = Modifier.height(16.dp))

        // 运营数据
        MyStatCard(
            title = "运营数据",
            type = operationType,
            onTypeChange = {
                operationType = it
                userViewModel.switchOperationType(it.code)
            },
            stats = listOf(
                "收入(元)" to "${userState.operationData.income}",
                "运输重量(吨)" to userState.operationData.transportWeight.format(2),
                "运单数" to "${userState.operationData.countTask}",
                "总里程(km)" to "${userState.operationData.totalMileage}",
                "百公里电耗" to userState.operationData.consumptionPerHundredKm.format(2),
                "能耗评分" to userState.operationData.energyConsumptionRating.format(1),
            )
        )
        // The safety card follows the same pattern with safeType and switchSafeType; its five
        // counters are interpolated as they are, and only safetyRating goes through format(1).
        Spacer(modifier = Modifier.height(16.dp))

        // 安全数据
        MyStatCard(
            title = "安全数据",
            type = safeType,
            onTypeChange = {
                safeType = it
                userViewModel.switchSafeType(it.code)
            },
            stats = listOf(
                "AEB" to "${userState.safeData.aeb}",
                "预警" to "${userState.safeData.warning}",
                "危险" to "${userState.safeData.danger}",
                "车道偏离" to "${userState.safeData.departure}",
                "超速" to "${userState.safeData.speeding}",
                "安全评分" to userState.safeData.safetyRating.format(1),
            )
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Entry list: the first four entries push routes onto the back stack, and the last only
        // sets showVoiceSelect to true.
        Surface(
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                LineItem(
                    iconId = R.drawable.avatar_default,
                    leftText = stringResource(R.string.nav_my_info),
                    onClick = { navController.navigate(AppDestination.MyInfo.route) }
                )
                Spacer(Modifier.height(16.dp))
                LineItem(
                    iconId = R.drawable.order_detail_1,
                    leftText = stringResource(R.string.nav_my_order),
                    onClick = { navController.navigate(AppDestination.MyOrder.route) }
                )
                Spacer(Modifier.height(16.dp))
                LineItem(
                    iconId = R.drawable.service,
                    leftText = stringResource(R.string.nav_service_list),
                    onClick = { navController.navigate(AppDestination.ServiceList.route) }
                )
                Spacer(Modifier.height(16.dp))
                LineItem(
                    iconId = R.drawable.setting_msg,
                    leftText = stringResource(R.string.nav_messages),
                    onClick = { navController.navigate(AppDestination.MessageList.route) }
                )
                Spacer(Modifier.height(16.dp))
                LineItem(
                    iconId = R.drawable.voice,
                    leftText = "语音引擎",
                    onClick = { showVoiceSelect.value = true }
                )
            }
        }
    }

    // Called after the scrolling Column, not inside it, and given the same flag that the 语音引擎
    // entry sets.
    VoiceEngineSelect(showVoiceSelect)
}

/**
 * A statistics card: its title, the 今日/本月 switch and the figures, three to a row.
 */
@Composable
private fun MyStatCard(
    title: String,
    type: TaskOrderType,
    onTypeChange: (TaskOrderType) -> Unit,
    stats: List<Pair<String, String>>
) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = title, fontWeight = FontWeight.W600, style = Typography.title)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // One label per TaskOrderType entry, in declaration order. The entry equal to
                    // type is drawn in primary color at W600, and the others are dimmed at W400.
                    // Tapping the already-selected label still calls onTypeChange, so the caller
                    // reloads the same period.
                    TaskOrderType.entries.forEach { entry ->
                        Text(
                            text = entry.label,
                            modifier = Modifier.clickable { onTypeChange(entry) },
                            color = if (entry == type) ColorSchema.primary else ColorSchema.textDisabled2,
                            fontWeight = if (entry == type) FontWeight.W600 else FontWeight.W400,
                            style = Typography.small
                        )
                    }
                }
            }
            // chunked(3) splits the stats into rows of three. For example, seven stats give rows
            // of 3, 3 and 1. Because every cell has weight 1f, the lone last cell spans the full
            // row width, not a third. Each row is preceded by a 12 dp spacer, the first included,
            // and that spacer separates the first row from the header.
            stats.chunked(3).forEach { row ->
                Spacer(modifier = Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Each pair destructures into label and value; the value is drawn bold above
                    // its label.
                    row.forEach { (label, value) ->
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(text = value, fontWeight = FontWeight.Bold, style = Typography.title)
                            Text(text = label, color = ColorSchema.textLabel, style = Typography.tiny)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The 900 dp preview height leaves room to see most of the page, which scrolls on a device
 * instead.
 */
@Preview(showBackground = true, heightDp = 900)
@Composable
fun MyPagePreview() {
    DriverAssistantTheme {
        MyPagePreviewContent()
    }
}
