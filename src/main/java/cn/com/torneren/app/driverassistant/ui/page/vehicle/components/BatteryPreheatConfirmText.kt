/*
 * Shows a label-styled prompt asking the user to confirm starting preheat for the vehicle, naming
 * it by plate number read from the current state.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.ui.theme.Typography
import cn.com.torneren.app.driverassistant.vm.VehicleState

@Composable
private fun BatteryPreheatConfirmText(vehicleState: State<VehicleState>) {
    // The plate number is read when this runs, so the text updates whenever the vehicle state
    // changes.
    Text(
        "您确定要对车辆(${vehicleState.value.statInfo.plateNumber})开始预热么？",
        style = Typography.label
    )
}
