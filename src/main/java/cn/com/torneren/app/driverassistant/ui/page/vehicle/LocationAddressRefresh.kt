/*
 * Asks the view model for the address at the vehicle's latest coordinates. The request is skipped
 * while either latitude or longitude is exactly zero.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal fun refreshLocationAddress(
    vehicleState: State<VehicleState>,
    vehicleViewModel: VehicleViewModel,
) {
    vehicleState.value.statInfo.let { statInfo ->
        if (statInfo.lat != 0.0 && statInfo.lon != 0.0) {
            vehicleViewModel.getLocationAddress(statInfo.lat, statInfo.lon)
        }
    }
}
