/*
 * Confirms a preheat schedule. It builds an OPEN-type preheat request from the chosen time string
 * and the list of week values, then sends it through the view model. The preheating dialog is
 * hidden only through the onSuccess callback.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal class PreheatConfirmAction(
    private val vehicleViewModel: VehicleViewModel,
    private val vehicleState: androidx.compose.runtime.State<VehicleState>,
    private val showPreheatingDialog: androidx.compose.runtime.MutableState<Boolean>,
) : (String, List<Int>) -> Unit {
    override fun invoke(timeStr: String, weeks: List<Int>) {
        vehicleViewModel.vehiclePreheat(
            VehiclePreheatParam(
                vin = vehicleState.value.statInfo.vin,
                type = VehiclePreheatType.OPEN.code,
                scheduleTime = timeStr,
                scheduleType = weeks,
            ),
            onSuccess = ClosePreheatingAction(showPreheatingDialog),
        )
    }
}
