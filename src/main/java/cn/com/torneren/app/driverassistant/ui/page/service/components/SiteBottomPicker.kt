/*
 * Shows a bottom sheet that lists service sites and reports the one tapped. SiteBottomPicker wraps
 * SiteBottomPickerContent in ServiceBottomSheet and closes it after a pick or a cancel. The
 * content reads the list from VehicleViewModel's state and does not load it, so an empty list
 * shows only the title and the cancel row. Each row shows the site's name, address and distance.
 */
package cn.com.torneren.app.driverassistant.ui.page.service.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.com.torneren.app.driverassistant.api.model.SiteObject
import cn.com.torneren.app.driverassistant.ui.theme.ColorSchema
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

private const val TAG = "SiteBottomPicker"

/**
 * 服务站选择面板：选中一个服务站后面板关闭。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SiteBottomPicker(showDialog: MutableState<Boolean>, onSelect: (SiteObject) -> Unit) {
    // Selecting calls the caller's onSelect before clearing the flag, so the site is stored before
    // the sheet closes.
    ServiceBottomSheet(showDialog) {
        SiteBottomPickerContent(
            onSelect = {
                onSelect(it)
                showDialog.value = false
            },
            onDismiss = { showDialog.value = false }
        )
    }
}

/**
 * Lists the sites of VehicleViewModel's state (loaded when the serviceAdd route opens, nearest
 * first when a current location is stored), with address and distance.
 */
@Composable
fun SiteBottomPickerContent(onSelect: (SiteObject) -> Unit, onDismiss: () -> Unit) {
    // The list is collected as state, so rows appear or update as soon as siteList changes, even
    // while the sheet is open.
    val vehicleViewModel: VehicleViewModel = hiltViewModel()
    val vehicleState = vehicleViewModel.state.collectAsState()
    // Paints the app background under the sheet content and wraps its height to the list and the
    // cancel row.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                "选择服务站",
                fontWeight = FontWeight.W600,
                style = Typography.large
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The list is capped at 400dp: longer lists scroll inside the sheet, and shorter ones
            // just wrap their rows.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 400.dp)
            ) {
                // Rows are keyed by site id so they keep their identity when the list changes; ids
                // must be unique, because LazyColumn rejects duplicate keys.
                items(items = vehicleState.value.siteList, key = { it.id }) { site ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(site) }
                            .padding(vertical = 12.dp),
                    ) {
                        Text(site.name, color = ColorSchema.textPrimary, style = Typography.label)
                        Spacer(modifier = Modifier.height(4.dp))
                        // The address takes weight 1f and wraps, which keeps the distance at the
                        // end of the row; with the rule below, 850 shows as 850 m and 12800 as
                        // 12.8 km.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                site.address,
                                modifier = Modifier.weight(1f),
                                color = ColorSchema.textSecondary,
                                style = Typography.small
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            // Under 1000 shown in metres, else in kilometres with one decimal.
                            Text(
                                if (site.distance < 1000) "${site.distance} m" else "%.1f km".format(site.distance / 1000f),
                                color = ColorSchema.primary,
                                style = Typography.small
                            )
                        }
                    }
                    // A divider follows every row, the last one included.
                    HorizontalDivider(Modifier.fillMaxWidth().height(1.dp), color = ColorSchema.line)
                }
            }
            // Cancel closes the sheet without calling onSelect, so any site picked earlier stays
            // selected.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .clickable(onClick = onDismiss),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "取消", color = ColorSchema.error, style = Typography.label)
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
