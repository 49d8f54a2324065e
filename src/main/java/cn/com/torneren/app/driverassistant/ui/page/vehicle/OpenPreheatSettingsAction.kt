/*
 * Opens the preheat settings dialog after asking the view model to load the preheat schedule for
 * the current vehicle's VIN.
 */
package cn.com.torneren.app.driverassistant.ui.page.vehicle

import androidx.compose.runtime.State

import cn.com.torneren.app.driverassistant.vm.UserState
import cn.com.torneren.app.driverassistant.vm.VehicleViewModel

internal class OpenPreheatSettingsAction(
    private val vehicleViewModel: VehicleViewModel,
    private val showPreheatSettingDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val userState: State<UserState>,
) : () -> Unit {
    override fun invoke() {
        // The VIN is read at click time, so the request follows whichever vehicle is current.
        vehicleViewModel.getVehiclePreheatSchedule(userState.value.currentVehicle.vin)
        showPreheatSettingDialog.value = true
    }
}
