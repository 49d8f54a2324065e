/*
 * Requests vehicle info for the user's current vehicle and does nothing while that vehicle's VIN
 * is empty.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal fun refreshVehicleInfo(
    vehicleViewModel: VehicleViewModel,
    userState: androidx.compose.runtime.State<UserState>
) {
    if (userState.value.currentVehicle.vin.isNotEmpty()) {
        vehicleViewModel.getVehicleInfo(userState.value.currentVehicle.vin)
    }
}
