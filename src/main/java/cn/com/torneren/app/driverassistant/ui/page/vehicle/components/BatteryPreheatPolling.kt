package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel
import kotlinx.coroutines.delay

// Refreshes the preheat info every five seconds until the coroutine is cancelled.
internal suspend fun pollVehiclePreheatInfo(
    vehicleViewModel: VehicleViewModel,
    vehicleState: State<VehicleState>
) {
    while (true) {
        // Reads the VIN fresh on each pass, and fetches before the first delay, so the first
        // refresh is immediate.
        vehicleViewModel.getVehiclePreheatInfo(vehicleState.value.statInfo.vin)
        delay(5000)
    }
}
