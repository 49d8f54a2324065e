/*
 * A click callback that asks the view model to start preheating the current vehicle. When
 * vehiclePreheat runs the trailing block, the dialog is closed and preheat info for the same VIN
 * is fetched again, so the UI can show the new state.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatParam
import cn.com.torneren.app.driverassistant.api.model.VehiclePreheatType
import cn.com.torneren.app.driverassistant.vm.VehicleState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal class PreheatStartAction(
    private val vehicleViewModel: VehicleViewModel,
    private val vehicleState: State<VehicleState>,
    private val showDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * The VIN is read from vehicleState at click time, not when the action is built, so it always
     * targets the vehicle shown at that moment.
     */
    override fun invoke() {
        vehicleViewModel.vehiclePreheat(
            VehiclePreheatParam(
                vehicleState.value.statInfo.vin,
                0,
                VehiclePreheatType.START.code,
                "08:00"
            )
        ) {
            showDialog.value = false
            // Re-reads the VIN from state instead of keeping the earlier value.
            vehicleViewModel.getVehiclePreheatInfo(vehicleState.value.statInfo.vin)
        }
    }
}
