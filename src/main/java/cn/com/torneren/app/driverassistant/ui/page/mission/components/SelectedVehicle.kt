/*
 * Composable that lists the driver's vehicles from MissionViewModel and lets the driver pick one.
 * It collects two StateFlows, the vehicle list and the last fetch time, so any new emission
 * recomposes both the header and the list. Tapping the header's time-and-icon row calls
 * vm.fetchVehicle(). Tapping a row's 开车 pill calls vm.onVehicleSelected with that row's vehicle.
 * What follows either call is decided inside the view model, not here.
 */
package cn.com.torneren.app.driverassistant.ui.page.mission.components

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import cn.com.torneren.app.driverassistant.R
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.utils.format
import cn.com.torneren.app.driverassistant.vm.MissionViewModel

/**
 * 选择车辆：列出司机的车辆，点击「开车」激活该车辆；刷新按钮重新获取车辆列表。
 */
@Composable
fun SelectedVehicle(
    navController: NavHostController,
    vm: MissionViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsState subscribes while this composable is in the composition, and the delegated
    // read means each newly emitted list replaces the rows on the next recomposition.
    val vehicles by vm.vehicles.collectAsState()
    // Only read for the header label, where format("HH:mm:ss") renders it as hours, minutes and
    // seconds, e.g. 14:05:09.
    val fetchTime by vm.vehicleFetchTime.collectAsState()

    // fillMaxSize combined with the caller's modifier lets the list take whatever height the
    // parent gives this component.
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Title and refresh group sit at opposite ends because of SpaceBetween on the row
            // above.
            Text(text = "选择车辆", fontWeight = FontWeight.W600, style = Typography.title)

            // 刷新车辆列表
            Row(
                modifier = Modifier.clickable { vm.fetchVehicle() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The whole row, timestamp text included, is the click target, so tapping the time
                // also refreshes, and every tap calls fetchVehicle again.
                Text(
                    text = "更新于 ${fetchTime.format("HH:mm:ss")}",
                    color = ColorSchema.textDisabled2,
                    style = Typography.small,
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
                // current content color.
                Icon(
                    painter = painterResource(R.drawable.refresh),
                    contentDescription = "refresh button",
                    modifier = Modifier.size(16.dp),
                    tint = Color.Unspecified,
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // An empty list shows only this placeholder and no LazyColumn, so the empty branch has no
        // scrolling container at all.
        if (vehicles.isEmpty()) {
            Text(text = "暂无车辆", color = ColorSchema.textDisabled2, style = Typography.small)
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Rows come from a count plus an index lookup, with no key, so identity is by
                // position: a reordered list rebinds each slot to whatever vehicle now sits at
                // that index.
                items(vehicles.size) { index ->
                    val vehicle = vehicles[index]
                    // Each card has a fixed 48 dp height and 10 dp corners; the 12 dp spacedBy on
                    // the LazyColumn supplies the gap between cards.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.surface,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Left group of gray vehicle icon plus plate number; SpaceBetween in
                            // the enclosing row pushes the 开车 pill to the right edge.
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    painter = painterResource(R.drawable.vehicle_gray),
                                    contentDescription = null,
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.Unspecified,
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(text = vehicle.plateNumber, style = Typography.label)
                            }

                            // 开车：激活车辆，成功后任务列表替换本页
                            Surface(
                                modifier = Modifier.clickable { vm.onVehicleSelected(vehicle) },
                                shape = RoundedCornerShape(100.dp),
                                color = ColorSchema.primary5,
                                border = BorderStroke(1.dp, ColorSchema.primary50),
                            ) {
                                // The 100 dp corner radius exceeds half the pill's height, so the
                                // Surface draws as a full capsule; clickable sits on the Surface,
                                // so the border area responds to taps too.
                                Text(
                                    text = "开车",
                                    modifier = Modifier.padding(vertical = 4.dp, horizontal = 8.dp),
                                    color = ColorSchema.primary80,
                                    style = Typography.small,
                                    lineHeight = 16.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
