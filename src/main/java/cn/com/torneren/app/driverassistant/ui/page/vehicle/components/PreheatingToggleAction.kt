/*
 * Applies a preheat switch change by setting the state to newState at once. On true, only
 * onPreheating runs. On false, a CLOSE request for the current vin is sent, and its callback
 * clears the state.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal fun MutableState<Boolean>.onPreheatingToggle(
    newState: Boolean,
    onPreheating: () -> Unit,
    vehicleState: State<VehicleState>,
    vehicleViewModel: VehicleViewModel,
) {
    value = newState
    if (newState) {
        onPreheating()
    } else {
        // 关闭预热
        vehicleViewModel.vehiclePreheat(
            VehiclePreheatParam(
                vin = vehicleState.value.statInfo.vin,
                type = VehiclePreheatType.CLOSE.code,
                scheduleTime = "08:00"
            )
        ) {
            // Calls onDisablePreheating on the same receiver, which sets this switch state back to
            // false.
            onDisablePreheating()
        }
    }
}
