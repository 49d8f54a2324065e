/*
 * Shows the mission list screen: it collects missions, the accepted mission and the selected
 * vehicle from MissionViewModel, and renders them under a search field and a vehicle bar. On first
 * entry it asks the view model to fetch missions. Each time the raw list or the search text
 * changes, it filters the missions through searchMissionByKey. An accepted mission takes over the
 * screen: it is shown alone, and both searching and vehicle switching are turned off. Tapping any
 * item navigates to the detail route built from that mission's job id.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.api.Mission
import cn.com.torneren.app.driverassistant.components.BigOneInput
import cn.com.torneren.app.driverassistant.navigation.AppDestination
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.DriverAssistantTheme
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

/**
 * Chooses one of three bodies in a fixed order: the accepted mission if there is one, then an
 * empty-state image when the raw mission list is empty, otherwise the filtered list. Because the
 * empty check uses the unfiltered list, a search with no matches shows an empty list rather than
 * the placeholder.
 */
@Composable
fun MissionList(
    navController: NavHostController,
    vm: MissionViewModel,
    modifier: Modifier = Modifier,
) {
    // Reads the physical screen height in pixels and converts it to dp so the lists below can size
    // themselves against it.
    val context = LocalContext.current
    val screenHeight = context.resources.displayMetrics.heightPixels.toFloat()
    val density = LocalDensity.current.density
    // Dividing pixels by density gives dp. For example, 2400 px at density 3.0 is 800 dp, so each
    // list gets 800 - 250 = 550 dp.
    val heightDp = screenHeight / density

    // 搜索关键字
    var searchStr by remember { mutableStateOf("") }
    val missions by vm.missions.collectAsState()

    // Keyed on both the missions and the search text, so the filter reruns only when one of them
    // changes, not on every recomposition.
    val searchMissions = remember(missions, searchStr) { searchMissionByKey(missions, searchStr) }

    /** 进入该页面时自动获取一次任务 */
    LaunchedEffect(Unit) {
        // The Unit key means this runs once each time the screen enters composition;
        // recompositions do not trigger it again.
        vm.fetchMission()
    }

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // 搜索框
        val currentMission by vm.current.collectAsState()
        // The filter is reset during composition whenever a mission is accepted. Writing the same
        // empty string again does not change the state value, so repeated recompositions leave it
        // alone.
        if (currentMission != null) {
            // 如果有接单，则清空过滤条件
            searchStr = ""
        }
        // Editing is enabled only while no mission is accepted, which matches the filter reset
        // just above.
        BigOneInput(
            value = searchStr,
            onValueChange = { searchStr = it },
            placeholder = ComposableSingletonsMissionListKt.searchPlaceholder,
            singleLine = false,
            enabled = currentMission == null,
            textStyle = Typography.label,
            keyboardOptions =
                KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onDone = { }),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(horizontal = 16.dp),
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 当前车辆
        val selectedVehicle by vm.selectedVehicle.collectAsState()
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 16.dp),
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(R.drawable.vehicle_gray),
                        contentDescription = "refresh button",
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified,
                    )

                    Spacer(modifier = Modifier.width(4.dp))

                    // Falls back to the placeholder label when the view model has no selected
                    // vehicle.
                    Text(text = selectedVehicle?.plateNumber ?: "未选择", style = Typography.label)
                }

                // 当没有当前任务时，显示切换按钮
                if (currentMission == null) {
                    // Passes null to the view model's vehicle selection handler. The button exists
                    // only while no mission is accepted, so the vehicle cannot be switched
                    // mid-mission.
                    Surface(
                        modifier = Modifier.clickable { vm.onVehicleSelected(null) },
                        shape = RoundedCornerShape(100.dp),
                        color = ColorSchema.primary5,
                        border = BorderStroke(1.dp, ColorSchema.primary50),
                    ) {
                        Text(
                            text = "切换",
                            modifier =
                                Modifier.padding(
                                    vertical = 4.dp,
                                    horizontal = 8.dp,
                                ),
                            color = ColorSchema.primary80,
                            style = Typography.small,
                            lineHeight = 16.sp,
                        )
                    }
                }
            }
        }

        // The accepted mission wins over both the empty check and the filtered list, whatever the
        // search text or the mission list contain.
        if (currentMission != null) {
            Spacer(modifier = Modifier.height(16.dp))
            // Subtracting 250 dp from the screen height reserves room for the search field, the
            // vehicle bar and the spacing above the list.
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height((heightDp - 250).dp)
                        .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                item {
                    // Passes selected = true so this single item is drawn as the accepted mission.
                    // Its click navigates to that mission's job detail.
                    MissionItem(
                        currentMission!!,
                        vm,
                        Modifier.clickable { navController.navigate(AppDestination.MissionDetail.createRoute(currentMission!!.job.id)) },
                        selected = true,
                    )
                }
            }
        } else if (missions.isEmpty()) {
            // The empty state is only reached when no mission is accepted and the fetched list has
            // no entries.
            Spacer(modifier = Modifier.height(90.dp))
            Image(
                painter = painterResource(R.drawable.mission_empty_bg),
                contentDescription = "Mission Bg Image",
                modifier = Modifier.size(247.dp, 158.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = """
                    暂无资源任务
                    请先联系车队获取任务后，接单并开始运输
                """.trimIndent(),
                modifier = Modifier.width(278.dp),
                color = ColorSchema.textDisabled2,
                textAlign = TextAlign.Center,
                style = Typography.small,
            )
        } else {
            Spacer(modifier = Modifier.height(16.dp))
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height((heightDp - 250).dp)
                        .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Iterates the filtered list by index. The click handler looks up the same index
                // to build the detail route, so a tap opens the mission that was shown in that
                // row.
                items(searchMissions.size) { index ->
                    MissionItem(
                        searchMissions[index],
                        vm,
                        Modifier.clickable { navController.navigate(AppDestination.MissionDetail.createRoute(searchMissions[index].job.id)) },
                        selected = false,
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun MissionListPreview() {
    DriverAssistantTheme {
    }
}

// 相关搜索方法
private fun searchMissionByKey(
    missions: List<Mission>,
    searchKey: String,
): List<Mission> {
    // An empty key returns the input list as-is, so with no search text every fetched mission is
    // shown.
    if (searchKey.isEmpty()) {
        return missions
    }

    // Keeps a mission if the key is a case-sensitive substring of its cargo name, or of the alias
    // or address of either its loading or its unloading location. For example, a key that appears
    // only in the unloading alias still keeps that mission.
    return missions.filter { mission ->
        mission.cargo.name.contains(searchKey) ||
            mission.loadedAddress.alias.contains(searchKey) ||
            mission.loadedAddress.address.contains(searchKey) ||
            mission.unloadedAddress.alias.contains(searchKey) ||
            mission.unloadedAddress.address.contains(searchKey)
    }
}
